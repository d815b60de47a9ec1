/*
 * A screen for confirming a meeting-room booking: it shows the date, times, weekday and room
 * passed in by the caller, and collects a title, attendees and optional reminders. onCreate binds
 * the views, reads the intent extras into fields, then fills the views from those fields.
 * Attendees come back from a picker screen through onActivityResult and are kept in selectedStaff.
 * The commit button hands the joined attendee ids, the reminder list and the room's start and end
 * times to the presenter. The presenter answers through showMessage on success, which closes the
 * screen, or through showError.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.MeetingMineItemVo;

import app.base.MvpActivity;
import app.presenter.MeetingMinePresenter;
import app.util.DateFormatUtils;
import app.view.MeetingMineItemView;

import java.util.ArrayList;

/**
 * The activity is both the MVP view and the owner of its presenter, which createPresenter
 * supplies.
 */
public class ConferenceCommitDetailActivity extends MvpActivity<MeetingMineItemView, MeetingMinePresenter> implements MeetingMineItemView {

    @BindView(R.id.attendance_action)
    public TextView action;
    @BindView(R.id.attendance_right) public TextView actionRight;
    @BindView(R.id.meeting_title)
    public EditText meetingTitle;
    @BindView(R.id.meeting_start_time)
    public TextView meetingStartTime;
    @BindView(R.id.meeting_start_week)
    public TextView meetingStartWeek;
    @BindView(R.id.meeting_start_date)
    public TextView meetingStartDate;
    @BindView(R.id.meeting_end_time)
    public TextView meetingEndTime;
    @BindView(R.id.meeting_end_week)
    public TextView meetingEndWeek;
    @BindView(R.id.meeting_end_date)
    public TextView meetingEndDate;
    @BindView(R.id.meeting_room)
    public TextView meetingRoom;
    @BindView(R.id.meeting_people)
    public TextView meetingPeople;
    @BindView(R.id.meeting_people_li)
    public RelativeLayout meetingPeopleLi;
    @BindView(R.id.meeting_reminder_switch)
    public ImageView meetingReminderSwitch;
    @BindView(R.id.meeting_reminder_txt)
    public LinearLayout meetingReminderTxt;
    @BindView(R.id.meeting_reminder_select)
    public LinearLayout meetingReminderSelect;
    @BindView(R.id.commit_btn)
    public TextView commitBtn;
    @BindView(R.id.select_peopel_arrow)
    public LinearLayout select_peopel_arrow;
    @BindView(R.id.meeting_reminder_re)
    public RelativeLayout meeting_reminder_re;

    @BindView(R.id.reminder_15min_img)
    public ImageView reminder_15min_img;
    @BindView(R.id.reminder_30min_img)
    public ImageView reminder_30min_img;
    @BindView(R.id.reminder_1hour_img)
    public ImageView reminder_1hour_img;

    /**
     * Filled only by readIntentExtras; a missing extra leaves its field null.
     */
    public String date, startTime, endTime, week, roomName, roomId;
    /**
     * Sent with the picker request and checked in onActivityResult, so both must use this same
     * value.
     */
    public int staffRequestCode = 1;
    /**
     * Sent to the picker as its preselection and replaced whole by what the picker returns. Its
     * ids become the attendee list on submit.
     */
    public ArrayList<ConferenceStaffDetailVo> selectedStaff = new ArrayList<>();
    /**
     * Each reminder flag is flipped by toggleReminder. The three choices count on submit only
     * while reminderOn is true.
     */
    public Boolean reminderOn = false, reminder15MinOn = false, reminder30MinOn = false, reminder1HourOn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.meeting_commit_detail_layout);
        ButterKnife.bind(this);
        // ButterKnife.bind must run before fillDetails so that the view fields are set.
        // readIntentExtras must run first too, since fillDetails reads its fields.
        readIntentExtras();
        fillDetails();
    }

    /**
     * Only one date and one weekday are passed in, so the start and end rows show the same day.
     */
    public final void fillDetails() {
        action.setText("会议详情");
        actionRight.setVisibility(View.GONE);

        meetingStartTime.setText(startTime);
        meetingStartDate.setText(date);
        meetingEndTime.setText(endTime);
        meetingEndDate.setText(date);
        meetingEndWeek.setText(week);
        meetingStartWeek.setText(week);
        meetingRoom.setText("会议室：" + roomName);
        // Left blank until the picker returns a selection.
        meetingPeople.setText("");

        meetingTitle.clearFocus();
    }

    @Override
    public MeetingMinePresenter createPresenter() {
        return new MeetingMinePresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a cancelled pick, leaves the current selection and its text
        // unchanged.
        if (requestCode == staffRequestCode && resultCode == RESULT_OK) {
            selectedStaff = (ArrayList<ConferenceStaffDetailVo>) data.getSerializableExtra("select_staff");
            // when more than one entry comes back, the last one is dropped
            if (selectedStaff != null && selectedStaff.size() > 1) {
                selectedStaff.remove(selectedStaff.size() - 1);
            }
            // Names are joined with commas and no trailing comma, so Ann and Bo give "Ann,Bo".
            StringBuilder staffNames = new StringBuilder();
            for (int i = 0; i < selectedStaff.size(); i++) {
                if (i != 0) {
                    staffNames.append(",");
                }
                staffNames.append(selectedStaff.get(i).getName());
            }
            meetingPeople.setText(staffNames.toString());
        }
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed here do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_back: {
                finish();
                break;
            }
            case R.id.commit_btn: {
                // Submits only with a non-empty title; otherwise a prompt toast is shown and
                // nothing is sent.
                if (!TextUtils.isEmpty(meetingTitle.getText().toString())) {
                    submitMeeting();
                } else {
                    showToast("请输入会议主题");
                }
                break;
            }
            case R.id.meeting_people_li: {
                Intent intent = new Intent(this, ConferenceAttendeeActivity.class);
                intent.putExtra("select_staff", selectedStaff);
                // The chosen staff arrive in onActivityResult under the same "select_staff" key.
                startActivityForResult(intent, staffRequestCode);
                break;
            }
            case R.id.meeting_reminder_switch: {
                reminderOn = !reminderOn;
                if (reminderOn) {
                    meetingReminderSwitch.setBackgroundResource(R.drawable.meeting_switch_on);
                    meetingReminderTxt.setVisibility(View.GONE);
                    meetingReminderSelect.setVisibility(View.VISIBLE);
                    // after the three toggles only the 15-minute reminder is selected
                    reminder30MinOn = reminder1HourOn = true;
                    reminder15MinOn = false;
                    toggleReminder(0);
                    toggleReminder(1);
                    toggleReminder(2);
                } else {
                    meetingReminderSwitch.setBackgroundResource(R.drawable.meeting_switch_off);
                    meetingReminderTxt.setVisibility(View.VISIBLE);
                    meetingReminderSelect.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.reminder_15min: {
                toggleReminder(0);
                break;
            }
            case R.id.reminder_30min: {
                toggleReminder(1);
                break;
            }
            case R.id.reminder_1hour: {
                toggleReminder(2);
                break;
            }
        }
    }

    /**
     * Index 0, 1 and 2 stand for 15, 30 and 60 minutes. Each call flips that flag and shows the
     * checked or unchecked box to match. Any other index is ignored.
     */
    public void toggleReminder(int min) {
        switch (min) {
            case 0: {
                reminder15MinOn = !reminder15MinOn;
                if (reminder15MinOn) {
                    reminder_15min_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_15min_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            }
            case 1: {
                reminder30MinOn = !reminder30MinOn;
                if (reminder30MinOn) {
                    reminder_30min_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_30min_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            }
            case 2: {
                reminder1HourOn = !reminder1HourOn;
                if (reminder1HourOn) {
                    reminder_1hour_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_1hour_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            }
        }
    }

    public void submitMeeting() {
        String title = TextUtils.isEmpty(meetingTitle.getText().toString()) ? "会议" : meetingTitle.getText().toString();
        // The joined strings take the form date, space, time and go to DateFormatUtils for
        // conversion.
        String startTimeSeconds = DateFormatUtils.parseMinuteToSeconds(date + " " + startTime);
        String endTimeSeconds = DateFormatUtils.parseMinuteToSeconds(date + " " + endTime);

        // Ids are comma-joined in selection order; an empty selection gives "".
        StringBuilder staffIds = new StringBuilder();
        for (int i = 0; i < selectedStaff.size(); i++) {
            if (i != 0) {
                staffIds.append(",");
            }
            staffIds.append(selectedStaff.get(i).getId());
        }

        // Builds a comma list of minutes in fixed order. The length checks stop a leading comma,
        // so 30 and 60 alone give "30,60", and 15 with 60 gives "15,60". With the switch off the
        // list is "".
        StringBuilder reminder = new StringBuilder();
        if (reminderOn) {
            if (reminder15MinOn) {
                reminder.append("15");
            }
            if (reminder30MinOn) {
                if (reminder.length() > 0) {
                    reminder.append(",");
                }
                reminder.append("30");
            }
            if (reminder1HourOn) {
                if (reminder.length() > 0) {
                    reminder.append(",");
                }
                reminder.append("60");
            }
        }
        // The positions given "" get no value from this screen.
        getPresenter().saveMeeting(title, "", "", "", staffIds.toString(), "", "", roomId, startTimeSeconds, endTimeSeconds, reminder.toString());
    }

    @Override
    public void showMeetingMineItem(MeetingMineItemVo vo) {

    }

    @Override
    public void showError(String msg) {
        // The toast must run on the main thread. Posting makes this work from whatever thread the
        // presenter calls back on. The screen stays open with its input, so the booking can be
        // changed and sent again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    @Override
    public void onSessionExpired() {

    }

    /**
     * The success path. It posts to the main thread, shows a toast, reports RESULT_OK to the
     * caller and closes.
     */
    @Override
    public void showMessage(String requestUrl) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("成功");
                // setResult has to come before finish for the caller to receive RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Extra keys must match what the caller puts, spelled exactly as written here.
     */
    public final void readIntentExtras() {
        date = getIntent().getStringExtra("dateStr");
        startTime = getIntent().getStringExtra("timeStartStr");
        endTime = getIntent().getStringExtra("timeEndStr");
        week = getIntent().getStringExtra("weekStr");
        roomName = getIntent().getStringExtra("meetintRoomName");
        roomId = getIntent().getStringExtra("meetintRoomId");
    }
}
