/*
 * Shows one team's clock records for a day, split into seven tabs with one per attendance outcome,
 * each backed by a ClockDetailFragment. onCreate binds views and then calls readIntent, which
 * takes the team, date, starting tab and an initial record list from the intent. classifyItems
 * sorts the records into per-outcome lists and builds tab labels with counts, createFragments
 * pairs each label with a fragment, and setupViews wires them into the ViewPager and TabLayout.
 * Picking a team through AttendanceOrgSelectActivity or picking a date calls requestData. The
 * presenter's reply in showTeam then reruns the same classify, fragment and title steps on the UI
 * thread.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;
import com.lorrato.android.entity.TeamAttendanceVo;
import com.lorrato.android.entity.TeamItemVo;
import com.lorrato.android.entity.TeamVo;
import com.lorrato.android.fragment.ClockDetailFragment;

import app.adapter.TitledPagerAdapter;
import app.base.MvpActivity;
import app.presenter.TeamPresenter;
import app.util.DateFormatUtils;
import app.util.DatePickerHelper;
import app.util.DialogManager;
import app.view.TeamView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡明细列表
 */
public class AttendanceClockDetailActivity extends MvpActivity<TeamView, TeamPresenter> implements TeamView, DatePickerHelper.DateSelectListener {

    @BindView(R.id.clock_detail_tab)
    public TabLayout mTabLayout;
    @BindView(R.id.clock_pager)
    public ViewPager mViewPager;

    @BindView(R.id.attendance_right)
    public TextView attendanceRight;
    @BindView(R.id.attendance_action)
    public TextView attendanceAction;
    @BindView(R.id.team_name)
    public TextView team_name;
    @BindView(R.id.team_time)
    public TextView team_time;
    @BindView(R.id.team_time_enter)
    public ImageView team_time_enter;

    /**
     * fragments and tabTitles are kept index-aligned: position i in both lists is the tab for
     * clockType i. classifyItems and createFragments rebuild them together.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public TitledPagerAdapter pagerAdapter;

    public int clockType = 0;//打卡明细类型：0 正常，1 迟到，2 早退，3 旷工，4 加班。5 外勤。6 未打卡
    public String time = "";//日期
    public String timeShow = "";//显示的日期
    public String orgId = "";//组织ID
    public String orgName = "";//组织名称

    /**
     * teamItems holds the raw records for the current team and date. The seven lists below are
     * derived from it by classifyItems, which clears and refills them each time rather than
     * replacing them.
     */
    public ArrayList<TeamItemVo> teamItems = new ArrayList<>();
    public ArrayList<TeamItemVo> normalItems = new ArrayList<>();
    public ArrayList<TeamItemVo> lateItems = new ArrayList<>();
    public ArrayList<TeamItemVo> earlyItems = new ArrayList<>();
    public ArrayList<TeamItemVo> absentItems = new ArrayList<>();
    public ArrayList<TeamItemVo> overtimeItems = new ArrayList<>();
    public ArrayList<TeamItemVo> outsideItems = new ArrayList<>();
    public ArrayList<TeamItemVo> unclockedItems = new ArrayList<>();

    /**
     * Starts a reload for the current orgId and time. The result comes back through showTeam or
     * showError. showTeam also dismisses the loading dialog shown here.
     */
    public void requestData() {
        DialogManager.showLoading(AttendanceClockDetailActivity.this);
        getPresenter().loadTeam(orgId, time);
    }

    /**
     * Missing extras leave the String fields null and clockType at 0. A missing list becomes an
     * empty list so classifyItems has something to iterate. Classification and fragment creation
     * must happen here, before setupViews, because the adapter and the tab loop there read
     * fragments and tabTitles.
     */
    public final void readIntent() {
        if (getIntent() != null) {
            clockType = getIntent().getIntExtra("type", 0);
            orgId = getIntent().getStringExtra("org_id");
            orgName = getIntent().getStringExtra("org_name");
            time = getIntent().getStringExtra("time");
            timeShow = getIntent().getStringExtra("timeShow");
            teamItems = (ArrayList<TeamItemVo>) getIntent().getSerializableExtra("list");
            if (teamItems == null) {
                teamItems = new ArrayList<>();
            }
        }
        classifyItems();
        createFragments();
    }

    public final void setupViews() {
        attendanceAction.setText("打卡明细");
        attendanceRight.setVisibility(View.GONE);

        pagerAdapter = new TitledPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's pages. The loop below needs one
        // tab for every entry in tabTitles, because a null from getTabAt would throw at
        // setCustomView.
        mTabLayout.setupWithViewPager(mViewPager);
        //使用自定义的布局效果
        LinearLayout view1 = (LinearLayout) mTabLayout.getChildAt(0);
        //设置LinearLayout的显示方法为SHOW_DIVIDER_MIDDLE
        view1.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        //得到drawable
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.tab_divider);
        //设置间隔Drawable
        view1.setDividerDrawable(drawable);
        //设置间隔的padding
        view1.setDividerPadding(20);
        //使用自定义的布局效果
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView customView = tab.getCustomView().findViewById(R.id.clock_tab_item);
            customView.setText(tabTitles.get(i));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                View customView = tab.getCustomView();
                // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so size_sp is
                // 16. The unselected label is therefore drawn at 16sp in textColor, with its text
                // copied from tab.getText().
                float size_dp = 16;
                float size_sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size_dp, getResources().getDisplayMetrics());
                TextView textView = customView.findViewById(R.id.clock_tab_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_sp);
                textView.setTextColor(getResources().getColor(R.color.textColor));
                textView.setText(tab.getText());
                tab.setCustomView(customView);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                View customView = tab.getCustomView();
                float size_dp = 18;
                // The same conversion gives 18, so the selected label grows to 18sp and is drawn
                // in clock_main.
                float size_sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size_dp, getResources().getDisplayMetrics());
                TextView textView = customView.findViewById(R.id.clock_tab_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_sp);
                textView.setTextColor(getResources().getColor(R.color.clock_main));
                textView.setText(tab.getText());
            }
        });
        //设置默认选择的Tab
        TabLayout.Tab tab = mTabLayout.getTabAt(clockType);
        // getTabAt returns null when clockType is outside 0..6. In that case the first tab stays
        // selected and no styling is applied here.
        if (tab != null) {
            tab.select();
            // Tab 0 is already selected after setupWithViewPager, so select() on it does not reach
            // onTabSelected. The selected styling is therefore repeated here by hand; other tabs
            // get it through the listener.
            if (clockType == 0) {
                View customView = tab.getCustomView();
                float size_dp = 18;
                float size_sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size_dp, getResources().getDisplayMetrics());
                TextView textView = customView.findViewById(R.id.clock_tab_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_sp);
                textView.setTextColor(getResources().getColor(R.color.clock_main));
                textView.setText(tab.getText());
            }
        }
        //团队名称
        team_name.setText(orgName);
        team_time.setText(timeShow);
    }

    /**
     * 归类打卡明细
     */
    public void classifyItems() {
        // Clearing first lets the method run again for each new response. Without it, records and
        // counts would accumulate across reloads.
        normalItems.clear();
        lateItems.clear();
        earlyItems.clear();
        absentItems.clear();
        overtimeItems.clear();
        outsideItems.clear();
        unclockedItems.clear();
        if (teamItems != null && !teamItems.isEmpty()) {
            for (TeamItemVo itemVo : teamItems) {
                // Records without attendance data are left out of every tab.
                if (itemVo.getAttendance() == null) {
                    continue;
                }
                TeamAttendanceVo attendanceVo = itemVo.getAttendance();
                // A record counts as normal when its normal flag is anything but "0", or when
                // isRecord is "0". Each check compares against the literal "0", so a null flag
                // counts as set. The checks are independent, so one record can land in several
                // tabs: a record with late "1", leaveEarly "1" and every other flag "0" appears
                // under both 迟到 and 早退.
                if (!"0".equals(attendanceVo.getNormal()) || "0".equals(attendanceVo.getIsRecord())) {
                    normalItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getLate())) {
                    lateItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getLeaveEarly())) {
                    earlyItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getAbsenteeism())) {
                    absentItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getOvertime())) {
                    overtimeItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getFieldPersonnel())) {
                    outsideItems.add(itemVo);
                }
                if (!"0".equals(attendanceVo.getNoCardSwiping())) {
                    unclockedItems.add(itemVo);
                }
            }
        }
        // Titles follow the clockType order 0..6 and carry the list size, so three late records
        // give "迟到 3". createFragments and setupViews rely on this order.
        tabTitles.clear();
        tabTitles.add("正常 " + normalItems.size());
        tabTitles.add("迟到 " + lateItems.size());
        tabTitles.add("早退 " + earlyItems.size());
        tabTitles.add("旷工 " + absentItems.size());
        tabTitles.add("加班 " + overtimeItems.size());
        tabTitles.add("外勤 " + outsideItems.size());
        tabTitles.add("未打卡 " + unclockedItems.size());
    }

    @Override
    public void onSessionExpired() {
        // The logout is posted to the UI thread, as in the other view callbacks, because it acts
        // on the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    /**
     * 时间选择
     */
    @Override
    public void onDateSelected(long date) {
        // The picked date arrives as a long and is passed on as its string form. It is shown in
        // Chinese format, while time is formatted as yyyy-MM-dd and then normalized before being
        // sent with the reload.
        String time1 = DateFormatUtils.formatChineseDate(String.valueOf(date));
        team_time.setText(time1);
        //时间
        time = DateFormatUtils.formatTimestamp(String.valueOf(date), "yyyy-MM-dd");
        time = DateFormatUtils.normalizeDate(time);
        requestData();
    }

    @Override
    public void showTeam(TeamVo team) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading dialog is dismissed even when team is null. In that case the current
                // lists, fragments and tabs are kept as they were.
                DialogManager.dismissAll();
                if (team != null) {
                    teamItems.clear();
                    if (team.getList() != null) {
                        teamItems.addAll(team.getList());
                    }
                    // Order matters here: the lists are refilled first, then the fragments and tab
                    // labels are rebuilt from them, and only then is the adapter notified.
                    classifyItems();
                    createFragments();
                    updateTabTitles();
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void showMessage(String notice) {
    }

    @Override
    public void showError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    /**
     * The request code used for the org picker. onActivityResult accepts only results that carry
     * this same code.
     */
    public int requestCode = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries data updates the team and reloads. Cancelling the
        // picker keeps the current org and makes no request.
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            orgId = data.getStringExtra("org_id");
            orgName = data.getStringExtra("org_name");
            team_name.setText(orgName);
            requestData();
        }
    }

    /**
     * Handles three kinds of click. The back view finishes the activity. The team name opens the
     * org picker with the current orgId. The date views open a date picker whose choice comes back
     * through onDateSelected.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_back:
                finish();
                break;
            case R.id.team_name: {
                Intent intent = new Intent(AttendanceClockDetailActivity.this, AttendanceOrgSelectActivity.class);
                intent.putExtra("org_id", orgId);
                startActivityForResult(intent, requestCode);
            }
            break;
            case R.id.team_time:
            case R.id.team_time_enter: {
                DatePickerHelper helper = new DatePickerHelper(AttendanceClockDetailActivity.this, AttendanceClockDetailActivity.this, true, false, false, false);
                helper.showAtNow("");
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks up the @BindView ids in
        // the inflated layout.
        setContentView(R.layout.clock_detail_layout);
        ButterKnife.bind(this);

        // readIntent must run before setupViews, because setupViews builds the adapter and tabs
        // from the lists that readIntent fills.
        readIntent();
        // 初始化视图
        setupViews();
    }

    @Override
    public TeamPresenter createPresenter() {
        return new TeamPresenter();
    }

    /**
     * Builds one fragment per title and gives it the list and type that match its index. With the
     * seven fixed titles, index i carries type i and the list for that outcome; for example, index
     * 3 gets absentItems with type 3.
     */
    public void createFragments() {
        fragments.clear();
        for (int i = 0; i < tabTitles.size(); i++) {
            ClockDetailFragment fragment = new ClockDetailFragment();
            Bundle args = new Bundle();
            if (i == 0) {
                args.putSerializable("dataList", normalItems);
                args.putInt("type", 0);
            }
            if (i == 1) {
                args.putSerializable("dataList", lateItems);
                args.putInt("type", 1);
            }
            if (i == 2) {
                args.putSerializable("dataList", earlyItems);
                args.putInt("type", 2);
            }
            if (i == 3) {
                args.putSerializable("dataList", absentItems);
                args.putInt("type", 3);
            }
            if (i == 4) {
                args.putSerializable("dataList", overtimeItems);
                args.putInt("type", 4);
            }
            if (i == 5) {
                args.putSerializable("dataList", outsideItems);
                args.putInt("type", 5);
            }
            if (i == 6) {
                args.putSerializable("dataList", unclockedItems);
                args.putInt("type", 6);
            }
            fragment.setArguments(args);
            fragments.add(fragment);
        }
    }

    /**
     * Requires the TabLayout to have at least as many tabs as tabTitles; otherwise getTabAt
     * returns null and the next call throws. Only the label text is rewritten here, not the size
     * or colour.
     */
    public void updateTabTitles() {
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.tab_item);
            }
            TextView customView = tab.getCustomView().findViewById(R.id.clock_tab_item);
            customView.setText(tabTitles.get(i));
        }
    }
}
