/*
 * Composes a memo for a group chat, with a title, a body and the members to notify, and sends it
 * over the IM websocket as a sendMessage event with messageType "5". groupId and ftype come from
 * the launching intent. Tapping the notify row opens ChooseGroupUserActivity, and the returned ids
 * are kept as a comma-joined string in txt_informTo's tag. The send button validates first,
 * because sendMemo reads that tag without a null check. The activity closes when the socket
 * accepts the message; otherwise it stays open and shows a toast.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;

import app.base.MvpActivity;
import app.presenter.BasePresenter;
import im.websocket.IMSocketServiceManager;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MemosActivity extends MvpActivity {
    public String accessToken;
    public TextView actionTitle;
    public String chatType;
    public EditText edi_Content;
    public EditText edi_title;
    public String groupId;
    /**
     * The text shows the chosen names, and the tag holds the matching comma-joined ids that are
     * sent as invitedIds.
     */
    public TextView txt_informTo;

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created; all the work is done in this activity.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memos_layout);
        readIntentExtras();
        bindViewk();
    }

    public final void readIntentExtras() {
        this.groupId = getIntent().getStringExtra("groupId");
        this.chatType = getIntent().getStringExtra("ftype");
        this.accessToken = TdApplication.i().b();
    }

    public final void bindViewk() {
        this.actionTitle = (TextView) findViewById(R.id.setting_action);
        this.actionTitle.setText("备忘函");
        this.edi_title = (EditText) findViewById(R.id.et_title);
        this.txt_informTo = (TextView) findViewById(R.id.tv_notifi_user);
        LinearLayout ll_informTo = (LinearLayout) findViewById(R.id.ll_notifi_user);
        this.edi_Content = (EditText) findViewById(R.id.et_content);
        Button btn_send = (Button) findViewById(R.id.btn_send);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                closeActivity();
                break;
            case R.id.btn_send:
                if (validateInput().booleanValue()) {
                    sendMemo();
                }
                break;
            case R.id.ll_notifi_user:
                Intent intent = new Intent(this, ChooseGroupUserActivity.class);
                intent.putExtra("groupId", this.groupId);
                // Request code 1 pairs with the check in onActivityResult.
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 from request 1 is handled; anything else keeps the earlier selection.
        // Names and ids are joined in the same order, so [a, b] with [3, 7] gives "a,b" and "3,7".
        if (requestCode == 1 && resultCode == 1) {
            ArrayList<String> names = data.getStringArrayListExtra("name");
            ArrayList<Integer> ids = data.getIntegerArrayListExtra("id");
            StringBuilder builderName = new StringBuilder();
            StringBuilder builderID = new StringBuilder();
            int i = 0;
            int size = names.size();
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
            this.txt_informTo.setText(builderName);
            this.txt_informTo.setTag(builderID.toString());
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public final void sendMemo() {
        String messageId = UUID.randomUUID().toString();
        String titleStr = this.edi_title.getText().toString().trim();
        // The body is sent exactly as typed, without trim, while the title is trimmed. The body
        // may be empty, because validation does not check it.
        String contentStr = this.edi_Content.getText().toString();
        JSONObject reqObj = new JSONObject();
        JSONObject bodyObj = new JSONObject();
        // A JSONException is only printed, and the partly filled object is still sent.
        try {
            bodyObj.put("toid", this.groupId);
            bodyObj.put("toType", this.chatType);
            bodyObj.put("messageId", messageId);
            bodyObj.put("invitedIds", this.txt_informTo.getTag().toString());
            bodyObj.put("messageType", "5");
            bodyObj.put("title", titleStr);
            bodyObj.put("content", contentStr);
            reqObj.put("event", "sendMessage");
            reqObj.put("messageData", bodyObj);
            reqObj.put("accessToken", this.accessToken);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        sendRequest(reqObj.toString());
    }

    public final void sendRequest(String request) {
        // On false the memo stays on screen so it can be sent again.
        Boolean sendFlag = IMSocketServiceManager.getInstance(this).getService().sendMessage(request);
        if (sendFlag.booleanValue()) {
            closeActivity();
        } else {
            showToast("连接断开，稍后重试");
        }
    }

    public Boolean validateInput() {
        if (TextUtils.isEmpty(this.edi_title.getText().toString()) || TextUtils.isEmpty(this.edi_title.getText().toString().trim())) {
            Toast.makeText(this, "请输入备忘函标题", 0).show();
            return false;
        }
        // Passes only after onActivityResult has stored a non-blank id list.
        if (this.txt_informTo.getTag() != null && !TextUtils.isEmpty(this.txt_informTo.getTag().toString()) && !TextUtils.isEmpty(this.txt_informTo.getTag().toString().trim())) {
            return true;
        }
        Toast.makeText(this, "请选择通知人员", 0).show();
        return false;
    }

    public final void closeActivity() {
        finish();
    }
}
