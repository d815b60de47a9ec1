/*
 * Forwards one message, taken from the launching intent, to chat targets picked from a list
 * fetched over the IM socket. initViews sends a chatList request, and onEventMessage parses the
 * reply into ChoiceItem entries, gives each a pinyin index letter, appends them to allContacts and
 * asks the handler to refresh the list. In single mode a tap forwards at once; in multi mode taps
 * build selectedItems, and the option button sends to them one by one. The handler drives these
 * steps: what 1 refreshes the list, 2 follows each send, and 3 forwards the next selected item.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;

import app.adapter.AddHeadAdapter;
import app.adapter.MessageTargetAdapter;
import app.base.MvpActivity;
import app.dialog.ChoiceItem;
import app.contacts.sort.PinyinHelper;
import app.presenter.BasePresenter;
import im.websocket.IMSocketServiceManager;
import app.util.DensityUtils;
import app.util.IndexComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToMessageInfoActivity extends MvpActivity implements AdapterView.OnItemClickListener {

    public ListView messageList;
    /**
     * Holds only contacts with a non-empty hint, because indexContacts drops the rest;
     * filterContacts relies on this when it reads each hint.
     */
    public ArrayList<ChoiceItem> allContacts = new ArrayList<>();

    public MessageTargetAdapter listAdapter;

    public String message;
    public String messageType;

    public RecyclerView headRecycler;
    public AddHeadAdapter headAdapter;

    public PinyinHelper pinyinHelper;
    public IndexComparator comparator;

    public EditText searchEdit;

    /**
     * Created in a field initializer, so it runs on the looper of the thread that builds the
     * activity. In multi mode each finished send (2) removes the head of selectedItems and
     * schedules 3 after 300 ms, and 3 forwards the new head or, when none is left, toasts and
     * closes. With A and B selected: 3 sends A, 2 drops A, 3 sends B, 2 drops B, and 3 finds the
     * list empty and finishes. In single mode, 2 toasts and closes at once.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    listAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    if (multiSelectMode != 0) {
                        if (selectedItems.size() > 0) {
                            selectedItems.remove(0);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.obtainMessage(3).sendToTarget();
                                }
                            }, 300);
                        }
                        break;
                    }

                    showToast("发送成功");
                    goBack();
                    break;
                case 3:
                    if (selectedItems.size() > 0) {
                        ChoiceItem item = selectedItems.get(0);
                        //逐个转发已选的联系人
                        forwardMessage(item);
                        break;
                    }

                    showToast("发送成功");
                    goBack();
                    break;
            }
        }
    };
    /**
     * Selection order is send order, because the handler always forwards and removes index 0.
     */
    public ArrayList<ChoiceItem> selectedItems = new ArrayList<>();
    public LinearLayout searchContainer;
    public String accessToken;

    /**
     * 0 means a tap forwards immediately, and 1 means taps toggle selection. The same value
     * reaches the list adapter through setCheckMode.
     */
    public int multiSelectMode = 0;
    public TextView actionText, optionText;

    /**
     * The reply comes back as a chatList event in onEventMessage, not as a return value.
     */
    public final void requestChatList() {

        JSONObject chatListData = new JSONObject();
        try {
            chatListData.put("event", "chatList");

            chatListData.put("accessToken", accessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        IMSocketServiceManager.getInstance(this).getService().sendMessage(chatListData.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_message_layout);

        initViews();
    }

    public final void initViews() {
        accessToken = TdApplication.getInstance().getAccessToken();

        actionText = (TextView) findViewById(R.id.actionbar_action);
        actionText.setText("选择");
        optionText = (TextView) findViewById(R.id.actionbar_option);

        messageList = (ListView) findViewById(R.id.lv_messageinfo);

        headRecycler = (RecyclerView) this.findViewById(R.id.id_headRecyclerview);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchContainer = (LinearLayout) findViewById(R.id.vs_view);

        getWindowManager().getDefaultDisplay().getWidth();
        // Requesting before initListAdapter still works, because the refresh arrives as a handler
        // message that this thread can handle only after initViews returns, by which time
        // listAdapter exists.
        requestChatList();
        initListAdapter();
        readIntent();

        optionText.setText("多选");

        headAdapter = new AddHeadAdapter(this, selectedItems);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(0);
        headRecycler.setLayoutManager(linearLayoutManager);
        headRecycler.setAdapter(headAdapter);

        actionText.setText("选择");

        pinyinHelper = PinyinHelper.getInstance();
        comparator = new IndexComparator();

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("ToMessageInfoActivity", "onFocusChange: " + hasFocus);
                // Gaining focus shows searchContainer; losing it hides the keyboard and that
                // container. A tap on vs_view clears focus, which takes the second path.
                if (hasFocus) {
                    searchContainer.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager manager = ((InputMethodManager) ToMessageInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchContainer.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change refilters the full contact list and hides searchContainer.
                filterContacts(s.toString());
                searchContainer.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void initListAdapter() {
        // multiSelectMode is still 0 here, so the list starts in single mode; onClick changes it
        // later through setCheckMode.
        listAdapter = new MessageTargetAdapter(this, allContacts, multiSelectMode);

        messageList.setAdapter(listAdapter);
        messageList.setOnItemClickListener(this);
    }

    public final void addToSelected(ChoiceItem iitem) {
        headAdapter.addItem(iitem);
        // Seven or more selected heads fix the strip's width at 300 dp, and removeFromSelected
        // returns it to wrap-content below seven. The size is read from selectedItems, the list
        // that was handed to AddHeadAdapter.
        if (selectedItems.size() >= 7) {
            //设置固定宽度
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(getBaseContext(), 300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            headRecycler.setLayoutParams(headParams);
        }

        headRecycler.smoothScrollToPosition(headAdapter.getItemCount() - 1);
    }

    public final void removeFromSelected(ChoiceItem iitem) {
        headAdapter.removeItem(iitem);
        if (selectedItems.size() < 7) {
            //设置包裹
            LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headRecycler.setLayoutParams(headParams);
        }

        headRecycler.smoothScrollToPosition(headAdapter.getItemCount() - 1);
    }

    /**
     * Builds a sendMessage payload from the item's label as toType, its id as toid, the intent's
     * message and type, and a fresh random UUID as messageId, then hands it to the socket service.
     * Completion is signalled right away by posting 2, without waiting for a reply; the
     * sendMessage branch of onEventMessage does nothing.
     */
    public final void forwardMessage(ChoiceItem item) {

        String toType = item.getLabel();
        String toId = item.getId();

        //发送给对方
        Log.e("ToMessageInfoActivity", "onItemClick: 转发" + message);

        final String messageId = UUID.randomUUID().toString();

        Log.e("ToMessageInfoActivity", "getIntentDatas: " + messageId);

        JSONObject data = new JSONObject();
        JSONObject messageData = new JSONObject();

        try {
            //发送新消息
            messageData.put("messageType", messageType);
            messageData.put("msg", message);
            messageData.put("toid", toId);
            messageData.put("toType", toType);
            messageData.put("messageId", messageId);

            data.put("event", "sendMessage");
            data.put("messageData", messageData);
            data.put("accessToken", accessToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        IMSocketServiceManager.getInstance(ToMessageInfoActivity.this).getService().sendMessage(data.toString());

        handler.obtainMessage(2).sendToTarget();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                goBack();
                break;
            case R.id.actionbar_option:
                // The option button cycles through three branches. In single mode it switches to
                // multi mode. In multi mode with a selection, it disables itself so a second tap
                // can't start another send chain, then starts the chain with message 3. In multi
                // mode with nothing selected, it returns to single mode.
                if (multiSelectMode == 0) {
                    //单选变多选，修改适配器
                    multiSelectMode = 1;
                    optionText.setText("确定");
                } else if (selectedItems.size() > 0) {
                    optionText.setEnabled(false);
                    handler.obtainMessage(3).sendToTarget();
                } else {
                    //多选变单选，如未选择条数为空。
                    multiSelectMode = 0;
                    optionText.setText("多选");
                }

                listAdapter.setCheckMode(multiSelectMode);
                break;
            case R.id.vs_view:
                searchEdit.clearFocus();
                break;
        }
    }

    @Override
    public void onEventMessage(String message) {

        Log.e("ToMessageInfoActivity", "onEventMainThread: " + message);

        try {
            JSONObject object = new JSONObject(message);
            String event = object.getString("event");

            // Each chatList event appends to allContacts rather than replacing it. An element that
            // fails to parse is skipped while the rest still load, and a malformed message as a
            // whole is only logged by the outer catch.
            if ("chatList".equals(event)) {

                JSONArray datas = object.getJSONArray("messageData");

                final ArrayList<ChoiceItem> temp = new ArrayList<>();

                Gson gson = new Gson();
                for (int i = 0; i < datas.length(); i++) {
                    try {
                        temp.add(gson.fromJson(datas.getJSONObject(i).toString(), ChoiceItem.class));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                allContacts.addAll(indexContacts(temp));
                // The refresh goes through handler, so notifyDataSetChanged runs on the handler's
                // thread whichever thread delivered this event.
                handler.obtainMessage(1).sendToTarget();

            } else if ("sendMessage".equals(event)) {
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void filterContacts(String search) {
        ArrayList<ChoiceItem> temp = new ArrayList<>();

        // An empty search sorts and shows allContacts itself, in place. Otherwise a contact
        // matches if its hint contains the text or its pinyin starts with it; for example, "zh"
        // keeps a contact whose hint converts to pinyin beginning with zh.
        if (TextUtils.isEmpty(search)) {
            temp = allContacts;
        } else {
            temp.clear();

            for (ChoiceItem contact : allContacts) {
                String name = contact.getHint();
                //汉字直接匹配，或者拼音前缀匹配
                if (name.indexOf(search.toString()) != -1 || pinyinHelper.getPinyin(name).startsWith(search.toString())) {
                    temp.add(contact);
                }
            }
        }

        Collections.sort(temp, comparator);

        listAdapter.setItems(temp);
    }

    /**
     * Keeps only contacts with a non-empty hint and stores in extra the first letter of the hint's
     * pinyin, upper-cased, or "#" when that letter is not A to Z. For example, pinyin "zhang"
     * gives "Z", and pinyin starting with a digit gives "#". The same ChoiceItem objects are
     * returned, changed in place.
     */
    public final ArrayList<ChoiceItem> indexContacts(ArrayList<ChoiceItem> contactsList) {
        final ArrayList<ChoiceItem> temp = new ArrayList<>();

        //给通讯录添加拼音索引
        for (int i = 0; i < contactsList.size(); i++) {
            ChoiceItem contact = contactsList.get(i);

            if (!TextUtils.isEmpty(contact.getHint())) {

                //汉字转换成拼音，加入index，同时转换为大写
                String pinyin = pinyinHelper.getPinyin(contact.getHint());
                String index = pinyin.substring(0, 1).toUpperCase();

                if (index.matches("[A-Z]")) {
                    index = index.toUpperCase();
                } else {
                    index = "#";
                }

                //只选择头文字。
                contact.setExtra(index);
                temp.add(contact);
            }
        }

        return temp;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes listAdapter.getItems(), which after a search is the filtered list,
        // not allContacts.
        if (multiSelectMode == 0) {
            //直接转发
            forwardMessage((ChoiceItem) listAdapter.getItems().get(i));
        } else {
            ChoiceItem iitem = (ChoiceItem) listAdapter.getItems().get(i);
            if (selectedItems.contains(iitem)) {
                iitem.setChecked(false);
                removeFromSelected(iitem);
            } else {
                iitem.setChecked(true);
                addToSelected(iitem);
            }

            listAdapter.notifyDataSetChanged();

            // The label carries the current count in parentheses once at least one item is
            // selected.
            optionText.setText(selectedItems.size() == 0 ? "确定" : "确定(" + selectedItems.size() + ")");
        }
    }

    public final void goBack() {
        finish();
    }

    /**
     * messageType is read from the extra named messageTpe.
     */
    public final void readIntent() {
        Intent intent = getIntent();

        message = intent.getStringExtra("msg");
        intent.getStringExtra("msg_type");
        messageType = intent.getStringExtra("messageTpe");
    }

}
