/*
 * Drives a meeting-room booking screen made of four parts: a horizontal strip of days, a room/time
 * grid, a room-name header and a time axis on the left. Days are generated into monthList, and the
 * presenter is asked for bookings over a date range. Its callbacks fill meetingDays, and the
 * selected day's rooms are copied from there into roomApplies and drawn. When the day strip comes
 * to rest at either end, dayCount more days are prepended or appended and bookings are loaded just
 * for them; reloadAll and loadingMore tell the callbacks whether to replace or extend the data.
 * Grid, header and axis scroll positions are mirrored into one another, and scrollLocked stops the
 * echo while the grid is the one scrolling.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.custom.MeetingRoomApplyView;
import com.lorrato.android.custom.TimeLeft;
import com.lorrato.android.entity.MeetingApplyVo;
import com.lorrato.android.entity.MeetingDayVo;
import com.lorrato.android.entity.MonthVo;

import app.adapter.MonthAdapter;
import app.base.MvpActivity;
import app.calendar.CalendarUtil;
import app.dialog.ConfirmDialog;
import app.dialog.PhoneDialog;
import app.presenter.MeetingPresenter;
import app.util.AppUtils;
import app.util.DatePickerHelper;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.view.MeetingDayView;

import java.util.ArrayList;

/**
 * Acts as the view for MeetingPresenter and as the listener for the grid, the day adapter and the
 * date picker, so most public methods here are callbacks invoked by those collaborators.
 */
public class ConferenceApplyActivity extends MvpActivity<MeetingDayView, MeetingPresenter> implements MeetingDayView,MeetingRoomApplyView.BookChangeListener,MonthAdapter.OnMonthSelectListener, DatePickerHelper.DateSelectListener {

    @BindView(R.id.month_recycler)
    public RecyclerView month_recycler;
    public LinearLayoutManager monthLayoutManager;
    public MonthAdapter monthAdapter;
    public DatePickerHelper monthPickerDialog;

    @BindView(R.id.action_bar)
    public View action_bar;
    @BindView(R.id.attendance_action)
    public TextView attendance_action;
    @BindView(R.id.attendance_right)
    public TextView attendance_right;
    @BindView(R.id.meeting_commit)
    public TextView commitView;
    @BindView(R.id.room_apply_view)
    public MeetingRoomApplyView room_apply_view;
    @BindView(R.id.meeting_room_hs)
    public HorizontalScrollView meeting_room_hs;
    @BindView(R.id.meeting_room_linear)
    public LinearLayout meeting_room_linear;
    @BindView(R.id.month_view)
    public TextView month_view;

    public boolean scrollLocked = false;//room_apply_view自身滚动时，暂时不同步room_apply_view的滚动
    /**
     * Captured once in initDate; initViews uses it to show the action bar in portrait and hide it
     * in landscape.
     */
    public int orientation;
    public int year;
    public int month;
    public int day;
    /**
     * Selected day as yyyy-MM-dd; it is matched by string equality against MeetingDayVo.getDay(),
     * so both sides must use that same format.
     */
    public String selectedDate;
    /**
     * Start and end come from splitting the slot string in onBookSelected; together with
     * meetingRoomId they decide whether the commit button is shown.
     */
    public String timeStart;
    public String timeEnd;
    public String meetingRoomId;
    public String meetingRoomName;
    public ConfirmDialog noticeDialog;

    public PhoneDialog callDialog;
    public String phoneNumber;

    @Override
    public MeetingPresenter createPresenter() {
        return new MeetingPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_apply_layout);
        // Binding must come before initDate, because buildMonthList already writes the month label
        // into month_view.
        ButterKnife.bind(this);
        initDate();
        // initViews hands monthList to the adapter, so the list is built first; loadCurrentRange
        // then reads its first dayCount entries.
        initViews();
        loadCurrentRange();//日期列表范围内的数据
    }

    @BindView(R.id.picker_left)
    public TimeLeft timeLeft;

    public int scrollAnchorIndex = 0; // 加载后定位到原来看到的位置
    /**
     * Computes dayCount from the screen width, sets year/month/day to today and fills monthList;
     * selectedDate is today, formatted the same way as the generated dates.
     */
    public void initDate() {
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        orientation = configuration.orientation;
        float dayWidthPx = DensityUtils.dpToPx(this,41); // 每天平均宽度
        int screenWidthPx = DensityUtils.getScreenWidth(this); // 屏幕宽度
        int marginPx = DensityUtils.dpToPx(this,65);          // 两侧间距
        float availableWidth = screenWidthPx - marginPx;
        float dayCountFloat = availableWidth / dayWidthPx;

        // Rounds the day count up. dayCount takes the rounded count, and it is never below 7.
        // At density 3 on a 1080px-wide screen, 41dp is 123px
        // and 65dp is 195px; 885 / 123 = 7.2, so dayCount becomes 8.
        int count = (int) dayCountFloat;
        if(dayCountFloat>count){
            count++;
        }
        dayCount = count;
        if(dayCount<7){
            dayCount = 7;
        }
        year = CalendarUtil.getCurrentYear();
        month = CalendarUtil.getCurrentMonth();
        day = CalendarUtil.getToday();
        selectedDate = DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()),"yyyy-MM-dd");
        buildMonthList();
    }

    public Boolean reloadAll = true; //标志记录是真正最初的源头查询，还是因为滑动加载而需要查询
    public ArrayList<MonthVo> monthList = new ArrayList<>();
    /**
     * Both the number of days generated per batch and the size of every load window; after
     * initDate it is at least 7.
     */
    public int dayCount = 7;
    public final void buildMonthList() {
        // Appends dayCount consecutive days starting at year/month/day, rolling into the next
        // month and year as needed. It does not clear monthList, so callers that rebuild must
        // clear it first. For example, starting on day 30 of month 12 with dayCount 8 gives days
        // 30 and 31, then days 1 to 6 of month 1 of the next year.
        StringBuilder sd = new StringBuilder();
        int currentYear = year;
        int currentMonth = month;
        int currentDay = day; // 从 day 开始

        int maxDays = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
        for (int i = 0; i < dayCount; i++) {
            // 处理跨月
            if (i != 0) { // 第一天从 day 开始
                // The first entry is the start day itself; every later iteration advances one day
                // before the month overflow check.
                currentDay++;
            }

            if (currentDay > maxDays) {
                currentMonth++;
                if (currentMonth > 12) {
                    currentMonth = 1;
                    currentYear++;
                }
                maxDays = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                currentDay = 1; // 新月份从 1 号开始
            }
            MonthVo vo = new MonthVo();
            vo.setYear(currentYear);
            vo.setMonth(currentMonth);
            vo.setDayIndex(currentDay);
            vo.setDay(currentDay+"");
            // The builder is reused for each entry, so it is emptied first; month and day are
            // zero-padded, so month 3 day 5 of year Y becomes Y-03-05.
            sd.delete(0,sd.toString().length());
            sd.append(currentYear);
            sd.append("-");
            if(currentMonth<10){
                sd.append("0");
            }
            sd.append(currentMonth);
            sd.append("-");
            if(currentDay<10){
                sd.append("0");
            }
            sd.append(currentDay);
            vo.setDate(sd.toString());
            // Today's entry is labelled with the character 今 instead of its weekday.
            vo.setWeek(DateFormatUtils.isToday(sd.toString())?"今":DateFormatUtils.weekdayChar(sd.toString()));
            monthList.add(vo);
            if(i==0){
                // The label shows the start month, since the loop's first entry is always the
                // start day.
                month_view.setText(month+"月");
            }
        }
    }

    // 0-无，1-往左滑动加载上一 ，2往右滑动加载下一页
    public int scrollDirection = 1;
    /**
     * X of the previous touch event, used only to derive scrollDirection from the sign of each
     * move.
     */
    public float lastTouchX = 0;
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        attendance_action.setText("会议室预约");
        attendance_right.setText("我的会议");
        attendance_right.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        room_apply_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        room_apply_view.setBookChangeListener(this);

        // 日期滚动加载更多
        monthLayoutManager = new LinearLayoutManager(this);
        monthLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        month_recycler.setLayoutManager(monthLayoutManager);
        monthAdapter = new MonthAdapter(this, monthList);
        monthAdapter.setOnMonthSelectListener(this);
        // Index 0 is the start day, which is also selectedDate after initDate or a date pick.
        monthAdapter.setSelectedIndex(0);
        month_recycler.setAdapter(monthAdapter);
        // A load starts only when the strip comes to rest at an end and the last finger movement
        // pointed that way; loadingMore blocks a second load until showMeetingDayOptions clears
        // it.
        month_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 横向滚动状态改变
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition();
                // 滚到最后一项，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPos == totalItemCount - 1 && recyclerView.getChildCount() > 0 && scrollDirection == 2 && !loadingMore) {
                    loadingMore = true;
                    scrollAnchorIndex = monthList.size() - 1;
                    loadDirection = scrollDirection;
                    // appendMonths must run before loadRoomsForDirection, which reads the newly
                    // added days from monthList.
                    appendMonths(scrollDirection);
                    loadRoomsForDirection(scrollDirection);
                }
                // 滚到第一项（向左滑动查看前面的日期）
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItemPos == 0 && recyclerView.getChildCount() > 0 && scrollDirection == 1 && !loadingMore) {
                    loadingMore = true;
                    // After dayCount days are prepended, the former first item sits at position
                    // dayCount, which is where showMeetingDayOptions scrolls back to.
                    scrollAnchorIndex = 0;
                    loadDirection = scrollDirection;
                    appendMonths(scrollDirection);
                    loadRoomsForDirection(scrollDirection);
                }
            }
        });
        month_recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float currentX = event.getX();
                        // A finger moving right (x growing) means earlier days are wanted,
                        // recorded as 1; any other move, including zero movement, is recorded as
                        // 2.
                        scrollDirection = currentX - lastTouchX > 0 ? 1 : 2;
                        lastTouchX = currentX;
                        break;
                }
                return false; // 不拦截事件
            }
        });

        // 滚动同步
        meeting_room_hs.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Horizontal scroll from the header is copied to the grid, keeping the grid's own
                // vertical offset; this is skipped while the grid is the source, so the two views
                // don't feed scrolls back into each other.
                if(!scrollLocked) {
                    room_apply_view.scrollTo(scrollX, room_apply_view.getScrollY());
                }
            }
        });
        timeLeft.setScrollListener(new TimeLeft.ScrollListener() {
            @Override
            public void onScroll(float scrollX, float scrollY) {
                // Same for the time axis, which drives only the grid's vertical offset.
                if(!scrollLocked){
                    room_apply_view.scrollTo(room_apply_view.getScrollX(), timeLeft.getScrollY());
                }
            }
        });

        if(orientation==Configuration.ORIENTATION_PORTRAIT){
            action_bar.setVisibility(View.VISIBLE);
        }else if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            action_bar.setVisibility(View.GONE);
        }
    }

    /**
     * Set when an edge load starts and cleared on the UI thread in showMeetingDayOptions; while
     * true, further edge loads are ignored.
     */
    public Boolean loadingMore = false;
    /**
     * 0-无，1-往左滑动加载上一 ，2往右滑动加载下一页
     */
    public int loadDirection = 0;

    /**
     * @param direction 0-无，1-往左滑动加载上一 ，2往右滑动加载下一页
     */
    public void loadRoomsForDirection(int direction) {
        DialogManager.showLoading(this, false);
        // After a leftward prepend the new days are indices 0 to dayCount-1; after a rightward
        // append they are the last dayCount entries. For example, with 16 entries and dayCount 8,
        // direction 2 requests entries 8 through 15.
        if(direction==1){
            getPresenter().loadMeetings(monthList.get(0).getDate(), monthList.get(dayCount-1).getDate());
        }
        if(direction==2){
            getPresenter().loadMeetings(monthList.get(monthList.size()-dayCount).getDate(), monthList.get(monthList.size()-1).getDate());
        }
    }

    /**
     * 提交预约返回后，刷新选中日期的房间数据
     */
    public void loadSelectedDayRooms(){
        DialogManager.showLoading(this, false);
        // Only selectedDate is requested, so the response covers a single day.
        getPresenter().loadMeetingsOfDay(selectedDate);
    }

    /**
     * 切换日期后，
     * 如果当前日期已经有上一次的数据列表，把它渲染到表格里；
     * 否则在获得预约数据后，再渲染
     */
    public void showSelectedDayRooms(){
        // Linear search by date string that stops at the first matching day; if no entry matches,
        // nothing on screen changes.
        for (MeetingDayVo dayVo : meetingDays) {
            if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(dayVo.getDay())) {
                // If the day has no rooms, the grid and the room header are cleared.
                if (dayVo.getList() == null || dayVo.getList().isEmpty()) {
                    roomApplies.clear();
                    room_apply_view.setMeetings(roomApplies);
                    room_apply_view.redraw();
                    meeting_room_linear.removeAllViews();

                } else {
                    roomApplies.clear();
                    roomApplies.addAll(dayVo.getList());
                    room_apply_view.setMeetings(roomApplies);

                    // On other days the grid opens at hour 9; on today it opens at the current
                    // hour if that is earlier than 9, otherwise at 9. For example, at hour 7 it
                    // opens at 7, and at hour 14 it opens at 9.
                    int firstShowHour = 9;
                    if (DateFormatUtils.isToday(selectedDate)) {
                        // Parses the 24-hour "HH" string of the current time into an int.
                        int currentHour = Integer.valueOf(DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()), "HH"));
                        if(currentHour>9){
                            firstShowHour=9;
                        }else {
                            firstShowHour = currentHour;
                        }
                    }

                    // The same pixel offset goes to the grid and the time axis, so their rows
                    // start aligned.
                    int scrollToY = room_apply_view.getPositionForTime(firstShowHour, 0);
                    room_apply_view.setCurrentPos(scrollToY);
                    room_apply_view.redraw( );
                    timeLeft.setCurrentPos(scrollToY);
                    timeLeft.redraw();
                    timeLeft.refresh();
                    // Header items are rebuilt only here, when a day is shown, and not on data
                    // refreshes.
                    renderRoomItems(dayVo.getList());
                }
                break;
            }
        }
    }

    /**
     *  刷新会议室数据
     */
    public void refreshRoomView(){
        // Unlike showSelectedDayRooms, this keeps the scroll position and the room header and only
        // swaps the grid's bookings; an empty or missing day leaves the previous grid as it is.
        for (MeetingDayVo dayVo : meetingDays) {
            if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(dayVo.getDay())) {
                if (dayVo.getList() == null || dayVo.getList().isEmpty()) {
                } else {
                    roomApplies.clear();
                    roomApplies.addAll(dayVo.getList());
                    room_apply_view.setMeetings(roomApplies);
                    timeLeft.refresh();
                }
                break;
            }
        }
    }

    /**
     * 房间列表
     * @param list
     */
    public void renderRoomItems(ArrayList<MeetingApplyVo> list) {
        // Clears the previous names so that switching days never accumulates header items.
        meeting_room_linear.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            MeetingApplyVo vo = list.get(i);
            // Each header item is 98dp wide, the same step the click handler uses to locate an
            // item by its index.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DensityUtils.dpToPx(this, 98),
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            View rootView = LayoutInflater.from(ConferenceApplyActivity.this).inflate(R.layout.room_item, null);
            rootView.setLayoutParams(layoutParams);
            TextView firstTextView = rootView.findViewById(R.id.room_name);
            firstTextView.setText(vo.getName());
            meeting_room_linear.addView(firstTextView);
            // Copied into an effectively final local so the click listener can capture it.
            int index = i;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scrolls the header so the tapped item is centred. scrollStart is half of
                    // (screen width minus 52dp minus one pixel), shifted by the current scroll,
                    // and index*98dp+49dp is the item's centre. At density 3 on a 1080px screen,
                    // for item 2 with no scroll: (1080-156-1)/2=461 and 2*294+147=735, so the
                    // header scrolls by 274px.
                    int scrollStart = DensityUtils.getScreenWidth(ConferenceApplyActivity.this) - DensityUtils.dpToPx(ConferenceApplyActivity.this, 52) - 1 ;
                    scrollStart = scrollStart/2;
                    scrollStart = scrollStart + meeting_room_hs.getScrollX();
                    int scrollOffset = (int) (index * DensityUtils.dpToPx(ConferenceApplyActivity.this, 98) + DensityUtils.dpToPx(ConferenceApplyActivity.this, 49) - scrollStart);
                    meeting_room_hs.scrollBy(scrollOffset, 0);
                }
            });
        }
    }

    /**
     * All loaded days. Entries are added in showMeetingDayOptions, while the range and single-day
     * callbacks only refresh the lists of days already present.
     */
    public ArrayList<MeetingDayVo> meetingDays = new ArrayList<>();
    /**
     * Reused and refilled in place before each setMeetings call.
     */
    public ArrayList<MeetingApplyVo> roomApplies = new ArrayList<MeetingApplyVo>();




    public void openCommitDetail() {
        // Passes the chosen room, date and slot to the detail screen; request code 8 is what
        // onActivityResult checks before reloading the day.
        Intent intent = new Intent(this, ConferenceCommitDetailActivity.class);
        intent.putExtra("from", 0);
        intent.putExtra("meetintRoomId", meetingRoomId);
        intent.putExtra("meetintRoomName", meetingRoomName);
        intent.putExtra("dateStr", selectedDate);
        intent.putExtra("timeStartStr", timeStart);
        intent.putExtra("timeEndStr", timeEnd);
        intent.putExtra("weekStr", DateFormatUtils.weekdayChar(selectedDate));
        startActivityForResult(intent, 8);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_back:
                this.finish();
                break;
            case R.id.attendance_right:
                startActivity(new Intent(this, ConferenceMineActivity.class));
                break;
            case R.id.meeting_commit:
                openCommitDetail();
                break;
            case R.id.month_view:
                // The picker is recreated each time, seeded with the year, month and day of the
                // entry currently selected in the strip.
                monthPickerDialog = null;
                monthPickerDialog = new DatePickerHelper(this,this,true,false,false,false,monthList.get(monthAdapter.getSelectedIndex()).getYear(),monthList.get(monthAdapter.getSelectedIndex()).getMonth(),monthList.get(monthAdapter.getSelectedIndex()).getDayIndex());
                monthPickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateSelected(long dateMillis) {
        // The picked date becomes both selectedDate and the new start of the strip; year/month/day
        // are only updated when the formatted string splits into three parts.
        selectedDate = DateFormatUtils.formatTimestamp(String.valueOf(dateMillis), "yyyy-MM-dd");
        String[] ymd = selectedDate.split("-");
        if(ymd!=null && ymd.length==3){
            year = Integer.valueOf(ymd[0]);
            month= Integer.valueOf(ymd[1]);
            day= Integer.valueOf(ymd[2]);
        }
        // Rebuilding from a cleared list and setting reloadAll makes the next
        // showMeetingDayOptions replace meetingDays and reselect index 0.
        monthList.clear();
        buildMonthList();
        reloadAll = true;
        loadCurrentRange();
    }

    @Override
    public void showMeetingDayOptions(ArrayList<MeetingDayVo> list) {
        // Tells a fresh load, which replaces meetingDays, from an edge load, which adds to it. The
        // flag is read here on the calling thread and again inside the Runnable before it is
        // reset.
        if(reloadAll){
            meetingDays.clear();
        }
        if(list!=null && !list.isEmpty()) {
            meetingDays.addAll(list);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                loadingMore = false;

                // The grid and axis are made visible and the selected day is drawn only on a fresh
                // load; an edge load leaves the current day on screen.
                if(reloadAll){
                    timeLeft.setVisibility(View.VISIBLE);
                    room_apply_view.setVisibility(View.VISIBLE);
                    showSelectedDayRooms();
                }
                if(monthAdapter!=null) {
                    monthAdapter.notifyDataSetChanged();

                    if (reloadAll) {
                        monthAdapter.setSelectedIndex(0);
                    } else {
                        // Prepending shifted every old item by dayCount, so the selection index
                        // moves by dayCount to keep the same date, and the strip scrolls back to
                        // the item that was first before the load. For example, with selection 3
                        // and dayCount 8 the selection becomes 11 and the strip jumps to position
                        // 8.
                        if (loadDirection == 1) { //从左滑动，加载上一页
                            monthAdapter.setSelectedIndex(monthAdapter.getSelectedIndex() +dayCount);
                            monthLayoutManager.scrollToPositionWithOffset(scrollAnchorIndex+dayCount,0);
                        }
                    }
                }
                // Cleared last, so every later result is treated as an edge load until a date is
                // picked again.
                reloadAll = false;
            }
        });
    }

    // 刷新多日预约时间数据
    @Override
    public void showMeetingRangeList(ArrayList<MeetingDayVo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                // Only days already in meetingDays are updated, by replacing their list contents;
                // response days with no match are dropped.
                if(list!=null && !list.isEmpty()) {
                    for (MeetingDayVo dayVo : meetingDays) {
                        for (MeetingDayVo newDayVo : list) {
                            if (!TextUtils.isEmpty(newDayVo.getDay()) && !TextUtils.isEmpty(dayVo.getDay()) && newDayVo.getDay().equals(dayVo.getDay())) {
                                dayVo.getList().clear();
                                dayVo.getList().addAll(newDayVo.getList());
                                break;
                            }
                        }
                    }
                    refreshRoomView();
                    // Hiding the commit button means a slot has to be chosen again in the
                    // refreshed grid before submitting.
                    commitView.setVisibility(View.GONE);
                }
            }
        });
    }

    // 刷新单日预约时间数据
    @Override
    public void showMeetingDayList(ArrayList<MeetingDayVo> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if(list!=null && !list.isEmpty()) {
                    for (MeetingDayVo dayVo : meetingDays) {
                        if (!TextUtils.isEmpty(selectedDate) && selectedDate.equals(dayVo.getDay())) {
                            dayVo.getList().clear();
                            // Only the first day of the response is used, and its bookings go into
                            // the selected day's entry.
                            dayVo.getList().addAll(list.get(0).getList());
                            break;
                        }
                    }
                } else {
                    // An empty response leaves the grid and the commit button as they were.
                    return;
                }
                refreshRoomView();
                commitView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showMeetingDetail(String msg) {
        Intent intent = new Intent(this, ConferenceDetailActivity.class);
        intent.putExtra("id",msg);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 8 matches the request code used by openCommitDetail.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            loadSelectedDayRooms();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 7 matches the permission request in showCallDialog. The permission is re-checked rather
        // than read from grantResults, and the number dialled is whatever phoneNumber holds at
        // that moment.
        if (requestCode == 7 && ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            AppUtils.dialPhone(this, phoneNumber);
        }
    }

    /**
     * 月或日选中
     * @param monthIndex
     */
    @Override
    public void onMonthSelect(int monthIndex) {
        // Selecting a day loads nothing; it shows whatever meetingDays already holds for that
        // date.
        selectedDate = monthList.get(monthIndex).getDate();
        commitView.setVisibility(View.GONE);
        showSelectedDayRooms();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onRoomTap() {

    }

    @Override
    public void onRoomScroll(float scrollX, float scrollY) {
        // 同步房间表头和左侧时间轴
        meeting_room_hs.scrollTo(room_apply_view.getScrollX(), 0);
        timeLeft.scrollTo(0, room_apply_view.getScrollY());
        // Set after the header and axis have been moved, so their scroll listeners don't push the
        // offsets back into the grid until onScrollReleased clears it.
        scrollLocked = true; // 来自 room_apply_view 的滚动
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onCallRequested(String des, String msg, String phone) {
        // Stored before the dialog opens, because both the confirm and the call callbacks read the
        // number later.
        phoneNumber = phone;
        showConfirmDialog(des, msg);
    }

    /**
     * 预约提交必选项
     * @param roomId
     * @param roomName
     * @param time 10:00-12:00
     */
    @Override
    public void onBookSelected(String roomId, String roomName, String time) {
        // Empty arguments keep the previous values, so a partial update leaves the earlier room or
        // time in place. A slot like 10:00-12:00 splits into start 10:00 and end 12:00; a string
        // without exactly one dash is ignored.
        if(!TextUtils.isEmpty(roomId)) {
            meetingRoomId = roomId;
        }
        if(!TextUtils.isEmpty(roomName)) {
            meetingRoomName = roomName;
        }
        if(!TextUtils.isEmpty(time)) {
            String[] timeRange = time.split("-");
            if(timeRange!=null && timeRange.length==2){
                timeStart = timeRange[0];
                timeEnd = timeRange[1];
            }
        }
        // The room id and both times are required for the commit button; the room name is not.
        if(!TextUtils.isEmpty(meetingRoomId) && !TextUtils.isEmpty(timeStart) && !TextUtils.isEmpty(timeEnd) ){
            commitView.setVisibility(View.VISIBLE);
        }else{
            commitView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTimeRangeChanged(int startTimeMin, int endTimeMin) {
        // Forwards the selected range, given in minutes, to the time axis.
        timeLeft.setTimeRange(startTimeMin,endTimeMin);
    }

    @Override
    public void onScrollReleased() {
        scrollLocked = false; // 恢复正常同步
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onRequestEnd() {

    }

    public void showConfirmDialog(String des, String msg) {
        // The dialog and its callback are created once and reused; only the title and content
        // change on each call.
        if (noticeDialog == null) {
            noticeDialog = new ConfirmDialog(this,
                    new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            if(!TextUtils.isEmpty(phoneNumber)) {
                                showCallDialog();
                            } else {
                                showToast("没有手机号码！");
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
        }
        noticeDialog.setTitleAndContent(des, msg);
        noticeDialog.show();
    }

    public void showCallDialog(){
        if(callDialog == null) {
            // Built once; each use shows the current number. The call itself uses the
            // phoneNumber field at tap time.
            callDialog = new PhoneDialog(this,
                    new PhoneDialog.CallCallback() {
                        @Override
                        public void onCall() {
                            // 检查权限
                            if (ContextCompat.checkSelfPermission(
                                    ConferenceApplyActivity.this,
                                    Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {

                                // 申请权限
                                ActivityCompat.requestPermissions(
                                        ConferenceApplyActivity.this,
                                        new String[]{
                                                Manifest.permission.CALL_PHONE
                                        },
                                        7);
                                return;
                            }

                            // 已有权限，直接拨打
                            AppUtils.dialPhone(ConferenceApplyActivity.this, phoneNumber);
                        }
                    }, phoneNumber);
        }
        callDialog.setPhone(phoneNumber);
        callDialog.show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while reloadAll is still true, that is, until the first booking response has
        // arrived, so the resume right after onCreate does not repeat the load started there.
        if(!reloadAll){
            loadRoomRange();
        }
    }
    public void loadRoomRange() {
        DialogManager.showLoading(this, false);
        //加载已预约的档期数据
        getPresenter().loadMeetingDetails(monthList.get(0).getDate(), monthList.get(dayCount - 1).getDate());
    }

    public void loadCurrentRange(){
        // Requires monthList to hold at least dayCount entries, which buildMonthList provides.
        DialogManager.showLoading(this, false);
        //加载已预约的档期数据
        getPresenter().loadMeetings(monthList.get(0).getDate(), monthList.get(dayCount - 1).getDate());
    }

    /**
     * 方向
     *
     * @param direction，0-无，1-往左滑动加载上一 ，2往右滑动加载下一页
     */
    public final void appendMonths(int direction) {
        // Extends monthList by dayCount days from a base entry. Direction 1 walks backwards from
        // the first entry and inserts each new day at index 0, which keeps the list in date order;
        // direction 2 walks forwards from the last entry and appends.
        StringBuilder sd = new StringBuilder();
        MonthVo vo;
        if(direction==1){
            vo = monthList.get(0); //从开始位置往前加载
        }else{
            vo = monthList.get(monthList.size()-1); //末尾位置往后加载
        }
        int currentYear = vo.getYear();
        int currentMonth = vo.getMonth();
        int currentDay = vo.getDayIndex();
        int maxDays = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
        for (int i = 0; i < dayCount; i++) {
            // 向前滚动1，向后滚动2
            if (direction == 1) {
                // Stepping back past day 1 moves to the last day of the previous month, and month
                // 1 wraps to month 12 of the previous year. For example, from day 1 of month 3 in
                // a non-leap year the next entry is day 28 of month 2.
                currentDay--;
                if (currentDay <= 0) {
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }
                    maxDays = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                    currentDay = maxDays; //跨月后从新月份的最大日期开始
                }
            }
            if (direction == 2) {
                //因为第一个是基点日期，所以必须先+1
                currentDay++;
                if (currentDay > maxDays) {
                    currentMonth++;
                    if (currentMonth > 12) {
                        currentMonth = 1;
                        currentYear++;
                    }
                    maxDays = CalendarUtil.getDaysInMonth(currentYear, currentMonth);
                    currentDay = 1; // 新月份从 1 号开始
                }
            }
            MonthVo sub = new MonthVo();
            sub.setYear(currentYear);
            sub.setMonth(currentMonth);
            sub.setDayIndex(currentDay);
            sub.setDay(currentDay + "");
            sd.delete(0, sd.toString().length());
            sd.append(currentYear);
            sd.append("-");
            if(currentMonth<10){
                sd.append("0");
            }
            sd.append(currentMonth);
            sd.append("-");
            if(currentDay<10){
                sd.append("0");
            }
            sd.append(currentDay);
            sub.setDate(sd.toString());
            sub.setWeek(DateFormatUtils.isToday(sd.toString())?"今":DateFormatUtils.weekdayChar(sd.toString()));
            if(i==0){
                // The label shows the month of the first day generated, the one next to the old
                // edge of the strip.
                month_view.setText(currentMonth+"月");
            }
            if(direction==1){
                monthList.add(0,sub);// 从头位置加载
            }else {
                monthList.add(sub);// 从尾部加载
            }
        }
    }


}
