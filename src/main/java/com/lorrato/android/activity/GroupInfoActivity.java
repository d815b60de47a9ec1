/*
 * Shows a project group's card: member avatars and names plus the project's name, remark, company,
 * industry, products and website. onCreate reads the group id and access token, looks up the
 * views, then sends a "getGroupUser" request over the IM websocket. The reply arrives later in
 * onEventMessage, which fills users, draws up to ten member heads and shows the project fields.
 * Tapping a head opens a card screen chosen by uid type, the remark row opens RemarkEditActivity,
 * and the current remark goes back to the caller as "newRemark" when the screen closes.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.custom.CircleView;
import com.lorrato.android.custom.GroupHeadView;
import com.lorrato.android.entity.GroupChooseUserObj;
import com.lorrato.android.entity.GroupProjectObj;

import app.base.MvpActivity;
import app.network.ServerConfig;
import app.presenter.BasePresenter;
import im.websocket.IMSocketServiceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoActivity extends MvpActivity {

    public TextView actionView;

    public GroupHeadView headView;

    public LinearLayout moreLayout;

    /**
     * 群名称
     */
    public TextView groupNameView;

    /**
     * 备注名称
     */
    public TextView remarkView;

    /**
     * 企业全称
     */
    public TextView companyView;

    /**
     * 行业分类
     */
    public TextView industryView;

    /**
     * 主营产品
     */
    public TextView productView;

    /**
     * 企业网址
     */
    public TextView websiteView;

    /**
     * Request code for RemarkEditActivity; onActivityResult acts only on replies carrying it.
     */
    public int remarkRequestCode = 100;

    /**
     * 当前群id
     */
    public String groupId;

    /**
     * 显示用户列表
     */
    public ArrayList<GroupChooseUserObj> users = new ArrayList<>();

    /**
     * Read from TdApplication at startup and sent with the getGroupUser request.
     */
    public String accessToken;

    /**
     * Taken from the "ftype" extra and passed on unchanged as "toType" to RemarkEditActivity.
     */
    public String fileType;

    /**
     * Null until a reply arrives, then the reply's "groupid" or an empty string when absent; sent
     * as "toid" when editing the remark.
     */
    public String projectGroupId;

    /**
     * Null until the first getGroupUser reply; remark editing and the result set on close are both
     * skipped while it is null.
     */
    public GroupProjectObj groupProject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_card_layout);
        // Extras must be read before the request, since requestGroupUsers sends groupId and
        // accessToken.
        readIntentExtras();
        bindViews();

        requestGroupUsers();
    }

    /**
     * Builds {"event":"getGroupUser","messageData":{"groupid":...},"accessToken":...}. Putting a
     * null groupId or token leaves that key out, and a JSONException is only logged; whatever was
     * built is still sent.
     */
    public final void requestGroupUsers() {
        JSONObject messageObj = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("groupid", groupId);
            messageObj.put("event", "getGroupUser");
            messageObj.put("messageData", messageData);
            messageObj.put("accessToken", accessToken);
        } catch(JSONException e) {
            e.printStackTrace();
        }
        // Nothing here waits for the reply; it comes back through onEventMessage.
        IMSocketServiceManager.getInstance(this).getService().sendMessage(messageObj.toString());
    }

    /**
     * 读取Intent传过来的信息
     */
    public final void readIntentExtras() {
        groupId = getIntent().getStringExtra("groupId");
        fileType = getIntent().getStringExtra("ftype");
        accessToken = TdApplication.getInstance().getAccessToken();
    }

    public final void bindViews() {
        actionView = (TextView) findViewById(R.id.setting_action);
        // The title starts blank and is filled later by showProject or by a new remark.
        actionView.setText("");

        headView = (GroupHeadView) findViewById(R.id.ghv_headview);

        moreLayout = (LinearLayout) findViewById(R.id.ll_group_more);

        groupNameView = (TextView) findViewById(R.id.tv_group_name);

        remarkView = (TextView) findViewById(R.id.tv_remake_name);

        LinearLayout llRemakename = (LinearLayout) findViewById(R.id.ll_remake_name);

        companyView = (TextView) findViewById(R.id.tv_company);

        industryView = (TextView) findViewById(R.id.tv_industry);

        productView = (TextView) findViewById(R.id.tv_product);

        websiteView = (TextView) findViewById(R.id.tv_com_web);

    }


    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Rebuilds the header from scratch on each call, adding one inflated item per user for at most
     * the first ten. For example 14 users give 10 heads, and onEventMessage then shows moreLayout.
     */
    public final void showMembers() {
        if(headView != null) {
            headView.removeAllViews();
        }
        int showSize = users.size();
        if(users.size() > 10) {
            showSize = 10;
        }
        for(int k = 0; k < showSize; k++) {
            final GroupChooseUserObj user = users.get(k);
            View view = LayoutInflater.from(this).inflate(R.layout.head_item_img,
                    headView, false);
            TextView tvHead = (TextView) view.findViewById(R.id.tv_head);
            CircleView imageView = (CircleView) view.findViewById(R.id.civ_head);
            // A null avatar gets the default drawable; one not starting with "http" in any case is
            // treated as relative to wapBaseUrl.
            if(user.getAvatar() == null) {
                Glide.with(this).load(R.drawable.chat_default_peson).into(imageView);
            } else {
                if(user.getAvatar().toString().toLowerCase().startsWith("http")) {
                    Glide.with(this).load(user.getAvatar().toString()).into(imageView);
                } else {
                    Glide.with(this).load(ServerConfig.wapBaseUrl + user.getAvatar()).into(imageView);
                }
            }
            tvHead.setText(user.getName());
            headView.addView(view);
            // The listener captures this row's user, so each head opens its own card.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserCard(user);
                }
            });
        }
    }

    /**
     * Every socket event reaching this screen comes here; only "getGroupUser" is handled. A
     * missing key or malformed JSON is logged and stops the rest of the handling, so a reply
     * without "groupProject" still shows the members but leaves the project fields unchanged.
     */
    @Override
    public void onEventMessage(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            String event = jsonObject.getString("event");
            if("getGroupUser".equals(event)) {
                JSONObject msgObj = jsonObject.getJSONObject("messageData");
                JSONArray jsonArray = msgObj.getJSONArray("allUser");
                // Cleared first so a repeated reply replaces the list rather than appending to it.
                users.clear();
                for(int k = 0; k < jsonArray.length(); k++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(k);
                    GroupChooseUserObj chooseUserObj = new Gson().fromJson(jsonObj.toString(), GroupChooseUserObj.class);
                    // Each member starts unchecked.
                    chooseUserObj.setCheakboxFlag(false);
                    users.add(chooseUserObj);
                }
                showMembers();

                if(users.size() > 10) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }

                String projectJson = msgObj.getJSONObject("groupProject").toString();
                groupProject = new Gson().fromJson(projectJson, GroupProjectObj.class);
                showProject(groupProject);
                // Read only after showProject, so a failure while reading the project leaves the
                // previous id in place.
                projectGroupId = msgObj.optString("groupid");
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The title prefers the remark and falls back to the group name when the remark is null or
     * empty, while the remark row always shows the remark as it is.
     */
    public final void showProject(GroupProjectObj groupProject) {
        String groupName = groupProject.getName();
        groupNameView.setText(groupName);
        if(!TextUtils.isEmpty(groupProject.getRemark())) {
            actionView.setText(groupProject.getRemark());
        } else {
            actionView.setText(groupName);
        }
        remarkView.setText(groupProject.getRemark());
        companyView.setText(groupProject.getCompanyName());
        industryView.setText(groupProject.getIndustryName());
        productView.setText(groupProject.getMainBusiness());
        websiteView.setText(groupProject.getCompanyUrl());
    }

    /**
     * Back key and back buttons share finishWithRemark so the caller gets the current remark
     * either way.
     */
    @Override
    public void onBackPressed() {
        finishWithRemark();
    }

    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                finishWithRemark();
                break;
            case R.id.ll_remake_name:
                // The row does nothing until a reply has filled groupProject.
                if(groupProject != null) {
                    Intent intent = new Intent(this, RemarkEditActivity.class);
                    if(groupProject != null) {
                        intent.putExtra("remark", groupProject.getRemark());
                        intent.putExtra("toid", projectGroupId);
                        intent.putExtra("toType", fileType);
                    }
                    startActivityForResult(intent, remarkRequestCode);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only replies with this request code and non-null data are used, and an empty "newRemark"
        // changes nothing.
        if(remarkRequestCode == requestCode && null != data) {
            String newRemarkName = data.getStringExtra("newRemark");
            if(!TextUtils.isEmpty(newRemarkName)) {
                // 修改备注名
                if(groupProject != null) {
                    groupProject.setRemark(newRemarkName);
                }
                remarkView.setText(newRemarkName);
                actionView.setText(newRemarkName);
            }
        }
    }

    /**
     * For uidType "2", the current user's own entry opens SettingCardActivity and every other user
     * opens WorkCardActvity; any other type, including null, opens ClientCardActivity. Request
     * codes 101 and 102 are not matched in onActivityResult.
     */
    public void openUserCard(GroupChooseUserObj user) {
        if(user != null) {
            if("2".equals(user.getUidType())) {
                // 同事
                if(user.getUid().equals(TdApplication.getInstance().getCurrentUser().getUserId())) {
                    Intent intent = new Intent(GroupInfoActivity.this, SettingCardActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    Intent intent = new Intent(GroupInfoActivity.this, WorkCardActvity.class);
                    intent.putExtra("userId", user.getUid());
                    intent.putExtra("userType", user.getUidType());
                    startActivityForResult(intent, 101);
                }
            } else {
                // 好友
                Intent intent = new Intent(GroupInfoActivity.this, ClientCardActivity.class);
                intent.putExtra("userId", user.getUid());
                intent.putExtra("userType", user.getUidType());
                startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * RESULT_OK with "newRemark" is set only once a group reply has arrived; before that the
     * screen closes without setting a result.
     */
    public void finishWithRemark() {
        if(groupProject != null) {
            Intent intent = new Intent();
            intent.putExtra("newRemark", groupProject.getRemark());
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
