/*
 * Leave-request form that binds its fields, loads four urgency levels, and lets the user pick
 * start and end times and an urgency level. onClick maps view ids to a shared date picker or an
 * option dialog. Those call back into onDateSelected or onItemSelected, which write the choice
 * into the matching TextView. pickTarget is the state that tells onDateSelected which time field
 * the current pick belongs to.
 */
package com.lorrato.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.LinkageVo;

import app.base.MvpActivity;
import app.dialog.OptionDialog;
import app.presenter.BasePresenter;
import app.util.DateFormatUtils;
import app.util.DatePickerHelper;

import java.util.ArrayList;

public class MatterLeaveActivity extends MvpActivity implements
        DatePickerHelper.DateSelectListener, OptionDialog.ItemSelectListener {

    @BindView(R.id.applicant_name) public TextView applicant_name;
    @BindView(R.id.applicant_job_name) public TextView applicant_job_name;
    @BindView(R.id.applicant_depart_name) public TextView applicant_depart_name;
    @BindView(R.id.work_overtime) public RelativeLayout work_overtime;
    @BindView(R.id.work_overtime_name) public TextView work_overtime_name;
    @BindView(R.id.leave_type) public RelativeLayout leave_type;
    @BindView(R.id.leave_type_name) public TextView leave_type_name;
    @BindView(R.id.start_time) public RelativeLayout start_time;
    @BindView(R.id.start_time_name) public TextView start_time_name;
    @BindView(R.id.end_time) public RelativeLayout end_time;
    @BindView(R.id.end_time_name) public TextView end_time_name;
    @BindView(R.id.remaining_balance_name) public TextView remaining_balance_name;
    @BindView(R.id.attachment_name) public TextView attachment_name;
    @BindView(R.id.leave_reason_edit) public EditText leave_reason_edit;
    @BindView(R.id.job_agent_edit) public EditText job_agent_edit;
    @BindView(R.id.job_agent_name_edit) public EditText job_agent_name_edit;
    @BindView(R.id.job_agent_depart_edit) public EditText job_agent_depart_edit;
    @BindView(R.id.emergence_type) public RelativeLayout emergence_type;
    @BindView(R.id.emergence_type_name) public TextView emergence_type_name;
    @BindView(R.id.additional_notes_edit) public EditText additional_notes_edit;

    /**
     * Created on the first start or end pick and reused for both fields.
     */
    public DatePickerHelper timePicker;
    public OptionDialog linkageDialog;
    /**
     * Urgency options shown by the option dialog; filled once in onCreate, so the ids run "0" to
     * "3" in display order.
     */
    public ArrayList<LinkageVo> emergenceTypes = new ArrayList<>();

    public final void initEmergenceTypes() {
        LinkageVo linkageVo = new LinkageVo();
        linkageVo.setId("0");
        linkageVo.setName("普通");
        emergenceTypes.add(linkageVo);

        linkageVo = new LinkageVo();
        linkageVo.setId("1");
        linkageVo.setName("普通紧急");
        emergenceTypes.add(linkageVo);

        linkageVo = new LinkageVo();
        linkageVo.setId("2");
        linkageVo.setName("重要");
        emergenceTypes.add(linkageVo);

        linkageVo = new LinkageVo();
        linkageVo.setId("3");
        linkageVo.setName("重要紧急");
        emergenceTypes.add(linkageVo);
    }

    /**
     * A new dialog is built on every tap. It preselects position 0, the first urgency level,
     * whatever was chosen before.
     */
    public void showEmergenceTypeDialog() {
        linkageDialog = new OptionDialog<>(this, R.style.dialog, emergenceTypes);
        linkageDialog.setListener(this);
        linkageDialog.setPosition(0);
        linkageDialog.show();
    }

    /**
     * 0 means the start time is being picked and 1 the end time. It must be set before the picker
     * opens, because onDateSelected reads it when the pick returns.
     */
    public int pickTarget = 0;

    public void showStartTimePicker() {
        pickTarget = 0;
        if(timePicker == null) {
            timePicker = new DatePickerHelper(this, this, true, true, true, true);
        }
        timePicker.show();
    }

    public void showEndTimePicker() {
        pickTarget = 1;
        if(timePicker == null) {
            timePicker = new DatePickerHelper(this, this, true, true, true, true);
        }
        timePicker.show();
    }

    @Override
    public void onDateSelected(long l) {
        // Only the raw value l is formatted below.
        long seconds = l / 1000L;
        String date = DateFormatUtils.formatTimestamp(String.valueOf(l), "yyyy-MM-dd HH:mm:ss");
        // Any pickTarget other than 0 writes to the end field.
        if(pickTarget == 0) {
            start_time_name.setText(date);
        } else {
            end_time_name.setText(date);
        }
    }

    @Override
    public void onItemSelected(Object object, int position) {
        // The object is cast to LinkageVo, so the dialog must list only emergenceTypes entries;
        // only the name is displayed.
        LinkageVo linkageVo = (LinkageVo) object;
        String id = linkageVo.getId();
        emergence_type_name.setText(linkageVo.getName());
    }

    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.matter_back: finish(); break;
            case R.id.emergence_type: showEmergenceTypeDialog(); break;
            case R.id.start_time: showStartTimePicker(); break;
            case R.id.end_time: showEndTimePicker(); break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matter_leave_layout);
        // Binding must come before anything touches the view fields.
        ButterKnife.bind(this);

        initEmergenceTypes();
        setupNoOp();
        setupPlaceholder();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void setupNoOp() { }

    public final void setupPlaceholder() { }
}
