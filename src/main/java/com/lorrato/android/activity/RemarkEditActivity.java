/*
 * Edits the remark name for a chat peer and sends it over the IM websocket instead of through a
 * presenter. onCreate reads the remark, "toid" and "toType" extras, then prefills and focuses the
 * input and shows the keyboard. Save trims the text, shows a loading dialog, stores the text in
 * remark and sends a "chatRemark" event. The reply arrives in onEventMessage. A matching event
 * with code 1 returns the new name to the caller and finishes.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;

import app.base.MvpActivity;
import app.presenter.BasePresenter;
import app.util.DialogManager;
import im.websocket.IMSocketServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友备注名
 * */
public class RemarkEditActivity extends MvpActivity {

    @BindView(R.id.et_input)
    public EditText et_input;

    //备注
    public String remark;
    //对端id
    public String targetId;
    //对端类型
    public String targetType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark_edit_layout);
        ButterKnife.bind(this);
        //数据的获取
        readIntentExtras();
        //显示
        showInputField();
    }

    @Override
    public BasePresenter createPresenter() {
        // There is no presenter. The server is reached directly through IMSocketServiceManager.
        return null;
    }

    //读取传过来的参数
    public final void readIntentExtras() {
        remark = getIntent().getStringExtra("remark");
        targetId = getIntent().getStringExtra("toid");
        targetType = getIntent().getStringExtra("toType");
    }

    public final void showInputField() {
        //显示已有的备注名称
        if (!TextUtils.isEmpty(remark)) {
            et_input.setText(remark);
            // Puts the cursor after the prefilled text.
            et_input.setSelection(remark.length());
        }
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        // Keeps the soft keyboard open when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_linear:
                finish();
                break;
            case R.id.tv_save:
                submitRemark();
                break;
        }
    }

    public void submitRemark() {
        String name = et_input.getText().toString();
        // Only non-empty text is trimmed. Whitespace-only input becomes "" and shows the prompt
        // instead of sending.
        if (!TextUtils.isEmpty(name)) {
            name = name.trim();
        }
        if (TextUtils.isEmpty(name)) {
            showToast("请输入备注名");
        } else {
            DialogManager.showLoading(this);
            //请求服务器修改备注名
            remark = name;
            sendRemarkRequest(name);
        }
    }

    public final void sendRemarkRequest(String remark) {
        // Payload shape: event "chatRemark", messageData holding toid, remark and toType, plus the
        // accessToken from TdApplication.
        JSONObject messageData = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            messageData.put("toid", targetId);
            messageData.put("remark", remark);
            messageData.put("toType", targetType);
            object.put("event", "chatRemark");
            object.put("messageData", messageData);
            object.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call returns without a result. The outcome comes back later as a socket event.
        IMSocketServiceManager.getInstance(this).getService().sendMessage(object.toString());
    }

    @Override
    public void onEventMessage(String message) {
        try {
            JSONObject newMessage = new JSONObject(message);
            // getString throws JSONException when "event" is missing or the text is not JSON. The
            // catch below only prints the stack trace.
            String event = newMessage.getString("event");
            // Other events are ignored, and the loading dialog stays up until a "chatRemark" reply
            // comes.
            if ("chatRemark".equals(event)) {
                DialogManager.dismissAll();
                // Only code 1 counts as success. Any other code shows the failure toast and leaves
                // the screen open to try again.
                if (1 == newMessage.getInt("code")) {
                    showToast("修改备注名成功");
                    Intent intent = new Intent();
                    // The caller gets the trimmed remark that was sent, under "newRemark".
                    intent.putExtra("newRemark", remark);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("修改备注名失败");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
