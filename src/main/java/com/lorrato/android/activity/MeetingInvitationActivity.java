/*
 * Collects a meeting invitation for a group chat and sends it as a JSON sendMessage event over the
 * IM websocket service. The invitation holds a title, a second text field sent as meetingType,
 * start and end times, invitees and a remark. onCreate binds the views and reads groupId and ftype
 * from the launching intent. The pickers put readable text in their TextViews and machine values
 * in the view tags: seconds for times, comma-joined ids for invitees. The send button runs
 * validateInput before sendInvitation, because sendInvitation reads those tags without null
 * checks, and the screen finishes only when the socket accepts the message.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;

import app.base.BaseActivity;
import app.util.DatePickerHelper;
import app.util.DateFormatUtils;
import im.websocket.IMSocketServiceManager;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingInvitationActivity extends BaseActivity implements DatePickerHelper.DateSelectListener {
    public String accessToken;
    public TextView actionTitle;
    public String chatType;
    public TextView invitation_user_end_time;
    public TextView invitation_user_start_time;
    public TextView invitation_user_user;
    /**
     * Created on the first time-picker click and then reused for both the start and the end time.
     */
    public DatePickerHelper popWin;
    public EditText txt_fromUserMather;
    public EditText txt_fromUserName;
    public EditText txt_remake;
    public String groupId;
    /**
     * Tells onDateSelected which time field to fill; showStartTimePicker or showEndTimePicker sets
     * it just before the shared picker opens.
     */
    public Boolean isStart = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_invitation_activity);
        initView();
        readIntentExtras();
    }

    public void closeActivity() {
        finish();
    }

    public final void readIntentExtras() {
        this.groupId = getIntent().getStringExtra("groupId");
        this.chatType = getIntent().getStringExtra("ftype");
        // Read once here and later sent as the request's accessToken field, so this screen never
        // sees a later change to the value.
        this.accessToken = TdApplication.i().b();
    }

    public final void initView() {
        this.actionTitle = (TextView) findViewById(R.id.setting_action);
        this.actionTitle.setText("会议邀请");
        this.txt_fromUserName = (EditText) findViewById(R.id.et_initiateTitle);
        this.txt_fromUserMather = (EditText) findViewById(R.id.et_initiateMother);
        this.invitation_user_start_time = (TextView) findViewById(R.id.tv_timeStart);
        this.invitation_user_end_time = (TextView) findViewById(R.id.tv_timeEnd);
        this.txt_remake = (EditText) findViewById(R.id.et_remake);
        this.invitation_user_user = (TextView) findViewById(R.id.tv_groupUser);
    }

    /**
     * Dispatches by view id and ignores ids not listed; sending happens only when validateInput
     * returns true.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                closeActivity();
                break;
            case R.id.btn_initiate:
                if (validateInput().booleanValue()) {
                    sendInvitation();
                }
                break;
            case R.id.ll_groupUser:
                openGroupUserPicker();
                break;
            case R.id.ll_timeEnd:
                showEndTimePicker();
                break;
            case R.id.ll_timeStart:
                showStartTimePicker();
                break;
        }
    }

    public final void openGroupUserPicker() {
        Intent intent = new Intent(this, ChooseGroupUserActivity.class);
        intent.putExtra("groupId", this.groupId);
        // Request code 1 pairs with the check in onActivityResult, which also needs result code 1
        // from the chooser.
        startActivityForResult(intent, 1);
    }

    public void showStartTimePicker() {
        this.isStart = true;
        // Hides the keyboard so it does not cover the picker. Flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS, and the title field's window token stands for the
        // whole window.
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.txt_fromUserName.getWindowToken(), 2);
        }
        if (this.popWin == null) {
            // The activity is both the context and the selection listener. Whichever picker method
            // runs first creates the helper, and later calls reuse it.
            this.popWin = new DatePickerHelper(this, this, true, true, true, false);
        }
        this.popWin.show();
    }

    public void showEndTimePicker() {
        this.isStart = false;
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.txt_fromUserName.getWindowToken(), 2);
        }
        if (this.popWin == null) {
            this.popWin = new DatePickerHelper(this, this, true, true, true, false);
        }
        this.popWin.show();
    }

    @Override
    public void onDateSelected(long timestamp) {
        String str = DateFormatUtils.formatTimestamp(String.valueOf(timestamp), "yyyy-MM-dd HH:mm");
        // the tag keeps the chosen time in seconds
        if (this.isStart.booleanValue()) {
            this.invitation_user_start_time.setText(str);
            // Integer division drops the remainder, so a timestamp of 90999 stores the tag "90".
            this.invitation_user_start_time.setTag((timestamp / 1000) + "");
        } else {
            this.invitation_user_end_time.setText(str);
            this.invitation_user_end_time.setTag((timestamp / 1000) + "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1; a cancelled chooser keeps the earlier selection. data is used
        // without a check, so the chooser must return both lists, and ids needs at least as many
        // entries as names.
        if (requestCode == 1 && resultCode == 1) {
            ArrayList<String> names = data.getStringArrayListExtra("name");
            ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
            StringBuilder builderName = new StringBuilder();
            StringBuilder builderID = new StringBuilder();
            int i = 0;
            int size = names.size();
            // Joins names and ids in the same order with commas, with no trailing comma. For
            // example, names [a, b] with ids [3, 7] give the text "a,b" and the tag "3,7". An
            // empty result gives empty strings, which validateInput rejects.
            while (i < size) {
                String name = names.get(i);
                int id = ids.get(i).intValue();
                builderName.append(name);
                builderID.append("" + id);
                i++;
                if (i != size) {
                    builderName.append(",");
                    builderID.append(",");
                }
            }
            this.invitation_user_user.setText(builderName);
            // sendInvitation sends this tag, not the shown text, as invitedIds.
            this.invitation_user_user.setTag(builderID.toString());
        }
    }

    public final void sendInvitation() {
        // Each send gets a new random id, so a retry after a failed send carries a different
        // messageId.
        String messageId = UUID.randomUUID().toString();
        String fname = this.txt_fromUserName.getText().toString().trim();
        String fmather = this.txt_fromUserMather.getText().toString().trim();
        String memo = this.txt_remake.getText().toString().trim();
        JSONObject reqObj = new JSONObject();
        JSONObject bodyObj = new JSONObject();
        // messageType "4" marks this payload; the memo screen sends "5" in the same envelope. If a
        // put throws, the exception is only printed and the partly filled object is still sent.
        try {
            bodyObj.put("toid", this.groupId);
            bodyObj.put("toType", this.chatType);
            bodyObj.put("messageId", messageId);
            bodyObj.put("invitedIds", this.invitation_user_user.getTag().toString());
            bodyObj.put("messageType", "4");
            bodyObj.put("title", fname);
            bodyObj.put("startTime", this.invitation_user_start_time.getTag().toString());
            bodyObj.put("endTime", this.invitation_user_end_time.getTag().toString());
            bodyObj.put("content", memo);
            bodyObj.put("meetingType", fmather);
            reqObj.put("event", "sendMessage");
            reqObj.put("messageData", bodyObj);
            reqObj.put("accessToken", this.accessToken);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        sendRequest(reqObj.toString());
    }

    public final void sendRequest(String request) {
        // On false the screen stays open with all input kept, so the user can send again.
        Boolean sendFlag = IMSocketServiceManager.getInstance(this).getService().sendMessage(request);
        if (sendFlag.booleanValue()) {
            closeActivity();
        } else {
            Toast.makeText(this, "连接断开，发送失败", 0).show();
        }
    }

    /**
     * Checks run in a fixed order and a toast shows only the first failure. The order is title,
     * the meetingType text, start time, end time, invitees, then time order. Text counts as empty
     * when it is blank after trim.
     */
    public Boolean validateInput() {
        if (TextUtils.isEmpty(this.txt_fromUserName.getText().toString()) || TextUtils.isEmpty(this.txt_fromUserName.getText().toString().trim())) {
            Toast.makeText(this, "请输入会议主题", 0).show();
            return false;
        }
        if (TextUtils.isEmpty(this.txt_fromUserMather.getText().toString()) || TextUtils.isEmpty(this.txt_fromUserMather.getText().toString().trim())) {
            Toast.makeText(this, "请输入会议方式", 0).show();
            return false;
        }
        if (this.invitation_user_start_time.getTag() == null || TextUtils.isEmpty(this.invitation_user_start_time.getTag().toString()) || TextUtils.isEmpty(this.invitation_user_start_time.getTag().toString().trim())) {
            Toast.makeText(this, "请选择会议开始时间", 0).show();
            return false;
        }
        if (this.invitation_user_end_time.getTag() == null || TextUtils.isEmpty(this.invitation_user_end_time.getTag().toString()) || TextUtils.isEmpty(this.invitation_user_end_time.getTag().toString().trim())) {
            Toast.makeText(this, "请选择会议结束时间", 0).show();
            return false;
        }
        if (this.invitation_user_user.getTag() == null || TextUtils.isEmpty(this.invitation_user_user.getTag().toString()) || TextUtils.isEmpty(this.invitation_user_user.getTag().toString().trim())) {
            Toast.makeText(this, "请选择参会成员", 0).show();
            return false;
        }
        // Tags hold whole seconds as strings and are parsed as int. The start must be strictly
        // earlier, so a start of "100" with an end of "100" is rejected.
        Integer startTime = Integer.valueOf(Integer.parseInt(this.invitation_user_start_time.getTag().toString()));
        Integer endTime = Integer.valueOf(Integer.parseInt(this.invitation_user_end_time.getTag().toString()));
        if (startTime.intValue() < endTime.intValue()) {
            return true;
        }
        Toast.makeText(this, "结束时间应晚于开始时间", 0).show();
        return false;
    }
}
