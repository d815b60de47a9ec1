/*
 * Shows one person's monthly attendance as a swipeable calendar and, for a chosen day, a list with
 * a morning record, an afternoon record, any work-out entries and the day's change requests.
 * Opening the screen builds the detail list, then five recycled CalendarView pages in a ViewPager,
 * then asks AttendancePresenter for the shown month's data. The result lands in
 * showMonthAttendance, which fills monthRecords. getDayMark and showDayDetail both read
 * monthRecords. Page swipes move a page's month forward or back, and the month callbacks reload
 * data. Day taps in another month flip the pager and defer the detail through pendingDay.
 */
package com.lorrato.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.AttendanceRecordVo;
import com.lorrato.android.entity.ChangeVo;
import com.lorrato.android.entity.MonthAttendanceRecordVo;
import com.lorrato.android.entity.RecordVo;
import com.lorrato.android.entity.ScheduleVo;

import app.adapter.AttendanceDetailAdapter;
import app.calendar.CalendarDay;
import app.calendar.CalendarPagerAdapter;
import app.calendar.CalendarUtil;
import app.calendar.CalendarView;
import app.dialog.ImageDialog;
import app.presenter.AttendancePresenter;
import app.project.sublist.MvpFragment;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.view.MonthAttendanceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves three roles: view for the presenter, listener for every CalendarView page (initPager
 * passes this fragment to each one), and image-click target for the detail adapter.
 */
public class StatisticsMyFragment extends MvpFragment<MonthAttendanceView, AttendancePresenter>
        implements MonthAttendanceView, CalendarView.OnCalendarListener, AttendanceDetailAdapter.ImageClickListener{

    @BindView(R.id.calendar_left) public RelativeLayout calendar_left;
    @BindView(R.id.calendar_right) public RelativeLayout calendar_right;
    @BindView(R.id.viewpager) public ViewPager viewPager;
    @BindView(R.id.my_detail)
    public RecyclerView myDetail;
    public AttendanceDetailAdapter detailAdapter;
    /**
     * The same list instance is handed to AttendanceDetailAdapter in initDetailRecyclerView.
     * showDayDetail refills it in place and notifies the adapter, so it must never be reassigned.
     */
    public ArrayList<Object> details = new ArrayList<>();
    @BindView(R.id.my_worktime)
    public TextView workTime;
    @BindView(R.id.my_time)
    public TextView myTime;
    @BindView(R.id.change_txt)
    public TextView change_txt;

    @BindView(R.id.change_linear)
    public LinearLayout change_linear;
    /**
     * NO_SILDE is the resting value: slidePage resets to it after each page change, so a selection
     * that does not move the position causes no month change.
     */
    public enum ScrollDirection {
        RIGHT, LEFT, NO_SILDE
    }

    /**
     * Turns ViewPager selections into month steps on the five reused CalendarView pages. Only the
     * relative move between positions matters, not the absolute position.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public CalendarView[] pages;
        public ScrollDirection direction = ScrollDirection.NO_SILDE;
        /**
         * Matches the item that initPager selects before it attaches this listener, so the first
         * real swipe is compared against the starting page.
         */
        public int lastPosition = 498;

        public PageChangeListener(CalendarPagerAdapter<CalendarView> pagerAdapter) {
            this.pages = pagerAdapter.getViews();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            updateScrollDirection(position);
            slidePage(position);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }


        /**
         * 根据新旧位置记录滑动方向
         *
         * @param position
         */
        public final void updateScrollDirection(int position) {
            // When the position equals lastPosition, direction is left as it is, which is NO_SILDE
            // after the previous slidePage.
            if (position > lastPosition) {
                direction = ScrollDirection.RIGHT;
            } else if (position < lastPosition) {
                direction = ScrollDirection.LEFT;
            }
            lastPosition = position;
        }

        /**
         * 按滑动方向切换当前页的月份
         *
         * @param position
         */
        public final void slidePage(int position) {
            // The adapter position is mapped onto the small page array by modulo. For example,
            // moving from 498 to 499 is a RIGHT move and lands on index 499 % 5 = 4, so
            // pages[4].nextMonth() runs.
            int current = position % pages.length;
            if (direction == ScrollDirection.RIGHT) {
                pages[current].nextMonth();
            } else if (direction == ScrollDirection.LEFT) {
                pages[current].previousMonth();
            }
            // Clearing the direction here means each selection applies at most one month step.
            direction = ScrollDirection.NO_SILDE;


        }

    }

    /**
     * Holds the records of the currently loaded month only. showMonthAttendance replaces its
     * contents, and getDayMark and showDayDetail search it by the "yyyy-MM-dd" day string.
     */
    public ArrayList<MonthAttendanceRecordVo> monthRecords = new ArrayList<>();

    @Override
    public AttendancePresenter createPresenter() {
        return new AttendancePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.statistics_my_layout, container, false);
        // The views must be bound here, because onActivityCreated and every later callback use the
        // bound fields.
        ButterKnife.bind(this, v);
        return v;
    }

    @BindView(R.id.calendar_current_month)
    public TextView mCalendarTime;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters. The detail adapter must exist before any showDayDetail notifies it,
        // and initPager sets up the calendar whose show date loadMonthData reads.
        initDetailRecyclerView();
        initPager();
        loadMonthData();
    }

    @Override
    public int getDayMark(int year, int month, int day) {
        // Builds a zero-padded key so it matches item.getDay(). For example, month 3 and day 7
        // become "-03-07" after the year.
        String dayNum = year + "-";
        if (month < 10) {
            dayNum += "0";
        }
        dayNum += month + "-";
        if (day < 10) {
            dayNum += "0";
        }
        dayNum += day;
        int mark = 0;
        // Only the first record whose day matches is used; the break below stops the search. A day
        // with no record keeps mark 0.
        for (MonthAttendanceRecordVo item : monthRecords) {
            if (dayNum.equals(item.getDay())) {
                // For type "3", a schedule alone gives 2. With attendance data the mark is then
                // refined to 1, 2 or 3 from the clock-status and late/leave-early flags.
                if ("3".equals(item.getType())) {
                    if (item.getSchedule() != null) {
                        mark = 2;
                        if (item.getAttendance() != null) {
                            // For today, only the late/leave-early flags count. Both must be "0"
                            // to get 1; otherwise the mark is 3.
                            if (DateFormatUtils.isToday(dayNum)) {
                                mark = 3;
                                if ("0".equals(item.getAttendance().getMorningLateOrLeaveEarly())
                                        && "0".equals(item.getAttendance().getAfternoonLateOrLeaveEarly())) {
                                    mark = 1;
                                }
                            } else {
                                mark = 2;
                                // For past or future days, the mark stays 2 unless both clock
                                // statuses are "0". In that case it is 1 when both
                                // late/leave-early flags are "0", and 3 otherwise.
                                if ("0".equals(item.getAttendance().getMorningClockStatus())
                                        && "0".equals(item.getAttendance().getAfternoonClockStatus())) {
                                    if ("0".equals(item.getAttendance().getMorningLateOrLeaveEarly())
                                            && "0".equals(item.getAttendance().getAfternoonLateOrLeaveEarly())) {
                                        mark = 1;
                                    } else {
                                        mark = 3;
                                    }
                                }
                            }
                        }
                    }
                } else if (!"1".equals(item.getType()) && !"2".equals(item.getType())) {
                    mark = 2;
                }
                break;
            }
        }
        return mark;
    }
    /**
     * Measures how much of the span from the start punch to the finish punch overlaps three
     * scheduled windows. These are workShift1 to lunchBreak1, lunchBreak2 to lateBreakTime1, and
     * lateBreakTime2 to 05:00 on the next day. The result is in the unit that
     * DateFormatUtils.parseColonMinuteToSeconds returns, and showDayDetail passes it on to
     * formatDuration.
     */
    public long computeWorkMillis(MonthAttendanceRecordVo item){
        ScheduleVo day_schedule = item.getSchedule();
        RecordVo day_record = item.getRecord();
        // Without both a record and a schedule, and below without both punches, no overlap can be
        // computed, so the result is 0.
        if (day_record==null||day_schedule==null){
            return 0;
        }
        String dailyAttendance = day_record.getStartDailyAttendance();
        String finishAttendance = day_record.getFinishDailyAttendance();
        String workShift1 = day_schedule.getWorkShift1();
        String closingTime2 = day_schedule.getClosingTime2();
        String lunchBreak1 = day_schedule.getLunchBreak1();
        String lunchBreak2 = day_schedule.getLunchBreak2();

        String lateBreakTime1 = day_schedule.getLateBreakTime1();
        String lateBreakTime2 = day_schedule.getLateBreakTime2();
        if (TextUtils.isEmpty(dailyAttendance)||TextUtils.isEmpty(finishAttendance)){
            return 0;
        }

        // Each boundary joins the record's day, rewritten by toColonSeparated, with a schedule
        // time, and parses it with the same pattern. Every window is therefore anchored to that
        // day.
        long s1s = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+" "+workShift1, "yyyy:MM:dd HH:mm:SS"));
        long s1e = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+ " "+lunchBreak1, "yyyy:MM:dd HH:mm:SS"));
        long s2s = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+" "+lunchBreak2, "yyyy:MM:dd HH:mm:SS"));
        long s3s = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+" "+lateBreakTime1, "yyyy:MM:dd HH:mm:SS"));
        long s3e = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+" "+lateBreakTime2, "yyyy:MM:dd HH:mm:SS"));
        // The late window is capped at 05:00 on the next day.
        long s4e = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.nextDay(item.getDay())+" 05:00", "yyyy:MM:dd HH:mm:SS"));
        // A finish punch whose hour is 5 or less is treated as after midnight and dated the next
        // day. For example, "02:30" is placed after "22:00" of the same shift.
        long s2e = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds((Integer.valueOf(finishAttendance.substring(0,2))<=5?DateFormatUtils.nextDay(item.getDay()):DateFormatUtils.toColonSeparated(item.getDay()))+" "+finishAttendance, "yyyy:MM:dd HH:mm:SS"));
        long s2 = Long.valueOf( DateFormatUtils.parseColonMinuteToSeconds(DateFormatUtils.toColonSeparated(item.getDay())+" "+dailyAttendance, "yyyy:MM:dd HH:mm:SS"));
        // Morning window: it counts only if the start punch is before lunchBreak1. Its length runs
        // from the later of workShift1 and the start punch to the earlier of lunchBreak1 and the
        // finish punch. With 09:00 to 12:00 scheduled, a punch-in at 08:30 and a punch-out at
        // 18:00, this gives 12:00 minus 09:00, which is 3 hours.
        long s1real = s1s>s2?s1s:s2;
        long s1live = 0;
        if (s2<s1e){
            if (s2e>s1e){
                s1live = s1e-s1real;
            }else {
                if (s2e>s1real) {
                    s1live = s2e - s1real;
                }
            }
        }
        // Afternoon window: it counts when the start punch is before lateBreakTime1 and the finish
        // punch is after lunchBreak2. Its length runs from the later of lunchBreak2 and the start
        // punch to the earlier of lateBreakTime1 and the finish punch. For example, lunchBreak2 at
        // 13:00 and a punch-out at 18:00, before lateBreakTime1, gives 5 hours.
        long s2real = s2>s2s?s2:s2s;
        long s2live = 0;
        if (s2<s3s&&s2e>s2s){
            if (s2e>s3s){
                s2live = s3s-s2real;
            }else {
                s2live = s2e-s2real;
            }
        }
        // Late window: it counts when the finish punch is after lateBreakTime2. Its length runs
        // from the later of lateBreakTime2 and the start punch to the earlier of the finish punch
        // and the 05:00 cap. For example, a 19:00 start and a 21:00 punch-out give 2 hours.
        long s3real = s2>s3e?s2:s3e;
        long s3live = 0;
        if (s2e>s3e){
            if (s2e<s4e){
                s3live = s2e-s3real;
            }else {
                s3live = s4e-s3real;
            }

        }
        return s1live+s2live+s3live;
    }
    @Override
    public void showError(String message) {

    }

    @Override
    public void showMessage(String errorMessage) {
        // The incoming text is not displayed. This only closes all open dialogs, including the
        // loading dialog shown by loadMonthData, and it does so on the UI thread because presenter
        // callbacks may arrive elsewhere.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
            }
        });
    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * Produces "<year>年<MM>月" with a two-digit month; the day argument is not used.
     */
    public void updateMonthTitle(int mCalendarTimeY, int mCalendarTimeM, int mCalendarTimeD) {
        String result = "";
        result = mCalendarTimeY + "年";
        if (mCalendarTimeM < 10) {
            result += "0";
        }
        result += mCalendarTimeM + "月";
        mCalendarTime.setText(result);
     }
    /**
     * Returns the zero-padded "yyyy-MM-dd" key that showDayDetail matches against monthRecords,
     * and shows it in myTime.
     */
    public String updateDateLabel(int mCalendarTimeY, int mCalendarTimeM, int mCalendarTimeD){
        String result = "";
        result = mCalendarTimeY + "-";
        if (mCalendarTimeM < 10) {
            result += "0"+mCalendarTimeM;
        }else {
            result += mCalendarTimeM;
        }
        result+="-";
        if (mCalendarTimeD < 10) {
            result += "0" + mCalendarTimeD;
        } else {
            result += mCalendarTimeD;
        }
        myTime.setText(result);
        // Resets the hours label to a placeholder. showDayDetail overwrites it only when
        // computeWorkMillis is above 0, so a day without measurable hours keeps "--".
        workTime.setText("工时：--");
        return result;
    }
    /**
     * Marks the records as corrected by an approved clock-in or clock-out change. It only ever
     * sets the flag to true and never clears one that buildRecordTexts set.
     */
    public void applyChange( int clcakType, ChangeVo changeVo,  AttendanceRecordVo morning, AttendanceRecordVo afternoon){
        //上班补卡
        if (clcakType==0&&!TextUtils.isEmpty(changeVo.getAdjustmentStartTime())) {
            morning.setClockAdd(true);
            // A clock-in correction also flags the afternoon when the afternoon has no punch but
            // the morning does.
            if (TextUtils.isEmpty(afternoon.getDailyAttendance())&&!TextUtils.isEmpty(morning.getDailyAttendance()))
                afternoon.setClockAdd(true);
        }
        //下班补卡
        if (clcakType==1&&!TextUtils.isEmpty(changeVo.getAdjustmentFinishTime())) {
            afternoon.setClockAdd(true);

        }
    }
    /**
     * Works out the part of a half-day that is not covered by a punch, then cuts out type "4"
     * change intervals and the lunch break. If nothing remains, the record is treated as not late
     * and, when it lacks a punch, as corrected. Intervals are kept as "start" + "x" + "end"
     * strings of full "yyyy-MM-dd HH:mm:ss" times.
     */
    public void buildRecordTexts( int clcakType, MonthAttendanceRecordVo item, AttendanceRecordVo record){
        if (item==null) return;
        String day = item.getDay();
        if (TextUtils.isEmpty(day)) return;
        String start = "";
        String end = "";
        // Morning gap: it runs from workShift2 to the morning punch. Without a punch it runs to
        // closingTime2, so the whole day counts as uncovered.
        if (clcakType==0){
            if (item.getSchedule()!=null&&!TextUtils.isEmpty(item.getSchedule().getWorkShift2())) {
                start = day + " " + item.getSchedule().getWorkShift2();
            }else {
                start="";
            }
            if (record!=null&&!TextUtils.isEmpty(record.getDailyAttendance())) {
                end = day + " " + record.getDailyAttendance();
            }else {
                if (item.getSchedule()!=null&&!TextUtils.isEmpty(item.getSchedule().getClosingTime2())) {
                    end = day + " " + item.getSchedule().getClosingTime2();
                }else {
                    end="";
                }

            }
        }else if (clcakType==1){
            // Afternoon gap: it runs from the afternoon punch, or else the start punch of the
            // day's record, or else workShift2, up to closingTime2.
            if (record!=null&&!TextUtils.isEmpty(record.getDailyAttendance())) {
                start = day + " " + record.getDailyAttendance();
            }else {
                if (item.getRecord()!=null&&!TextUtils.isEmpty(item.getRecord().getStartDailyAttendance())) {
                    start = day + " " + item.getRecord().getStartDailyAttendance();
                }else {
                    if (item.getSchedule()!=null&&!TextUtils.isEmpty(item.getSchedule().getWorkShift2())) {
                        start = day + " " + item.getSchedule().getWorkShift2();
                    }else {
                        start="";
                    }
                }
            }
            if (item.getSchedule()!=null&&!TextUtils.isEmpty(item.getSchedule().getClosingTime2())) {
                end = day + " " + item.getSchedule().getClosingTime2();
            }else {
                end="";
            }
        }
       //补全
        if (!TextUtils.isEmpty(start)){
            // A time with only hours and minutes splits into two parts on ":", so ":00" is added
            // to reach the seconds form that toUnixMillis parses. For example, "… 09:00" becomes
            // "… 09:00:00".
            String[] s = start.split(":");
            if (s!=null&&s.length==2){
                start+=":00";
            }
        }
        if (!TextUtils.isEmpty(end)){
            String[] s = end.split(":");
            if (s!=null&&s.length==2){
                end+=":00";
            }
        }
        // With either end missing there is no gap to reduce, and the record is left unchanged.
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) return;
        List<String> flg = new ArrayList<>();
        // Starts with a single interval. Each subtraction below can drop an interval, keep it,
        // trim it, or split it into two.
        flg.add(start + "x" + end);
        Log.i("flgCancel",flg.get(0));
        if (item.getChange()!=null&&!item.getChange().isEmpty()) {
                for (int i = 0; i < item.getChange().size(); i++) {
                    ChangeVo changeVo = item.getChange().get(i);
                    // Only change type "4" cuts time out of the gap; the other types are handled
                    // by applyChange.
                    if (!"4".equals(changeVo.getType())) {
                        continue;
                    }
                    long cancel_Start = 0;
                    long cancel_end = 0;
                    String cancel_start_s = "";
                    if (!TextUtils.isEmpty(changeVo.getAdjustmentStartTime())) {
                        // A bare time is given the record's day. A value that already holds the
                        // day, or splits into three parts on "-", is taken as a full date-time.
                        if (!changeVo.getAdjustmentStartTime().contains(day)){
                            String[] s1 = changeVo.getAdjustmentStartTime().split("-");
                            if (s1==null||s1.length!=3){
                                cancel_start_s = day + " "+ changeVo.getAdjustmentStartTime();
                            }else {
                                cancel_start_s =changeVo.getAdjustmentStartTime();
                            }
                        }else {
                            cancel_start_s =changeVo.getAdjustmentStartTime();
                        }
                        if (!TextUtils.isEmpty(cancel_start_s)){
                            String[] s = cancel_start_s.split(":");
                            if (s!=null&&s.length==2){
                                cancel_start_s+=":00";
                            }
                        }
                        cancel_Start =Long.valueOf( DateFormatUtils.toUnixMillis(cancel_start_s));
                    }
                    String cancel_end_e = "";
                    if (!TextUtils.isEmpty(changeVo.getAdjustmentFinishTime())) {
                        if (!changeVo.getAdjustmentFinishTime().contains(day)) {
                            String[] s1 = changeVo.getAdjustmentFinishTime().split("-");
                            if (s1 == null || s1.length != 3) {
                                cancel_end_e = day + " " + changeVo.getAdjustmentFinishTime();
                            }else {
                                cancel_end_e = changeVo.getAdjustmentFinishTime();
                            }
                        } else {
                            cancel_end_e = changeVo.getAdjustmentFinishTime();
                        }
                        if (!TextUtils.isEmpty(cancel_end_e)){
                            String[] s = cancel_end_e.split(":");
                            if (s!=null&&s.length==2){
                                // The end of a change is padded with ":59", not ":00", so a change
                                // ending at "10:30" covers all of that minute.
                                cancel_end_e+=":59";
                            }
                        }
                        cancel_end =Long.valueOf(  DateFormatUtils.toUnixMillis(cancel_end_e));
                    }
                    Log.i("flgCancelstart",cancel_start_s);
                    Log.i("flgCancelend",cancel_end_e);
                    // A change missing either end is skipped and leaves the intervals as they are.
                    if (TextUtils.isEmpty(cancel_start_s) || TextUtils.isEmpty(cancel_end_e)) continue;
                    List<String> news = new ArrayList<>();
                    // Subtracts one change interval [cancel_Start, cancel_end] from each kept
                    // interval [s, e]. Intervals with no overlap are kept whole. A change covering
                    // an interval removes it, a change strictly inside splits it, and a change
                    // overlapping one edge trims that edge.
                    for (String string : flg) {
                        String[] times = string.split("x");
                        String qs = times[0];
                        String qe = times[1];
                        Log.i("flgCancelqueshikaishi",qs);
                        Log.i("flgCancelqueshijieshu",qe);
                        long s = Long.valueOf( DateFormatUtils.toUnixMillis(qs));
                        long e =Long.valueOf(  DateFormatUtils.toUnixMillis(qe));
                        if (cancel_end<=s){
                            news.add(qs+"x"+qe);
                        }else if (cancel_Start<e){
                            // Covered completely, so nothing is added and the interval disappears.
                            if (cancel_Start<=s &&cancel_end>=e){
                            }else if (cancel_Start>=s&&cancel_end<=e){
                                // The change lies strictly inside, so two pieces are kept. For
                                // example, a gap from 09:00:00 to 11:00:00 minus a change from
                                // 10:00 to 10:30 leaves 09:00:00 to 10:00:00 and 10:30:59 to
                                // 11:00:00.
                                if (cancel_Start>s&&cancel_end<e){
                                    String flg1 = qs+"x"+cancel_start_s;
                                    String flg2 = cancel_end_e+"x"+qe;
                                    news.add(flg1);
                                    news.add(flg2);
                                }else if (cancel_Start==s&&cancel_end==e){
                                }else if (cancel_Start<=s){
                                    if (cancel_end>=e){
                                    }else{
                                        String flg2 = cancel_end_e+"x"+qe;
                                        news.add(flg2);
                                    }
                                }else{
                                    String flg1 = qs+"x"+cancel_start_s;
                                    news.add(flg1);
                                }

                            }else if (cancel_Start==s&&cancel_end==e){
                            }else if (cancel_Start>s&&cancel_Start<e){
                                String flg1 = qs+"x"+cancel_start_s;
                                news.add(flg1);
                            }else if (cancel_end>s&&cancel_end<e){
                                String flg2 = cancel_end_e+"x"+qe;
                                news.add(flg2);
                            }
                        }else {
                            news.add(qs+"x"+qe);
                        }

                    }
                    // The kept pieces replace the list. Once nothing is left the loop stops,
                    // because later changes cannot reduce an empty gap.
                    flg.clear();
                    if (!news.isEmpty()){
                        flg.addAll(news);
                        for (String f:flg){
                            Log.i("flgCancelss",f);
                        }
                    }else{
                        break;
                    }



            }
        }

        //减去午休时间
        long lunch_Start = 0;
        long lunch_end = 0;
        String lunch_Start_s = "";
        String lunch_end_s = "";
        // The lunch break is cut out the same way, using lunchBreak1 and lunchBreak2 of the
        // schedule on the record's day, padded to seconds.
        if (!TextUtils.isEmpty(day)&&item.getSchedule()!=null&&!TextUtils.isEmpty(item.getSchedule().getLunchBreak1())&&!TextUtils.isEmpty(item.getSchedule().getLunchBreak2())){
            lunch_Start_s =  day + " "+ item.getSchedule().getLunchBreak1();
            if (!TextUtils.isEmpty(lunch_Start_s)){
                String[] s = lunch_Start_s .split(":");
                if (s!=null&&s.length==2){
                    lunch_Start_s +=":00";
                }
            }
            lunch_Start =Long.valueOf( DateFormatUtils.toUnixMillis(lunch_Start_s));
            lunch_end_s = day + " "+ item.getSchedule().getLunchBreak2();
            if (!TextUtils.isEmpty(lunch_end_s)){
                String[] s = lunch_end_s .split(":");
                if (s!=null&&s.length==2){
                    lunch_end_s +=":00";
                }
            }
            lunch_end=Long.valueOf(  DateFormatUtils.toUnixMillis(lunch_end_s));
        }
        // Without a complete lunch break the method returns here, so the record is never marked
        // below, even when the change subtraction already emptied the list.
        if (TextUtils.isEmpty(lunch_Start_s) || TextUtils.isEmpty(lunch_end_s)) return;
        List<String> news = new ArrayList<>();
        // Same overlap cases as the change loop, applied to the lunch interval. Over an already
        // empty list it adds nothing.
        for (String string : flg) {
            String[] times = string.split("x");
            String qs = times[0];
            String qe = times[1];
            long s = Long.valueOf( DateFormatUtils.toUnixMillis(qs));
            long e =Long.valueOf(  DateFormatUtils.toUnixMillis(qe));
            if (lunch_end<=s){
                news.add(qs+"x"+qe);
            }else if (lunch_Start<e){
                if (lunch_Start<=s &&lunch_end>=e){
                }else if (lunch_Start>=s&&lunch_end<=e){
                    if (lunch_Start>s&&lunch_end<e){
                        String flg1 = qs+"x"+lunch_Start_s ;
                        String flg2 = lunch_end_s +"x"+qe;
                        news.add(flg1);
                        news.add(flg2);
                    }else if (lunch_Start==s&&lunch_end==e){
                    }else if (lunch_Start<=s){
                        if (lunch_end>=e){
                        }else{
                            String flg2 = lunch_end_s +"x"+qe;
                            news.add(flg2);
                        }
                    }else{
                        String flg1 = qs+"x"+lunch_Start_s ;
                        news.add(flg1);
                    }

                }else if (lunch_Start==s&&lunch_end==e){
                }else if (lunch_Start>s&&lunch_Start<e){
                    String flg1 = qs+"x"+lunch_Start_s ;
                    news.add(flg1);
                }else if (lunch_end>s&&lunch_end<e){
                    String flg2 = lunch_end_s +"x"+qe;
                    news.add(flg2);
                }
            }else {
                news.add(qs+"x"+qe);
            }

        }
        flg.clear();
        if (!news.isEmpty()){
            flg.addAll(news);

        }
        // An empty list means leave and lunch together covered the whole gap. The record is then
        // reported as not late, and when it has no punch it is flagged as corrected.
        if (flg.isEmpty()){
            record.setLateOrLeaveEarly("0");
            if (TextUtils.isEmpty(record.getDailyAttendance())){
                record.setClockAdd(true);
            }
        }
        for (String f:flg){
            Log.i("flgCancellast",f);
        }

    }
    /**
     * Rebuilds the detail area for one "yyyy-MM-dd" day from monthRecords. It creates two fresh
     * records per call, so flags set on an earlier day never carry over. A day with no matching
     * record gets two type "1" placeholders instead.
     */
    public void showDayDetail(String current) {
        if (TextUtils.isEmpty(current)) return;
        Boolean hasData = false;
        for (MonthAttendanceRecordVo item : monthRecords) {
            if (current.equals(item.getDay())) {
                hasData = true;
                // Only positive hours are written. Otherwise the placeholder set by
                // updateDateLabel stays.
                long millis = computeWorkMillis(item);
                if (millis>0){
                    String time = DateFormatUtils.formatDuration(millis);
                    workTime.setText( "工时："+time);
                }

                details.clear();
                // The morning row takes the start punch and the afternoon row takes the finish
                // punch from the same day record.
                AttendanceRecordVo morning = new AttendanceRecordVo();
                AttendanceRecordVo afternoon = new AttendanceRecordVo();
                morning.setType(item.getType());
                afternoon.setType(item.getType());
                if (item.getRecord() != null) {
                    morning.setAttendanceDay(item.getRecord().getAttendanceDay());
                    morning.setDailyAttendance(item.getRecord().getStartDailyAttendance());
                    afternoon.setAttendanceDay(item.getRecord().getAttendanceDay());
                    afternoon.setDailyAttendance(item.getRecord().getFinishDailyAttendance());

                }
                if (item.getAttendance() != null) {
                     morning.setLateOrLeaveEarly(item.getAttendance().getMorningLateOrLeaveEarly());
                    afternoon.setLateOrLeaveEarly(item.getAttendance().getAfternoonLateOrLeaveEarly());
                    // For today no half is marked as missing a punch. On other days a half without
                    // a punch is marked missing, unless both clock statuses are "0".
                    if (DateFormatUtils.isToday(item.getDay())) {
                        morning.setClockNO(false);
                        afternoon.setClockNO(false);
                    } else {
                        if ("0".equals(item.getAttendance().getMorningClockStatus())
                                && "0".equals(item.getAttendance().getAfternoonClockStatus())) {

                        }else{
                            if (TextUtils.isEmpty(morning.getDailyAttendance())){
                                morning.setClockNO(true);
                            }
                        }
                        if ("0".equals(item.getAttendance().getMorningClockStatus())
                                && "0".equals(item.getAttendance().getAfternoonClockStatus())) {

                        }else{
                            if (TextUtils.isEmpty(afternoon.getDailyAttendance())) {
                                afternoon.setClockNO(true);
                            }
                        }
                    }
                }
                // Runs after both records hold their punches, because buildRecordTexts reads
                // getDailyAttendance. applyChange only adds corrected flags on top of that result.
                if (item.getChange() != null&&!item.getChange().isEmpty()){
                    buildRecordTexts(0,item,morning);
                    buildRecordTexts(1,item,afternoon);
                    for(int i=0;i<item.getChange().size();i++){
                        ChangeVo changeVo = item.getChange().get(i);
                        //上班补卡
                        if ("1".equals(changeVo.getType())) {
                            applyChange(0,changeVo,morning,afternoon);
                        }
                        //下班补卡
                        if ("2".equals(changeVo.getType())) {
                            applyChange(1,changeVo,morning,afternoon);
                        }
                    }
                }
                // The list order the adapter shows is fixed: morning, then afternoon, then any
                // work-out entries.
                details.add(morning);
                details.add(afternoon);

                if (item.getWorkOut() != null&&!item.getWorkOut().isEmpty()) {
                    details.addAll(item.getWorkOut());
                }

                if (detailAdapter != null) {
                    detailAdapter.notifyDataSetChanged();
                }

                // The change list is rebuilt from scratch each time; removeAllViews stops rows
                // from a previously selected day from piling up.
                if (item.getChange() != null&&!item.getChange().isEmpty()) {
                    change_linear.setVisibility(View.VISIBLE);
                    change_txt.setVisibility(View.VISIBLE);
                    change_linear.removeAllViews();
                    for (ChangeVo changeVo : item.getChange()) {
                        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.change_item, null);
                        TextView change_t = inflate.findViewById(R.id.change_txt);
                        TextView change_tag= inflate.findViewById(R.id.change_tag);
                        RelativeLayout change_root= inflate.findViewById(R.id.change_root);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        // Each row gets a 10 dp top margin, converted to pixels for the current
                        // display.
                        layoutParams.topMargin=DensityUtils.dp2px(getActivity(),10.0F);
                        change_root.setLayoutParams(layoutParams);
                        // Types "1" to "4" map to fixed labels, and any other type gets the
                        // generic label.
                        String c_type=  "1".equals(changeVo.getType())?" 上班补卡 ":
                                "2".equals(changeVo.getType())?" 下班补卡 ": "3".equals(changeVo.getType())?"加班_职能":
                                        "4".equals(changeVo.getType())?"调休/请假":"补卡";
                        change_tag.setText(c_type);
                        String c_content=!TextUtils.isEmpty(changeVo.getUserExamineName())?changeVo.getUserExamineName():"";
                        change_t.setText(c_content);
                        change_linear.addView(inflate);
                    }
                } else {
                    change_linear.setVisibility(View.GONE);
                    change_txt.setVisibility(View.GONE);
                    change_linear.removeAllViews();
                }

                break;
            }
        }
        // A day absent from the loaded month still shows two empty rows, so the list never goes
        // blank after a selection.
        if (!hasData) {
            details.clear();
            AttendanceRecordVo morning = new AttendanceRecordVo();
            AttendanceRecordVo afternoon = new AttendanceRecordVo();
            morning.setType("1");
            afternoon.setType("1");
            details.add(morning);
            details.add(afternoon);
            if (detailAdapter != null) {
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setCellSize(float w, float h) {

    }

    /**
     * 月份变化的回调
     *
     * @param calendarDay
     */
    @Override
    public void onMonthChange(CalendarDay calendarDay) {
        // Each month change updates the title and starts a new month load, which later arrives in
        // showMonthAttendance.
        updateMonthTitle(calendarDay.year, calendarDay.month, calendarDay.day);
        loadMonthData();

    }

    /**
     * 选中某天的回调，选中其他月份的日期时翻页
     *
     * @param calendarDay
     */
    @Override
    public void onDaySelected(CalendarDay calendarDay) {
        // The day string is built first because updateDateLabel also refreshes the date and hours
        // labels. pendingDay is cleared so that only a selection that flips the page leaves one
        // behind.
        CalendarDay showDate = CalendarView.getmShowDate();
        String day = calendarDay != null ? updateDateLabel(calendarDay.year, calendarDay.month, calendarDay.day) : null;
        pendingDay = null;
        if (showDate != null && calendarDay != null) {
            // Year and month are folded into one number so they compare in order. For example,
            // month 1 of the next year is (year + 1) * 12 + 1, which is greater than year * 12 +
            // 12, so the pager moves one page right.
            int picked = calendarDay.year * 12 + calendarDay.month;
            int shown = showDate.year * 12 + showDate.month;
            if (picked > shown) {
                pendingDay = day;
                // Flipping the page goes through PageChangeListener. pendingDay is kept so that
                // showMonthAttendance can show this day once that month's records arrive.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else if (picked < shown && viewPager.getCurrentItem() - 1 >= 0) {
                pendingDay = day;
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        }
        if (calendarDay != null) {
            // This runs right away against whatever monthRecords holds now; for a day in another
            // month it is run again later through pendingDay.
            showDayDetail(day);
        }
    }

    @Override
    public void showMonthAttendance(ArrayList<MonthAttendanceRecordVo> datas) {
        // Presenter results are applied on the UI thread, because they change views and the list
        // the adapter reads.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                monthRecords.clear();
                monthRecords.addAll(datas);
                CalendarPagerAdapter<CalendarView> pagerAdapter = StatisticsMyFragment.this.pagerAdapter;
                CalendarView[] views = pagerAdapter.getViews();
                // The current page is found with the same modulo mapping as slidePage, and its
                // highlighted day is cleared after each load.
                views[viewPager.getCurrentItem() % views.length].clearSelection();

                // Only the first month load selects the shown date's detail. Later loads refresh
                // the detail only for a day picked from an adjacent month.
                if (firstLoad) {
                    firstLoad = false;
                    String current = updateDateLabel(CalendarView.getmShowDate().year, CalendarView.getmShowDate().month, CalendarView.getmShowDate().day);
                    showDayDetail(current);

                } else if (pendingDay != null) {
                    showDayDetail(pendingDay);
                    pendingDay = null;
                }
            }


        });

    }

    /**
     * Set only by the field initializer; showMonthAttendance clears it after the first load, which
     * is the one that opens the shown date's detail.
     */
    public Boolean firstLoad = true;
    /**
     * Written by onDaySelected only when the pager flips; showMonthAttendance reads it and clears
     * it.
     */
    private String pendingDay;
    public ImageDialog progressDialog;

    @Override
    public void onImageClick(String img) {
        // One ImageDialog is created lazily and then reused, with only its image URL changing on
        // later clicks.
        if (progressDialog == null) {
            progressDialog = new ImageDialog(getActivity(),img);
        } else {
            progressDialog.setImageUrl(img);
        }
        progressDialog.show();



    }

    /**
     * 按当前显示的月份加载整月考勤数据
     */
    public void loadMonthData() {
        // Requests the whole shown month, from day "01" up to the number of days that CalendarUtil
        // reports, as zero-padded "yyyy-MM-dd" strings.
        CalendarDay calendarDay = CalendarView.getmShowDate();
        int dayInMonth = CalendarUtil.getDaysInMonth(calendarDay.year, calendarDay.month);
        StringBuilder starTime = new StringBuilder();
        StringBuilder endTime = new StringBuilder();
        starTime.append(calendarDay.getYear()).append("-");
        endTime.append(calendarDay.getYear()).append("-");
        // Both bounds pad a single-digit month. For example, month 2 with 28 days gives "-02-01"
        // and "-02-28" after the year.
        if (calendarDay.month < 10) {
            starTime.append("0").append(calendarDay.month).append("-");
            endTime.append("0");
        } else {
            starTime.append(calendarDay.month).append("-");
        }
        endTime.append(calendarDay.month).append("-");

        starTime.append("01");
        endTime.append(dayInMonth);
        // The loading dialog stays open until showMonthAttendance or showMessage calls
        // DialogManager.dismissAll.
        DialogManager.showLoading( getActivity());
        getPresenter().loadAttendanceMonth(starTime.toString(), endTime.toString());
    }

    /**
     * 初始化月历ViewPager
     */
    public final void initPager() {

        // The shared static selection on CalendarView is cleared, so a day chosen on an earlier
        // screen is not carried into these pages.
        CalendarView.selectedDate = null;

        // Only five views are created. The adapter and PageChangeListener reuse them for every
        // position by taking the position modulo the array length.
        monthPages = new CalendarView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            monthPages[i] = new CalendarView(getActivity(), StatisticsMyFragment.this);
        }

        pagerAdapter = new CalendarPagerAdapter<>(monthPages);
        viewPager.setAdapter(pagerAdapter);
        // The starting position must equal PageChangeListener's initial lastPosition. It is set
        // before the listener is attached, so this jump does not count as a slide.
        viewPager.setCurrentItem(498);
        viewPager.setOnPageChangeListener(new PageChangeListener(pagerAdapter));
        calendar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button does not go below position 0.
                int prePager = viewPager.getCurrentItem() - 1;
                if (prePager >= 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        calendar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        // The title comes from the static show date, which loadMonthData also reads.
        updateMonthTitle(CalendarView.getmShowDate().year, CalendarView.getmShowDate().month, CalendarView.getmShowDate().day);
    }

    public int pageCount = 5;
    public CalendarPagerAdapter<CalendarView> pagerAdapter;
    public CalendarView[] monthPages;

    /**
     * Returns the fragment's adapter field, which is null until initPager has run.
     */
    public static CalendarPagerAdapter getPagerAdapter(StatisticsMyFragment attendanceFragment) {
        return attendanceFragment.pagerAdapter;
    }

    public final void initDetailRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        myDetail.setLayoutManager(linearLayoutManager);
        // The adapter is bound to the shared details list, and this fragment receives its image
        // clicks through onImageClick.
        detailAdapter = new AttendanceDetailAdapter(getContext(), details);
        detailAdapter.setListener(this);
        myDetail.setAdapter(detailAdapter);
        // The date label starts as today's date, formatted from the current time in milliseconds.
        String tody = DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()), "yyyy-MM-dd");
        myTime.setText(tody);

    }
}
