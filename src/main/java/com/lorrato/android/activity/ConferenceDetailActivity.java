/*
 * Shows one meeting's details and lets the meeting's sender edit its title, attendees and reminder
 * times. onCreate binds the views, reads the intent extras, paints any meeting object passed in,
 * and asks the presenter to load the meeting only when an id is known but no object came with the
 * intent. Callbacks from the MeetingMineItemView interface are moved onto the UI thread, close the
 * loading dialog and repaint through showMeetingInfo. The attendee picker returns through
 * onActivityResult, and the reminder switch and check boxes set boolean fields. submitMeeting
 * turns those fields into a comma-separated reminder string for saveMeetingExtra.
 */
package com.lorrato.android.activity;

import android.app.Activity;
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
import com.lorrato.android.entity.ConferencePeopleVo;
import com.lorrato.android.entity.ConferenceStaffDetailVo;
import com.lorrato.android.entity.MeetingMineItemVo;

import app.base.MvpActivity;
import app.presenter.MeetingMinePresenter;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.MeetingMineItemView;

import java.util.ArrayList;

public class ConferenceDetailActivity extends MvpActivity<MeetingMineItemView,MeetingMinePresenter> implements MeetingMineItemView{

    @BindView(R.id.attendance_action)
    public TextView action;//标题
    @BindView(R.id.attendance_right)
    public TextView actionRight;//右标题
    @BindView(R.id.meeting_title_)
    public TextView meetingTitle;//会议标题
    @BindView(R.id.meeting_title)
    public EditText meetingTitleEdit;//可编辑的会议标题
    @BindView(R.id.meeting_start_time)
    public TextView meetingStartTime;
    @BindView(R.id.meeting_start_week)
    public TextView meeting_start_week;
    @BindView(R.id.meeting_start_date)
    public TextView meeting_start_date;
    @BindView(R.id.meeting_end_time)
    public TextView meetingEndTime;
    @BindView(R.id.meeting_end_week)
    public TextView meeting_end_week;
    @BindView(R.id.meeting_end_date)
    public TextView meeting_end_date;
    @BindView(R.id.meeting_room)
    public TextView meetingRoom;//会议室
    @BindView(R.id.meeting_people)
    public TextView meetingPeople;//参会人
    @BindView(R.id.meeting_people_li)
    public RelativeLayout meetingPeopleLi;
    @BindView(R.id.meeting_apply_linear)
    public LinearLayout meeting_apply_linear;
    @BindView(R.id.meeting_reminder_re)
    public RelativeLayout meeting_reminder_re;
    @BindView(R.id.meeting_apply_people)
    public TextView meeting_people;
    @BindView(R.id.meeting_remind_time)
    public TextView meeting_remind_time;
    @BindView(R.id.commit_btn)
    public TextView commit_btn;
    @BindView(R.id.select_peopel_arrow)
    public LinearLayout select_peopel_arrow;//下拉箭头
    @BindView(R.id.remind_arrow_right)
    public ImageView remind_arrow_right;//提醒开关
    @BindView(R.id.meeting_reminder_select)
    public LinearLayout meeting_reminder_select;//自定义选择提醒时间
    @BindView(R.id.meeting_reminder_txt)
    public LinearLayout meeting_reminder_txt;//提示现有提醒时间
    @BindView(R.id.reminder_15min_img)
    public ImageView reminder_15min_img;//15分钟选择框
    @BindView(R.id.reminder_30min_img)
    public ImageView reminder_30min_img;
    @BindView(R.id.reminder_1hour_img)
    public ImageView reminder_1hour_img;//一小时选择框

    /**
     * Taken from the "id" extra or from the passed meeting's own id; loadDetail and submitMeeting
     * send it to the presenter.
     */
    public String meetingId;
    /**
     * Compared as a string: only "1" makes the screen editable. updateEditMode, onClick and
     * submitMeeting all check it.
     */
    public String isSendPeople;
    public MeetingMineItemVo meetingInfo;
    /**
     * Attendees: rebuilt from the meeting in showMeetingInfo, replaced by the picker's result, and
     * sent to the picker under "select_staff".
     */
    public ArrayList<ConferenceStaffDetailVo> selectedStaff = new ArrayList<>();
    /**
     * In edit mode, "2" hides the commit button; no other value is tested.
     */
    public String status;//会议状态

    /**
     * Set by the first tap on the reminder switch; later taps only flip reminderCustom. In
     * submitMeeting, true stops the stored remind time from being sent again.
     */
    public Boolean reminderTouched = false;
    /**
     * True when the loaded meeting has a remind time that is neither empty nor "0". Only the first
     * switch tap reads it.
     */
    public Boolean reminderOn = false;
    /**
     * When true, submitMeeting builds the reminder string from the three flags below instead of
     * from the stored value.
     */
    public Boolean reminderCustom = false;
    /**
     * Flags for 15, 30 and 60 minutes, flipped by toggleReminder and read only in custom mode.
     */
    public Boolean remind15Min = false;
    public Boolean remind30Min = false;
    public Boolean remind60Min = false;


    /**
     * Clears focus on the title field so it does not open focused. It paints only a meeting that
     * came with the intent; otherwise loadDetail fetches it later.
     */
    public final void initTitleBar() {
        action.setText("会议详情");
        actionRight.setVisibility(View.GONE);
        meetingTitleEdit.clearFocus();
        if (meetingInfo!=null) {
            showMeetingInfo();
        }
    }

    /**
     * Fills every view from meetingInfo, rebuilds selectedStaff, sets the reminder switch, then
     * copies the sender flag and status from the meeting and applies them.
     */
    public void showMeetingInfo() {
        if (meetingInfo==null)
            return;
        meetingTitle.setText(meetingInfo.getTheme());
        meetingTitleEdit.setText(meetingInfo.getTheme());
        // The stored times are treated as seconds and scaled to milliseconds for formatting, e.g.
        // 1700000000 becomes 1700000000000. Long.valueOf throws NumberFormatException if a time is
        // missing or not numeric.
        long startTimeLong = Long.valueOf(meetingInfo.getStartTime()) * 1000;
        long finishTimeLong = Long.valueOf(meetingInfo.getFinishTime()) * 1000;
        // The full date-time strings are used only to look up the weekday label.
        String startTimeFormat = "yyyy.MM.dd   HH:mm";
        String endTimeFormat = "yyyy.MM.dd   HH:mm";
        String startTime = DateFormatUtils.formatTimestamp(String.valueOf(startTimeLong), startTimeFormat);
        String endTime = DateFormatUtils.formatTimestamp(String.valueOf(finishTimeLong), endTimeFormat);
        meetingStartTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(startTimeLong), "HH:mm"));
        meeting_start_week.setText(DateFormatUtils.weekdayChar(startTime));
        meeting_start_date.setText(DateFormatUtils.formatTimestamp(String.valueOf(startTimeLong), "yyyy.MM.dd"));
        meetingEndTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(finishTimeLong), "HH:mm"));
        meeting_end_week.setText(DateFormatUtils.weekdayChar(endTime));
        meeting_end_date.setText(DateFormatUtils.formatTimestamp(String.valueOf(finishTimeLong), "yyyy.MM.dd"));
        meetingRoom.setText("会议室："+meetingInfo.getConferenceRoomName());
        meeting_people.setText(meetingInfo.getSendName());
        // Names are joined with commas and empty names are skipped, but every attendee still goes
        // into selectedStaff. For names A, "", B the label reads "A,B" while selectedStaff holds
        // three entries.
        StringBuilder people = new StringBuilder();
        if (meetingInfo.getConferencePeoplePeople()!=null&&!meetingInfo.getConferencePeoplePeople().isEmpty()) {
            // The list is cleared only when the meeting has attendees. A null or empty list leaves
            // the previous selection in place even though the label becomes empty.
            selectedStaff.clear();
            for (int i = 0; i < meetingInfo.getConferencePeoplePeople().size(); i++) {
                ConferencePeopleVo item = meetingInfo.getConferencePeoplePeople().get(i);
                ConferenceStaffDetailVo staffDetailVo = new ConferenceStaffDetailVo();
                staffDetailVo.setId(item.getPeopleId());
                staffDetailVo.setName(item.getPeopleName());
                selectedStaff.add(staffDetailVo);
                if (!TextUtils.isEmpty(item.getPeopleName())) {
                    if (people.length() > 0) {
                        people.append(",");
                    }
                    people.append(item.getPeopleName());
                }
            }
        }
        meetingPeople.setText(people.toString());
        String remindTime = meetingInfo.getRemindTime();
        // An empty time or "0" means the reminder is off. Any other value is shown before the
        // suffix as it is, e.g. "15" gives "15分钟前提醒" and "15,30" gives "15,30分钟前提醒".
        if (!TextUtils.isEmpty(remindTime) && !"0".equals(remindTime)) {
            meeting_remind_time.setText(meetingInfo.getRemindTime() + "分钟前提醒");
            remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_on);
            reminderOn = true;
        } else {
            meeting_remind_time.setText("参会人提醒");
            remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_off);
            reminderOn = false;
        }

        // The loaded meeting's flags replace those from the intent before the edit mode is
        // applied.
        isSendPeople = meetingInfo.getIsSendPeople();
        status = meetingInfo.getStatus();
        updateEditMode();
    }

    /**
     * 更新编辑模式
     */
    public void updateEditMode() {
        // The sender ("1") gets the reminder row and the editable title, and the applicant row is
        // hidden. Any other value, null included, gives the read-only layout without the commit
        // button or attendee arrow.
        if ("1".equals(isSendPeople)) {//可编辑
            meeting_apply_linear.setVisibility(View.GONE);

            meeting_reminder_re.setVisibility(View.VISIBLE);

            meetingTitle.setVisibility(View.INVISIBLE);

            meetingTitleEdit.setVisibility(View.VISIBLE);
            if ("2".equals(status)) {
                select_peopel_arrow.setVisibility(View.VISIBLE);
                remind_arrow_right.setVisibility(View.VISIBLE);
                commit_btn.setVisibility(View.GONE);
            } else {
                select_peopel_arrow.setVisibility(View.VISIBLE);
                remind_arrow_right.setVisibility(View.VISIBLE);
                commit_btn.setVisibility(View.VISIBLE);
            }

        } else {
            meeting_apply_linear.setVisibility(View.VISIBLE);

            meeting_reminder_re.setVisibility(View.GONE);

            meetingTitle.setVisibility(View.VISIBLE);

            meetingTitleEdit.setVisibility(View.INVISIBLE);

            commit_btn.setVisibility(View.GONE);
            select_peopel_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSessionExpired() {
    }

    /**
     * A null result only closes the dialog and leaves the current display as it is.
     */
    @Override
    public void showMeetingMineItem(final MeetingMineItemVo info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if (info!=null) {
                    meetingInfo = info;
                    showMeetingInfo();
                }
            }
        });
    }

    /**
     * Closes the loading dialog opened by loadDetail or the commit tap, then shows the message.
     */
    @Override
    public void showError(final String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast(errorMsg);
            }
        });
    }

    /**
     * 保存会议信息
     */
    public void submitMeeting() {
        // Does nothing until a meeting is loaded. The edited title is used only for the sender,
        // and an empty title falls back to the stored theme.
        if (meetingInfo!=null) {
            String theme = meetingInfo.getTheme();
            if ("1".equals(isSendPeople)) {
                theme = meetingTitleEdit.getText().toString();
            }
            if (TextUtils.isEmpty(theme)) {
                theme = meetingInfo.getTheme();
            }
            StringBuilder alertStr = new StringBuilder();
            // Custom mode joins the checked flags in a fixed order, e.g. 30 and 60 checked gives
            // "30,60" and none checked gives "". Otherwise, once the switch has been touched, ""
            // is sent to turn the reminder off; if it was never touched, the stored time is kept
            // and null becomes "".
            if (reminderCustom) {
                if (remind15Min) {
                    alertStr.append("15");
                }
                if (remind30Min) {
                    if (alertStr.length()>0) {
                        alertStr.append(",");
                    }
                    alertStr.append("30");
                }
                if (remind60Min) {
                    if (alertStr.length() > 0) {
                        alertStr.append(",");
                    }
                    alertStr.append("60");
                }
            } else {
                alertStr.append(reminderTouched || meetingInfo.getRemindTime() == null ? "" : meetingInfo.getRemindTime());
            }
            // Apart from the title and reminder, every field goes back unchanged from meetingInfo,
            // except conferencePeople, which onActivityResult may have replaced.
            getPresenter().saveMeetingExtra(meetingId, theme, meetingInfo.getRelationProject(),meetingInfo.getHost(),meetingInfo.getNoteTaker(),meetingInfo.getConferencePeople(),meetingInfo.getInform(),meetingInfo.getTechnologicalProcess(),meetingInfo.getConferenceRoomId(),meetingInfo.getStartTime(),meetingInfo.getFinishTime(),alertStr.toString());
        }
    }

    /**
     * The result text is ignored; success always shows the same toast.
     */
    @Override
    public void showMessage(String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("提交成功！");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the picker launch in onClick.
        if (requestCode==0&&resultCode== Activity.RESULT_OK) {
            selectedStaff = (ArrayList<ConferenceStaffDetailVo>) data.getSerializableExtra("select_staff");
            // When more than one entry comes back, the last one is dropped, e.g. three entries
            // become two. A single entry is kept.
            if (selectedStaff != null && selectedStaff.size()>1) {
                selectedStaff.remove(selectedStaff.size()-1);
            }
            // Ids and names are joined in the same order. Ids 7 and 9 become "7,9" in
            // conferencePeople, which submitMeeting sends next.
            StringBuilder sb = new StringBuilder();
            StringBuilder people = new StringBuilder();
            for (int i = 0; i < selectedStaff.size(); i++) {
                if (i!=0) {
                    sb.append(",");
                    people.append(",");
                }
                sb.append(selectedStaff.get(i).getId());
                people.append(selectedStaff.get(i).getName());
            }
            meetingPeople.setText(people.toString());
            if (meetingInfo!=null) {
                meetingInfo.setConferencePeople(sb.toString());
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_back:
                finish();
                break;
            case R.id.commit_btn:
                // The loading dialog is closed by the showMessage or showError callback.
                DialogManager.showLoading(this);
                submitMeeting();
                break;
            case R.id.meeting_people_li:
                // Only the sender may open the picker, which starts from the current selection.
                if ("1".equals(isSendPeople)) {
                    Intent intent = new Intent(this, ConferenceAttendeeActivity.class);
                    intent.putExtra("select_staff",selectedStaff);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.remind_arrow_right:
                if ("1".equals(isSendPeople)) {
                    // The first tap flips the state the meeting was loaded with: a reminder that
                    // was on turns off, and one that was off enters custom mode. After that, each
                    // tap toggles custom mode.
                    if (!reminderTouched) {
                        reminderTouched = true;
                        if (reminderOn) {
                            remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_off);
                            reminderCustom = false;
                        } else {
                            remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_on);
                            reminderCustom = true;
                        }
                    } else {
                        reminderCustom = !reminderCustom;
                    }

                    if (reminderCustom) {
                        remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_on);
                        meeting_reminder_txt.setVisibility(View.GONE);
                        meeting_reminder_select.setVisibility(View.VISIBLE);
                        // The flags are set to false, true, true and then each is toggled, so 15
                        // minutes ends up checked and 30 and 60 unchecked. The toggles also
                        // repaint all three boxes to match.
                        remind15Min = false;
                        remind30Min = true;
                        remind60Min = true;
                        toggleReminder(0);
                        toggleReminder(1);
                        toggleReminder(2);
                    } else {
                        // The flags are left as they are; submitMeeting ignores them while
                        // reminderCustom is false.
                        remind_arrow_right.setBackgroundResource(R.drawable.meeting_switch_off);
                        meeting_reminder_txt.setVisibility(View.VISIBLE);
                        meeting_remind_time.setText("参会人提醒");
                        meeting_reminder_select.setVisibility(View.GONE);
                    }
                }
                break;
            // Box taps are not limited to the sender; they only matter at submit time in custom
            // mode.
            case R.id.reminder_15min:
                toggleReminder(0);
                break;
            case R.id.reminder_30min:
                toggleReminder(1);
                break;
            case R.id.reminder_1hour:
                toggleReminder(2);
                break;
            default:
                break;
        }
    }

    /**
     * Positions 0, 1 and 2 stand for 15, 30 and 60 minutes. Each flips its flag and repaints its
     * box; other positions do nothing.
     */
    public void toggleReminder(int position) {
        switch (position) {
            case 0:
                remind15Min = !remind15Min;
                if (remind15Min) {
                    reminder_15min_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_15min_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            case 1:
                remind30Min = !remind30Min;
                if (remind30Min) {
                    reminder_30min_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_30min_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            case 2:
                remind60Min = !remind60Min;
                if (remind60Min) {
                    reminder_1hour_img.setBackgroundResource(R.drawable.box_selected);
                } else {
                    reminder_1hour_img.setBackgroundResource(R.drawable.box_unselected);
                }
                break;
            default:
                break;
        }
    }


    /**
     * The order matters: views must be bound before they are used, and the extras must be read
     * before initTitleBar and loadDetail check meetingInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conference_detail_layout);
        ButterKnife.bind(this);
        readIntentExtras();
        initTitleBar();
        loadDetail();
    }

    /**
     * Fetches only when an id is known and no meeting was passed. The result arrives in
     * showMeetingMineItem or showError, and both close this dialog.
     */
    public final void loadDetail() {
        if (!TextUtils.isEmpty(meetingId) && meetingInfo==null) {
            DialogManager.showLoading(this);
            getPresenter().loadMeetingMine(meetingId);
        }
    }

    /**
     * A serialized "info" meeting takes priority: its id, sender flag and status replace the
     * separate extras.
     */
    public final void readIntentExtras() {
        meetingId = getIntent().getStringExtra("id");
        isSendPeople = getIntent().getStringExtra("is_send_people");
        status = getIntent().getStringExtra("status");
        meetingInfo = (MeetingMineItemVo) getIntent().getSerializableExtra("info");
        if (meetingInfo!=null) {
            meetingId = meetingInfo.getId();
            isSendPeople = meetingInfo.getIsSendPeople();
            status = meetingInfo.getStatus();
        }
    }

    /**
     * Supplies the presenter for the MvpActivity base class.
     */
    @Override
    public MeetingMinePresenter createPresenter() {
        return new MeetingMinePresenter();
    }
}
