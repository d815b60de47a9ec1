/*
 * Lets the user pick members of one group and returns their names and ids to the caller. onCreate
 * reads the group id and access token, binds the header avatar strip and the member list, then
 * sends a getGroupUser request through the IM socket service. onEventMessage parses the reply into
 * allUsers and asks uiHandler to redraw the list. Tapping a row toggles that user in
 * selectedUsers, the list shared with the avatar strip, and updates the count on the done label.
 * finishWithResult packs the selection into the result intent and closes the screen.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.entity.GroupChooseUserObj;

import app.adapter.GroupUserAdapter;
import app.adapter.HeaderAvatarAdapter;
import app.base.MvpActivity;
import app.presenter.BasePresenter;
import im.websocket.IMSocketServiceManager;
import app.util.DensityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseGroupUserActivity extends MvpActivity implements AdapterView.OnItemClickListener {

    /**
     * Horizontal strip of avatars for the chosen users, built over selectedUsers.
     */
    public  HeaderAvatarAdapter headAdapter;

    public TextView titleView;

    public TextView doneView;

    public RecyclerView headRecyclerView;

    public ListView listView;

    public GroupUserAdapter listAdapter;

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity, the main thread. Only what == 1 is handled: it redraws the member list after
     * onEventMessage replaces allUsers.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    public String groupId, accessToken;

    /**
     * selectedUsers is handed to headAdapter and allUsers to listAdapter. In this class
     * selectedUsers changes only through headAdapter.addItem and removeItem, and allUsers is only
     * replaced by onEventMessage.
     */
    public ArrayList<GroupChooseUserObj> selectedUsers = new ArrayList<>();
    public ArrayList<GroupChooseUserObj> allUsers = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_user);
        // Order matters: groupId must be loaded before the request goes out, and the adapters must
        // exist before a reply can make uiHandler call listAdapter.notifyDataSetChanged.
        loadArguments();
        findViews();
        setupLists();
        requestGroupUsers();
    }

    public final void loadArguments() {
        Intent intent = getIntent();
        // The group id comes from the "groupId" extra; the token comes from the application
        // object, not the intent.
        groupId = intent.getStringExtra("groupId");
        accessToken=TdApplication.getInstance().getAccessToken();
    }

    public final void findViews() {
        LinearLayout childView = findViewById(R.id.select_stuff);


        titleView = findViewById(R.id.actionbar_action);
        TextView dissmsledView = findViewById(R.id.actionbar_option);

        headRecyclerView = findViewById(R.id.id_headRecyclerview);
        listView = findViewById(R.id.lv_listview);

        doneView = findViewById(R.id.actionbar_option);
        titleView.setText("选择人员");
    }

    public final void setupLists() {
        headAdapter = new HeaderAvatarAdapter(this, selectedUsers);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        headRecyclerView.setLayoutManager(manager);
        headRecyclerView.setAdapter(headAdapter);


        listAdapter = new GroupUserAdapter(this, allUsers);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);

    }

    /**
     * Adds u to the strip, fixes the strip's width once it is long, and scrolls so the newest
     * avatar is visible.
     */
    public final void selectUser(GroupChooseUserObj u) {
        headAdapter.addItem(u);
        // From seven avatars on, the header row gets a fixed width and scrolls
        if (selectedUsers.size() >= 7) {
            // Example: the seventh pick sets the strip to 300 dp wide with a 10 dp top margin, and
            // every later pick sets the same params again.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getBaseContext(), 300), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(getBaseContext(), 10);
            headRecyclerView.setLayoutParams(params);
        }
        headRecyclerView.smoothScrollToPosition(headAdapter.getItemCount() - 1);
    }

    /**
     * Mirrors selectUser: drops u from the strip and, once fewer than seven remain, lets the strip
     * wrap its content again; going from 7 to 6 restores wrap_content.
     */
    public final void deselectUser(GroupChooseUserObj u) {
        headAdapter.removeItem(u);
        if (selectedUsers.size() < 7) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtils.dpToPx(getBaseContext(), 10);
            headRecyclerView.setLayoutParams(params);
        }
        // Skips the scroll when the strip is empty, because the position count - 1 would be -1.
        if (headAdapter.getItemCount() > 0) {
            headRecyclerView.smoothScrollToPosition(headAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel: result code 2 returns empty name and id lists.
        finishWithResult(2);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finishWithResult(2);
                break;
            case R.id.actionbar_option:
                finishWithResult(1);
                break;


            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("ChooseGroupUserActivity", "onItemClick: "+position );
        // position indexes allUsers directly, since it is the list backing listAdapter.
        GroupChooseUserObj  u = allUsers.get(position);

        // contains relies on GroupChooseUserObj's equals, so the same user toggles between
        // selected and not, and setCheakboxFlag keeps the row's checkbox in step.
        if (selectedUsers.contains(u)) {  //已经选择，当前结果是取消
            u.setCheakboxFlag(false);
            deselectUser(u);
        } else {  //之前没选中
            u.setCheakboxFlag(true);
            selectUser(u);
        }
        listAdapter.notifyDataSetChanged();
        // Example: with three users selected the label reads the done text followed by "(3)"; with
        // zero it shows the bare text.
        if (selectedUsers.size()==0){
            doneView.setText("完成");
        }else{
            doneView.setText("完成" + "(" + selectedUsers.size() + ")");
        }

    }

    // Result code 1 returns the selected users; any other code returns empty lists
    public final void finishWithResult(int resultCode) {
        ArrayList<String> names =new ArrayList<>();
        ArrayList<Integer>ids=new ArrayList<>();
        // Any code other than 1, such as 2 from the back key or the back button, skips this loop.
        if (1 == resultCode) {

            for (int i = 0; i < selectedUsers.size(); i++) {
                GroupChooseUserObj rl = selectedUsers.get(i);
                String tname = rl.getName();
                String tid =rl.getId();
                names.add(tname);
                // An id that is not a decimal integer makes parseInt throw NumberFormatException,
                // and the screen then does not finish.
                ids.add(Integer.parseInt(tid));
            }
        }
        Intent data = new Intent();
        // Names and ids are parallel lists under the "name" and "id" extras, so index i of each
        // describes the same user.
        data.putStringArrayListExtra("name", names);
        data.putIntegerArrayListExtra("id", ids);
        setResult(resultCode,data);
        finish();
    }

    @Override
    public void onEventMessage(String msg) {
        // Expects an "event" field and, for getGroupUser, a messageData object holding an
        // "allUser" array of user objects; other events are ignored.
        JSONObject jo;
        try {
            jo = new JSONObject(msg);
            String eventName = jo.getString("event");

            if("getGroupUser".equals(eventName)){
                JSONObject jsonObject = jo.getJSONObject("messageData");
                JSONArray jsonArray = jsonObject.getJSONArray("allUser");

                // The new list is built in full before allUsers is cleared, so a JSONException
                // partway through leaves the current list untouched.
                ArrayList<GroupChooseUserObj> hasPushuserObjs = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject m = jsonArray.getJSONObject(i);
                    Gson gson = new Gson();
                    GroupChooseUserObj contactListVoObj = gson.fromJson(m.toString(), GroupChooseUserObj.class);
                    // Every freshly loaded user starts unchecked, whatever the payload carries.
                    contactListVoObj.setCheakboxFlag(false);
                    hasPushuserObjs.add(contactListVoObj);
                }
                allUsers.clear();
                allUsers.addAll(hasPushuserObjs);
                // The redraw goes through uiHandler instead of touching the adapter here.
                uiHandler.obtainMessage(1).sendToTarget();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void requestGroupUsers() {
        // Sends {"event":"getGroupUser","messageData":{"groupid":...},"accessToken":...}. A
        // JSONException is only printed, and the possibly partial object is still sent.
        JSONObject jo = new JSONObject();
        JSONObject msgjo = new JSONObject();
        try {
            msgjo.put("groupid",groupId);
            jo.put("event", "getGroupUser");
            jo.put("messageData", msgjo);
            jo.put("accessToken",accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("getUser", jo.toString());
        IMSocketServiceManager.getInstance(this).getService().sendMessage(jo.toString());
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
