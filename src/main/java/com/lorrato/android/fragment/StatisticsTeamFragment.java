/*
 * Shows one organization's attendance summary for one day: late, early-leave and absent counts, an
 * attended/total ratio and a circular percentage. onActivityCreated reads the org id from the
 * arguments and today's date, wires the click handlers, then asks the presenter to load. The
 * presenter answers through showTeam or showError, which redraw on the main thread via
 * updateStatistics. Picking another date or organization changes date or orgId and reloads. The
 * count and detail rows open the clock detail screen with the last loaded record list.
 */
package com.lorrato.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorrato.android.R;
import com.lorrato.android.activity.AttendanceClockDetailActivity;
import com.lorrato.android.activity.AttendanceOrgSelectActivity;
import com.lorrato.android.custom.CircularProgressView;
import com.lorrato.android.entity.StaticVo;
import com.lorrato.android.entity.TeamVo;

import app.base.MvpActivity;
import app.project.sublist.MvpFragment;
import app.presenter.TeamPresenter;
import app.util.DatePickerHelper;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.TeamView;

/**
 * Acts as its own TeamView, date listener and click listener, so the presenter, the picker and the
 * views all call back into this one instance.
 */
public class StatisticsTeamFragment extends MvpFragment<TeamView,TeamPresenter> implements TeamView,DatePickerHelper.DateSelectListener,View.OnClickListener{

    @BindView(R.id.team_time)
    public TextView team_time;
    @BindView(R.id.team_time_enter)
    public ImageView team_time_enter;
    @BindView(R.id.team_name)
    public TextView team_name;
    @BindView(R.id.att_percent)
    public CircularProgressView att_percent;
    @BindView(R.id.team_percent)
    public TextView team_percent;
    @BindView(R.id.team_late)
    public TextView team_late;
    @BindView(R.id.leave_early)
    public TextView leave_early;
    @BindView(R.id.team_absent)
    public TextView team_absent;
    @BindView(R.id.team_att_detail)
    public TextView team_att_detail;
    @BindView(R.id.team_detail)
    public RelativeLayout team_detail;

    /**
     * Organization sent to the presenter; set from the arguments or the picker result, never from
     * a loaded record.
     */
    public String orgId;
    /**
     * Display name, updated from the picker result or from a loaded record with a usable name, and
     * passed to the detail screen.
     */
    public String orgName;
    /**
     * Day sent to the presenter and the detail screen, formatted as yyyy-MM-dd and then passed
     * through normalizeDate.
     */
    public String date;
    /**
     * Holds milliseconds after initArguments but seconds after a date is picked, since
     * onDateSelected divides by 1000.
     */
    public long timestamp = 0;
    /**
     * Never assigned in this class, so the org picker is started with 0, and onActivityResult does
     * not check it.
     */
    public int requestCode;

    /**
     * Last successful load; it stays null until the first showTeam, and the detail clicks do
     * nothing while it is null.
     */
    public TeamVo team=null;

    private Unbinder unbinder;

    /**
     * The picker value is formatted the same way initArguments formats currentTimeMillis, so it is
     * in milliseconds; the label and date string come from that raw value, then data reloads for
     * the new day.
     */
    @Override
    public void onDateSelected(long timestamp) {
        this.timestamp=timestamp/1000;
        String timestr = DateFormatUtils.formatChineseDate(String.valueOf(timestamp));
        date = DateFormatUtils.formatTimestamp(String.valueOf(timestamp),"yyyy-MM-dd");
        DateFormatUtils.toColonSeparated(date);
        date = DateFormatUtils.normalizeDate(date);
        team_time.setText(timestr);
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.team_time:
            case R.id.team_time_enter:
                // Opens the date picker with this fragment as listener, so a pick lands in
                // onDateSelected.
                DatePickerHelper helper = new DatePickerHelper(getActivity()
                        , this, true, false, false, false);
                helper.showAtNow("");
                break;
            case R.id.team_name:
                Intent intent=new Intent(getActivity(), AttendanceOrgSelectActivity.class);
                // The chosen organization returns through onActivityResult as org_id and org_name
                // extras.
                intent.putExtra("grade",0);
                startActivityForResult(intent,requestCode);
                break;
            case R.id.team_late:
                // Ignores the click until a first successful load has set team.
                if(team==null){
                    break;
                }
                intent=new Intent(getActivity(), AttendanceClockDetailActivity.class);
                // Types 1, 2 and 3 select the late, early-leave and absent lists; the detail rows
                // below send no type.
                intent.putExtra("type",1);
                intent.putExtra("org_id",orgId);
                intent.putExtra("org_name",orgName);
                intent.putExtra("time",date);
                // The detail screen gets both the normalized date for queries and the label text
                // for display.
                intent.putExtra("timeShow",team_time.getText().toString());
                // Passes the loaded record list; after showError it is the same list, emptied.
                intent.putExtra("list",team.getList());
                startActivity(intent);
                break;
            case R.id.leave_early:
                if(team==null){
                    break;
                }
                intent=new Intent(getActivity(), AttendanceClockDetailActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("org_id",orgId);
                intent.putExtra("org_name",orgName);
                intent.putExtra("time",date);
                intent.putExtra("timeShow",team_time.getText().toString());
                intent.putExtra("list",team.getList());
                startActivity(intent);
                break;
            case R.id.team_absent:
                if(team==null){
                    break;
                }
                intent=new Intent(getActivity(), AttendanceClockDetailActivity.class);
                intent.putExtra("type",3);
                intent.putExtra("org_id",orgId);
                intent.putExtra("org_name",orgName);
                intent.putExtra("time",date);
                intent.putExtra("timeShow",team_time.getText().toString());
                intent.putExtra("list",team.getList());
                startActivity(intent);
                break;
            case R.id.team_att_detail:
            case R.id.team_detail:
                if(team==null){
                    break;
                }
                intent=new Intent(getActivity(), AttendanceClockDetailActivity.class);
                intent.putExtra("org_id",orgId);
                intent.putExtra("org_name",orgName);
                intent.putExtra("time",date);
                intent.putExtra("timeShow",team_time.getText().toString());
                intent.putExtra("list",team.getList());
                startActivity(intent);
                break;
        }
    }

    /**
     * Ignores the request code: any OK result that carries org_id switches the organization and
     * reloads for the current date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == getActivity().RESULT_OK && data != null) {
            if (data.hasExtra("org_id")) {
                orgId = data.getStringExtra("org_id");
                orgName = data.getStringExtra("org_name");
                team_name.setText(orgName);
                loadData();

            }
        }
    }

    @Override
    public TeamPresenter createPresenter() {
        return new TeamPresenter();
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Shows a loading dialog that showTeam or showError dismiss; orgId and date must already be
     * set, which initArguments does before the first call.
     */
    public final void loadData(){
        DialogManager.showLoading(getActivity());
        getPresenter().loadTeam(orgId,date);
    }

    /**
     * Runs the logout on the main thread; the cast requires the host activity to be an
     * MvpActivity.
     */
    @Override
    public void onSessionExpired() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MvpActivity)getActivity()).logoutAndRedirect();
            }
        });
    }

    /**
     * Moves to the main thread, so the view updates run there whichever thread the presenter
     * answers on, then caches the record and redraws.
     */
    @Override
    public void showTeam(TeamVo vo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                team=vo;
                updateStatistics(team);
            }
        });
    }

    /**
     * Keeps the cached record but empties its list, so later detail clicks open with no records,
     * and resets the view to zeros.
     */
    @Override
    public void showError(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if(team!=null&&!team.getList().isEmpty()){
                    team.getList().clear();
                }
                updateStatistics(null);
            }
        });
    }

    /**
     * Null input draws the zero state; otherwise only the parts present in the record are redrawn,
     * so the counters keep their old values when the record has no StaticVo.
     */
    public void updateStatistics(TeamVo teamVo){
        // Unbind nulls the fields after onDestroyView, so a late presenter callback stops here
        // instead of touching views.
        if(team_name==null){
            return;
        }

        if(teamVo!=null){
            // An empty name or the literal text "null" blanks the label and keeps the previous
            // orgName.
            if(!TextUtils.isEmpty(teamVo.getOrganizationName())&&!"null".equals(teamVo.getOrganizationName())){
                orgName=teamVo.getOrganizationName();
                team_name.setText(orgName);
            }else{
                team_name.setText("");
            }
            if(teamVo.getStaticVo()!=null){
                StaticVo vo=teamVo.getStaticVo();
                team_late.setText("迟到  "+vo.getLate());
                leave_early.setText("早退  "+vo.getLeaveEarly());
                team_absent.setText("旷工  "+vo.getAbsenteeism());
                team_percent.setText(vo.getAttendance()+"/"+vo.getAll());
                // Skips the percentage when the total is empty or "0", which would divide by zero,
                // or when attendance is empty; the ring then keeps its previous progress.
                if(!TextUtils.isEmpty(vo.getAll())&&!"0".equals(vo.getAll())&&!TextUtils.isEmpty(vo.getAttendance())){
                    // Integer math truncates: attendance 7 of 9 gives 700 / 9 = 77.
                    int per=Integer.valueOf(vo.getAttendance())*100/Integer.valueOf(vo.getAll());
                    att_percent.setProgress(per);
                }
            }
        }else{
            team_percent.setText("0/0");
            att_percent.setProgress(0);
            team_late.setText("迟到  0");
            leave_early.setText("早退  0");
            team_absent.setText("旷工  0");
        }
    }

    /**
     * The org id comes from the fragment arguments, if there are any; the date defaults to today
     * from the current milliseconds.
     */
    public final void initArguments() {
        Bundle bundle=getArguments();
        if(bundle!=null){
            orgId=bundle.getString("org_id");
        }
        timestamp = System.currentTimeMillis();
        date = DateFormatUtils.formatTimestamp(String.valueOf(timestamp),"yyyy-MM-dd");
        date = DateFormatUtils.normalizeDate(date);
    }
    /**
     * Sets the date label from the formatter, or blank if it returns empty, and registers this
     * fragment on every view the click switch handles.
     */
    public final void initViews() {

        String timestr = DateFormatUtils.formatChineseDate("");
        if (!TextUtils.isEmpty(timestr)) {
            team_time.setText(timestr);
        } else {
            team_time.setText("");
        }

        team_time.setOnClickListener(this);
        team_time_enter.setOnClickListener(this);
        team_name.setOnClickListener(this);
        team_att_detail.setOnClickListener(this);
        team_detail.setOnClickListener(this);
        team_late.setOnClickListener(this);
        leave_early.setOnClickListener(this);
        team_absent.setOnClickListener(this);
    }

    /**
     * Order matters: initArguments sets the orgId and date that loadData sends, and initViews
     * relies on the fields bound in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initViews();
        loadData();
    }

    /**
     * Binds the annotated fields to the inflated layout and keeps the unbinder for onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.statistics_team_layout,container,false);
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    /**
     * Unbinds once and drops the handle, since a second unbind throws.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder!=null){
            unbinder.unbind();
            unbinder=null;
        }
    }
}
