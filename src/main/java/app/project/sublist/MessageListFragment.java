/*
 * Shows the chat list received over the IM websocket and lets the user search it, pin, unpin or
 * delete chats and open one. Each request goes out through IMSocketServiceManager as a JSON
 * message with an event name and the access token. Replies arrive in handleEventMessage, which
 * rebuilds allChats on a chatList reply and asks for the list again after a successful pin or
 * delete and after a sent message. allChats holds every chat with its sort letter, while
 * filteredChats holds what the adapter shows, so adapter positions index filteredChats. A touch
 * listener slides the search bar in or out as the list is dragged.
 */
package app.project.sublist;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.ChatActivity;
import com.lorrato.android.entity.ChatListVo;

import app.adapter.MessageInfoAdapter;
import app.contacts.sort.PinyinHelper;
import im.websocket.IMSocketServiceManager;
import app.util.AppUtils;
import app.util.DensityUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListFragment extends EventLogFragment implements MessageInfoAdapter.OnMessageActionListener, View.OnClickListener {
    /**
     * Set in onAttach and used for the adapter, the socket manager, the keyboard and chat intents.
     */
    public Activity activity;
    public ListView messageList;
    /**
     * emptyHeader is a list header whose height switches between 0 and 56dp as the search bar
     * slides; searchMask is shown while the search box has focus and nothing is typed yet.
     */
    public View emptyHeader, searchMask;
    public TextView cancelButton;
    public ImageView loadingView;
    public PinyinHelper pinyinUtil;
    public MessageInfoAdapter chatAdapter;
    public ArrayList<ChatListVo> allChats = new ArrayList<>(), filteredChats = new ArrayList<>();
    public EditText searchEdit;
    public RelativeLayout searchLayout;
    /**
     * listHidden becomes true when a downward drag brings the bar to translation 0, and false when
     * an upward drag slides it away; touchFlag stays true until the first move of a gesture
     * records its start point.
     */
    public Boolean listHidden = false, touchFlag = true;
    public ObjectAnimator slideAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_info_layout, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupTouchListener() {
        // Drags shorter than the system touch slop are ignored so taps and small jitters do not
        // move the bar.
        ViewConfiguration viewConfig = ViewConfiguration.get(getActivity());
        final int touchSlop = viewConfig.getScaledTouchSlop(); // 得到最小的阙值

        // The listener returns false, so the ListView still receives every event and scrolls
        // normally.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            int mLastY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int y = 0;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Only the first move of a gesture stores mLastY, so deltaY is measured
                        // from that point for the whole drag rather than step by step; ACTION_UP
                        // or ACTION_CANCEL re-arms it.
                        if (touchFlag) {
                            mLastY = (int) event.getY();
                            touchFlag = !touchFlag;
                        }
                        y = (int) event.getY();
                        int deltaY = mLastY - y;
                        // -1 means the drag is still within slop and nothing changes. Example:
                        // slop 16 and start 500; at 480 deltaY is 20, giving 1; at 510 deltaY is
                        // -10, staying -1.
                        int isMovingDown = -1;
                        if (Math.abs(deltaY) > touchSlop) {
                            isMovingDown = deltaY > 0 ? 1 : 0; // 1: 向下移；0: 向上移
                        }

                        // 向下移
                        if (isMovingDown == 1) {
                            // Finger dragged up: if the bar was brought in and the box is empty,
                            // the bar slides up by its height, the header shrinks to 0 and the
                            // cancel button hides. A non-empty search keeps the bar in place.
                            if (listHidden && TextUtils.isEmpty(searchEdit.getText().toString())) {
                                searchEdit.clearFocus();
                                cancelButton.setVisibility(View.GONE);
                                listHidden = !listHidden;
                                animateSearchBar(0);
                                AbsListView.LayoutParams origin = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                                emptyHeader.setLayoutParams(origin);
                            }
                        }
                        // 向上移
                        else if (isMovingDown == 0) {
                            // Finger dragged down: the bar slides back to translation 0 and the
                            // header grows to 56dp, pushing the list content down by that amount.
                            if (!listHidden) {
                                listHidden = !listHidden;
                                animateSearchBar(1);
                                emptyHeader.setLayoutParams(
                                        new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getActivity(), 56.0f)));
                            }
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchFlag = true;
                        break;
                }
                return false;
            }
        });
    }

    public final void animateSearchBar(int i) {
        // 0 slides the bar to minus its height (above its place), 1 back to 0. Cancelling a
        // running animation and starting from the current translation lets a reversal mid-slide
        // continue from where it is instead of jumping.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
        }
        if (i == 0) {
            slideAnimator = ObjectAnimator.ofFloat(searchLayout, "translationY", searchLayout.getTranslationY(),
                    -searchLayout.getHeight());
        } else if (i == 1) {
            slideAnimator = ObjectAnimator.ofFloat(searchLayout, "translationY", searchLayout.getTranslationY(), 0);
        }

        slideAnimator.start();
    }

    /**
     * 加载对象初始化
     */
    public final void initViews() {
        // Views are looked up through the activity, so this runs from onViewCreated and before the
        // touch listener is attached to messageList.
        messageList = getActivity().findViewById(R.id.msg_listview);
        searchMask = getActivity().findViewById(R.id.vs_view);
        searchMask.setOnClickListener(this);

        searchEdit = getActivity().findViewById(R.id.search_edit);
        searchLayout = getActivity().findViewById(R.id.search_linear);
        cancelButton = getActivity().findViewById(R.id.tv_cancle);
        cancelButton.setOnClickListener(this);

        RelativeLayout emptyLayout = getActivity().findViewById(R.id.empty_view);
        emptyHeader = new View(getActivity());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        emptyHeader.setLayoutParams(layoutParams);
        // The header is added before setAdapter, which older platform versions require for
        // ListView headers.
        messageList.addHeaderView(emptyHeader);

        // The adapter starts on allChats; later setItems calls switch it to filteredChats.
        chatAdapter = new MessageInfoAdapter(activity, DensityUtils.getScreenWidth(getActivity()), allChats);
        chatAdapter.setListener(this);
        messageList.setAdapter(chatAdapter);

        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus shows the mask and cancel button; losing focus hides the keyboard.
                if (hasFocus) {
                    searchMask.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                } else {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, including clearing the box, hides the mask and refilters.
                searchMask.setVisibility(View.GONE);
                applyFilter(s.toString()); // 执行过滤操作
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loadingView = getActivity().findViewById(R.id.msg_loading_view);
        Glide.with(getActivity()).load(R.drawable.loading_view).apply(new RequestOptions().placeholder(R.drawable.loading_view).skipMemoryCache(true)).into(loadingView);
    }

    /**
     * 给聊天列表的每一项设置首字母
     * @param chats_tmp 待处理的列表
     */
    public final void sortChats(ArrayList<ChatListVo> chats_tmp) {
        // Rebuilds allChats in the given order. The sort letter is the upper-cased first character
        // of the name's pinyin when it is A to Z, otherwise '#'; an empty name also gets '#'.
        // Example: pinyin starting with 'w' gives 'W', one starting with a digit gives '#'.
        // pinyinUtil must already be set by initPinyin.
        allChats.clear();
        for (int i = 0; i < chats_tmp.size(); i++) {
            ChatListVo vo = chats_tmp.get(i);
            // 获取汉字的首字母
            if (!TextUtils.isEmpty(vo.getFname())) {
                String pyStr = pinyinUtil.getPinyin(vo.getFname()).substring(0, 1);
                pyStr = pyStr.toUpperCase();
                if (pyStr.matches("[A-Z]")) {    // 如果是A-Z当中的一个字母，就将首字母用这个字母
                    vo.setSortLetters(pyStr.toUpperCase());
                } else {    // 如果不是A-Z当中的一个看，就用#号代替首字母
                    vo.setSortLetters("#");
                }
            } else {
                vo.setSortLetters("#");
            }
            allChats.add(vo);
        }
    }

    /** 初始化拼音工具类 */
    public final void initPinyin() {
        pinyinUtil = PinyinHelper.getInstance();
    }

    /**
     * 根据输入框中的值来过滤数据，并更新ListView
     *
     * @param filterStr 过滤关键词
     */
    public final void applyFilter(String filterStr) {
        // An empty filter keeps every chat. Otherwise a chat is kept when its name contains the
        // filter or its pinyin starts with it; both checks are case-sensitive.
        ArrayList<ChatListVo> filteredFriendList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filteredFriendList = allChats;
        } else {
            filteredFriendList.clear();
            // 过滤掉不属于 filterStr 的数据
            for (ChatListVo chatVo : allChats) {
                String nameStr = chatVo.getFname();
                // 既有中文又有英文的字符串转成拼音
                if (!TextUtils.isEmpty(nameStr) && (nameStr.indexOf(filterStr) != -1 || pinyinUtil.getPinyin(nameStr).startsWith(filterStr))) {
                    //如果包含需要过滤的字符就添加到集合中
                    filteredFriendList.add(chatVo);
                }
            }
        }
        // The matches are copied into filteredChats rather than assigned, so filteredChats stays a
        // separate list from allChats even when every chat matches.
        filteredChats.clear();
        filteredChats.addAll(filteredFriendList);
        chatAdapter.setItems(filteredChats);
    }

    /**
     * 拉取消息列表的数据
     */
    public final void loadChatList() {
        // Only the request is sent here; the list arrives later as a chatList event in
        // handleEventMessage. A JSONException is printed and the message is still sent with the
        // fields set so far.
        Log.i("onEventMainThread", "getData()");
        JSONObject chatListJson = new JSONObject();
        try {
            chatListJson.put("event", "chatList");
            chatListJson.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSocketServiceManager.getInstance(activity).getService().sendMessage(chatListJson.toString());
    }

    /**
     * （消息删除）
     *
     * @param vo 列表的一条消息数据
     */
    public void deleteChat(ChatListVo vo) {
        // Only the request is sent; the local lists change after a deleteUserList reply with code
        // 1 triggers a reload.
        JSONObject deleteMsg = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("toid", vo.getFwuid());
            messageData.put("toType", vo.getFtype());
            // formid is the current user's id as a string.
            messageData.put("formid", String.valueOf(TdApplication.getInstance().getUserInfo().getUserId()));
            deleteMsg.put("event", "deleteUserList");
            deleteMsg.put("messageData", messageData);
            deleteMsg.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 只输出消息数据，不输出accessToken
        Log.e("del", messageData.toString());

        IMSocketServiceManager.getInstance(activity).getService().sendMessage(deleteMsg.toString());
    }

    /**
     * （取消置顶）（置顶/取消置顶信息） // isTop:是否置顶，0: 取消置顶，1: 置顶
     *
     * @param vo 消息数据
     */
    public final void unpinChat(ChatListVo vo) {
        // Sends the same chatTop event as pinChat with isTop "0"; the list refreshes only after a
        // chatTop reply with code 1.
        JSONObject jsonObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("toid", vo.getFwuid());
            messageData.put("toType", vo.getFtype());
            messageData.put("isTop", "0");
            jsonObject.put("event", "chatTop");
            jsonObject.put("messageData", messageData);
            jsonObject.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSocketServiceManager.getInstance(activity).getService().sendMessage(jsonObject.toString());
    }

    /**
     * （置顶信息）（置顶/取消置顶信息） // isTop:是否置顶，0: 取消置顶，1: 置顶
     *
     * @param vo 消息数据
     */
    public final void pinChat(ChatListVo vo) {
        // Sends chatTop with isTop "1"; the pinned order shows after the reload that a code 1
        // reply triggers.
        JSONObject jsonObject = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("toid", vo.getFwuid());
            messageData.put("toType", vo.getFtype());
            messageData.put("isTop", "1");
            jsonObject.put("event", "chatTop");
            jsonObject.put("messageData", messageData);
            jsonObject.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSocketServiceManager.getInstance(activity).getService().sendMessage(jsonObject.toString());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because the touch listener uses messageList; initPinyin runs
        // before onResume sends the first request, so sortChats finds pinyinUtil set.
        initViews();
        initPinyin();
        setupTouchListener();
    }

    @Override
    public void onResume() {
        Log.i("onEventMainThread", "MsgListFragment");
        super.onResume();
        // Requests a fresh chat list on every resume; the reply fills the list.
        loadChatList();
    }

    @Override
    public void handleEventMessage(String message) {
        // Dispatches by event name; other events are ignored and malformed JSON is printed and
        // dropped.
        super.handleEventMessage(message);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);

            String eventName = jsonObject.optString("event");
            if ("chatList".equals(eventName)) {
                JSONArray jsonArray = jsonObject.optJSONArray("messageData");

                if (jsonArray != null) {
                    ArrayList<ChatListVo> chats_tmp = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is turned into a ChatListVo through Gson.
                        chats_tmp.add(new Gson().fromJson(jsonArray.optJSONObject(i).toString(), ChatListVo.class));
                    }

                    sortChats(chats_tmp);
                    // filteredChats is reset to every chat, then either shown as is or refiltered
                    // below.
                    filteredChats.clear();
                    filteredChats.addAll(allChats);

                    // 如果此时搜索框中是有内容的，列表更新后，执行
                    if (TextUtils.isEmpty(searchEdit.getText().toString()) || TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                        chatAdapter.setItems(filteredChats);
                    } else {
                        applyFilter(searchEdit.getText().toString());
                    }
                }
                // The loading image hides after any chatList reply, even one without messageData.
                loadingView.setVisibility(View.GONE);
            } else if ("chatTop".equals(eventName)) {
                int code = jsonObject.optInt("code");
                // Only code 1 reloads; any other code leaves the list unchanged.
                if (code == 1) {
                    loadChatList();
                }
            } else if ("sendMessage".equals(eventName)) {
                loadChatList();
            } else if ("deleteUserList".equals(eventName)) {
                int code = jsonObject.optInt("code");
                if (code == 1) {
                    loadChatList();
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onPinClick(int position) {
        // Positions come from the adapter, which shows filteredChats. An orderNum of "0" pins the
        // chat and any other value unpins it.
        ChatListVo vo = filteredChats.get(position);

        if ("0".equals(vo.getOrderNum())) {
            pinChat(vo);
        } else {
            unpinChat(vo);
        }
    }

    @Override
    public void onDeleteClick(int position) {
        ChatListVo vo = filteredChats.get(position);
        deleteChat(vo);
    }

    @Override
    public void onItemClick(int position) {
        // The chat opens only when AppUtils.isClickAllowed returns true.
        if (AppUtils.isClickAllowed()) {
            ChatListVo vo = filteredChats.get(position);

            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("ftype", vo.getFtype());//会话类型
            intent.putExtra("fwuid", vo.getFwuid());//对话id
            intent.putExtra("title", vo.getFname());//对话名称
            intent.putExtra("unread_num", vo.getUnreadNum());
            intent.putExtra("messageid", vo.getMessageId());//消息id
            intent.putExtra("projectId", vo.getProjectId());//项目id
            startActivity(intent);

            chatAdapter.notifyDataSetChanged();
            // The unread count is cleared locally so the row shows 0 when the list is next drawn.
            vo.setUnreadNum("0");
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the text, which refilters to the full list through the text watcher, and
        // drops focus, which hides the keyboard through the focus listener.
        switch (v.getId()) {
            case R.id.tv_cancle:
                searchMask.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                searchEdit.setText("");
                searchEdit.clearFocus();
                // 继续执行下一个分支
            case R.id.vs_view:
                searchMask.setVisibility(View.GONE);
                break;
        }
    }
}
