/*
 * Shows one conversation, identified by the fwuid and ftype intent extras, and exchanges every
 * request and reply with the server as JSON through the socket service from
 * IMSocketServiceManager. Outgoing requests carry an event name, a messageData object and the
 * accessToken. Replies come back through onEventMessage, which dispatches on the same event names
 * and is the only method in this class that changes the shared messages list. onCreate binds
 * views, reads the intent, wires the list, emoji pager and input panels, then requests the first
 * history page; older pages follow through pull-to-refresh, tracked by pageIndex and pageCount.
 * Picked images are compressed and, like picked videos, routed through the handler to OssUploader.
 * Each upload success returns to the handler, which sends the resulting bucket URL as a chat
 * message, while pendingCount decides when the loading dialog closes.
 */
package com.lorrato.android.activity;

import am.widget.smoothinputlayout.SmoothInputLayout;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ChatMessageAdapter;
import app.adapter.EmojiGridAdapter;
import app.adapter.GridPagerAdapter;
import app.base.MvpActivity;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.presenter.BasePresenter;
import app.util.AppUtils;
import app.util.DialogManager;
import app.util.EmojiInputHelper;
import app.util.ImageCompressor;
import im.websocket.IMSocketServiceManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.custom.IndicatorView;
import com.lorrato.android.entity.ChatContextObj;
import com.lorrato.android.entity.ImagePiece;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the text, focus, pager, adapter and upload callbacks itself, so every listener
 * registered in initViews and by the handler points back at this one instance.
 */
public class ChatActivity extends MvpActivity implements TextWatcher,
        SmoothInputLayout.c_2, View.OnFocusChangeListener, ViewPager.OnPageChangeListener,
        ChatMessageAdapter.ChatActionListener,
        ChatMessageAdapter.ImageLoadedCallback,
        OssUploader.UploadCallback {

    public SmoothInputLayout inputLayout;
    public LinearLayout emojiLayout;
    public LinearLayout moreLayout;
    public TextView titleText;
    public RelativeLayout chatRightLayout;
    public RecyclerView messageList;
    public View groupMoreView;
    public LinearLayoutManager layoutManager;
    public SmartRefreshLayout refreshLayout;

    public EditText inputEdit;
    public ImageButton emojiButton;
    public ImageButton moreButton;
    public ImageButton sendButton;
    public FrameLayout rootLayout;
    public IndicatorView indicatorView;
    public ViewPager viewPager;
    public String fwuid;
    public String ftype;
    public String title;
    public String accessToken;
    public String projectId;
    public ChatMessageAdapter chatAdapter;
    /**
     * Backing list handed to chatAdapter by reference. Index 0 is the top of the screen: history
     * pages are prepended and echoed sends are appended, and each change is followed by
     * notifyDataSetChanged.
     */
    public ArrayList<ChatContextObj> messages = new ArrayList<>();
    /**
     * Starts true and is set false by the first touch on the list. Nothing here sets it back, so
     * once the user touches the list, onImageLoaded stops pulling the view to the bottom.
     */
    public Boolean autoScroll = true;
    /**
     * Stays false until the first messageList reply arrives. The refresh listener ignores
     * pull-to-refresh while it is false, so no second page is requested before page one has come
     * back.
     */
    public Boolean loadingMore = false;
    public String companyId;

    /**
     * Default Handler bound to the looper of the thread that builds the activity. what 3 carries a
     * relative upload path to send, 4 an image path to upload and 5 a video path to upload; both
     * upload cases create the shared OssUploader on first use.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Example: a relative path a/b.png becomes the bucket URL followed by a/b.png and
                // is sent as type 2. Any URL not ending in png, such as an mp4, goes as type 8,
                // which onMessageClick opens in VideoViewActivity.
                case 3:
                    //对oss发送消息
                    String picUrl = ServerConfig.ossBucketUrl + msg.obj.toString();
                    sendMessageWithType(picUrl, picUrl.endsWith("png") ? "2" : "8");
                    break;
                case 4:
                    if (mediaSender == null) {
                        mediaSender = new OssUploader(ChatActivity.this);
                        mediaSender.setUploadCallback(ChatActivity.this);
                    }
                    mediaSender.uploadImage(msg.obj.toString());
                    break;
                case 5:
                    if (mediaSender == null) {
                        mediaSender = new OssUploader(ChatActivity.this);
                        mediaSender.setUploadCallback(ChatActivity.this);
                    }
                    mediaSender.uploadVideo(msg.obj.toString());
                    break;
            }
        }
    };
    /**
     * Created lazily by the handler and reused for all later uploads, with this activity
     * registered as its callback.
     */
    public OssUploader mediaSender;
    public LinearLayout groupUserLayout;
    public LinearLayout rememberLayout;

    public List<GridView> emojiGrids = new ArrayList<GridView>();
    public GridPagerAdapter emojiPagerAdapter;
    /**
     * Next history page to request, counted from 1; incremented on each messageList reply.
     */
    public int pageIndex = 1;
    /**
     * Total page count last reported by the server as allPage. It starts at 1 so the first call to
     * loadMessages always passes its check.
     */
    public int pageCount = 1;
    /**
     * Uploads still outstanding for the current pick: set to the number of returned paths and
     * counted down in onSuccess2.
     */
    public int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        ButterKnife.bind(this);

        // Order matters: bindViews must run before initViews, and readIntentExtras before both
        // initViews and initChat, because those read title, ftype, fwuid, companyId and
        // accessToken.
        bindViews();
        readIntentExtras();
        initViews();
        initChat();
        // With no usable title (empty, or the text null), a ftype 2 chat asks the server for its
        // group users. The getGroupUser branch of onEventMessage then fills in the title from the
        // reply.
        if (TextUtils.isEmpty(title) || "null".equals(title)) {
            if ("2".equals(ftype)) {
              requestGroupUsers();
            }
        }
    }

    public void readIntentExtras() {
        fwuid = getIntent().getStringExtra("fwuid");
        ftype = getIntent().getStringExtra("ftype");
        title = getIntent().getStringExtra("title");
        projectId = getIntent().getStringExtra("projectId");
        accessToken = TdApplication.getInstance().getAccessToken();
        companyId = TdApplication.getInstance().getCompanyId();
        // Normalized to an empty string so the adapter is never handed null.
        if (TextUtils.isEmpty(companyId)) {
            companyId = "";
        }
    }
    /**
     * Sends fwuid as groupid; the result arrives later through onEventMessage. A JSONException is
     * only logged, and the possibly partial object is still sent.
     */
    public final void requestGroupUsers() {
        JSONObject messageJson = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("groupid", fwuid);

            messageJson.put("event", "getGroupUser");
            messageJson.put("messageData", messageData);
            messageJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSocketServiceManager.getInstance(this).getService().sendMessage(messageJson.toString());
    }

    public void bindViews() {
        inputLayout = (SmoothInputLayout) findViewById(R.id.sil_lyt_content);
        emojiLayout = (LinearLayout) findViewById(R.id.sil_lyt_emoji);
        moreLayout = (LinearLayout) findViewById(R.id.sil_lyt_more);
        titleText = (TextView) findViewById(R.id.setting_action);
        chatRightLayout = (RelativeLayout) findViewById(R.id.chat_right);
        messageList = (RecyclerView) findViewById(R.id.lv_chatmessage);
        groupMoreView = findViewById(R.id.vs_group_more);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srfl_refresh);

        inputEdit = (EditText) findViewById(R.id.sil_edt_input);
        emojiButton = (ImageButton) findViewById(R.id.sil_ibtn_emoji);
        moreButton = (ImageButton) findViewById(R.id.sil_ibtn_more);
        sendButton = (ImageButton) findViewById(R.id.sil_ibtn_send);
        rootLayout = (FrameLayout) findViewById(R.id.chat_root);
        indicatorView = (IndicatorView) findViewById(R.id.iv_indicator);
        viewPager = (ViewPager) findViewById(R.id.vp_pager);
    }

    public void initViews() {
        // The literal text null is treated like an empty title.
        titleText.setText(TextUtils.isEmpty(title) || "null".equals(title) ? "" : title);
        if ("2".equals(ftype)) {
            chatRightLayout.setVisibility(View.VISIBLE);
        } else {
            chatRightLayout.setVisibility(View.GONE);
        }

        // The shared EmojiInputHelper is pointed at this input so that clicks in the emoji grids
        // insert into it.
        EmojiInputHelper.getInstance().setEditText(inputEdit);

        //初始化聊天列表
        layoutManager = new LinearLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        chatAdapter = new ChatMessageAdapter(this, messages,companyId);
        chatAdapter.setActionListener(this);
        chatAdapter.setImageLoadedCallback(this);
        messageList.setAdapter(chatAdapter);
        // Returns false so the touch still reaches the list for scrolling; its only effect is to
        // switch off auto-scroll.
        messageList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ChatActivity.this.autoScroll = false;
                return false;
            }
        });

        inputEdit.addTextChangedListener(this);
        inputEdit.setOnFocusChangeListener(this);
        inputLayout.setOnVisibilityChangeListener(this);



        emojiPagerAdapter = new GridPagerAdapter();
        viewPager.setAdapter(emojiPagerAdapter);
        viewPager.setOnPageChangeListener(this);
        HashMap<String, ImagePiece> emojiPieces = AppUtils.loadEmojiPieces(this);
        // One page per 20 pieces, plus one. For example, 45 pieces give 45 / 20 + 1 = 3 pages, and
        // exactly 40 pieces also give 3.
        int pagerCount = emojiPieces.size() / 20 + 1;
        //组织表情
        for (int i = 0; i < pagerCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.emoji_grid, emojiLayout, false);
            // Each grid adapter gets the full piece map plus its page index i, and the click
            // listener is created for the same index.
            EmojiGridAdapter emojiAdapter = new EmojiGridAdapter(emojiPieces, i,this);
            gridView.setAdapter(emojiAdapter);
            AdapterView.OnItemClickListener gridItemClickListener = EmojiInputHelper.getInstance().createEmojiClickListener(i,this);
            gridView.setOnItemClickListener(gridItemClickListener);
            emojiGrids.add(gridView);
        }
        emojiPagerAdapter.setPages(emojiGrids);
        // The indicator count follows the pager adapter, so onPageSelected can move the indicator
        // by position.
        indicatorView.setIndicatorCount(emojiPagerAdapter.getCount());
        // Pull-to-refresh loads the next older page, once loadingMore has been armed by a reply.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (ChatActivity.this.loadingMore) {
                    loadMessages();
                }
            }
        });

        // When the keyboard appears, the list jumps to the last message so the newest one stays
        // visible; this is skipped when the list is empty.
        inputLayout.setOnKeyboardChangeListener(new SmoothInputLayout.b_2() {
            @Override
            public void a(boolean shown) {
                if (shown && null != layoutManager) {
                    if (null != messages && messages.size() > 0)
                        layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                }
            }
        });

        // Setting a listener, even an empty one, makes the layout clickable, so taps on it are
        // consumed there.
        inputLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });

        groupUserLayout = (LinearLayout)findViewById(R.id.ll_key_meetinginvke);
        rememberLayout = (LinearLayout)findViewById(R.id.ll_key_remake);

        String messageid = getIntent().getStringExtra("messageid");
        String unreadNum = getIntent().getStringExtra("unread_num");
        // A read receipt is sent only when unread_num is present and is not 0.
        if (null != unreadNum && !unreadNum.equals("0")) {
            markRead(messageid);
        }

        // This overrides the chatRightLayout visibility set near the top of the method. The later
        // check wins, so chatRightLayout ends up hidden only for ftype 1.
        if ("1".equals(ftype)) {
            groupUserLayout.setVisibility(View.INVISIBLE);
            rememberLayout.setVisibility(View.INVISIBLE);
            chatRightLayout.setVisibility(View.GONE);
        } else {
            chatRightLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The text is trimmed before sending and the input is then cleared. The send button is visible
     * only when the trimmed text is non-empty, as afterTextChanged decides.
     */
    public final void sendInputText() {
        String content = inputEdit.getText().toString().trim();
        sendTextMessage(content);
        inputEdit.setText(null);
    }

    public final void scrollToBottomDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50);
    }


    /**
     * Shows the emoji panel and hides the more panel before handing over to inputLayout, so only
     * one of the two panels is visible.
     */
    public final void showEmojiPanel() {
        emojiLayout.setVisibility(View.VISIBLE);
        moreLayout.setVisibility(View.GONE);
        inputLayout.b(true);
    }

    /**
     * Re-runs afterTextChanged afterwards so the send and more buttons match the current text
     * again.
     */
    public final void hideEmojiPanel() {
        inputLayout.e();
        afterTextChanged(inputEdit.getText());
    }

    /**
     * Makes sure the input and the emoji button are visible, then swaps the emoji panel for the
     * more panel.
     */
    public final void showMorePanel() {
        inputEdit.setVisibility(View.VISIBLE);
        emojiButton.setVisibility(View.VISIBLE);
        emojiLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.VISIBLE);
        inputLayout.b(false);
    }

    @Override
    public void onPageScrolled(int propChange, float scale, int offset) {

    }

    @Override
    public void onAvatarClick(ChatContextObj chatContextObj) {
        openUserCard(chatContextObj);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: text of three spaces trims to length 0, so the more button shows and send is
        // hidden; any visible character flips them.
        if (s.toString().trim().length() > 0) {
            moreButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Three outcomes: a uidType 2 entry whose uid matches the logged-in user opens
     * SettingCardActivity for result 101 and returns early. Other uidType 2 users open
     * WorkCardActvity, and any other type opens ClientCardActivity; those two get the userId and
     * userType extras.
     */
    public void openUserCard(ChatContextObj item) {
        if (null != item) {
            Intent intent;
            if ("2".equals(item.getUidType())) {
                if (item.getUid().equals(TdApplication.getInstance().getUserInfo().getUserId())) {
                    intent = new Intent(ChatActivity.this, SettingCardActivity.class);
                    startActivityForResult(intent, 101);
                    return;
                } else
                    intent = new Intent(this, WorkCardActvity.class);
            } else {
                intent = new Intent(this, ClientCardActivity.class);
            }
            intent.putExtra("userId", item.getUid());
            intent.putExtra("userType", item.getUidType());
            startActivity(intent);
        }
    }



    @Override
    public void onMessageClick(String messageType, String detailContent) {
        if (!"2".equals(messageType)) {
            if ("8".equals(messageType)) {
                Intent intent = new Intent(this, VideoViewActivity.class);
                intent.putExtra("uri", detailContent);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onConfirmMeeting(String messageId) {
        allowMeeting(messageId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onPageScrollStateChanged(int visibility) {

    }

    // 发送消息
    public final void sendMessageWithType(String filename, String messageType) {
        // Used for uploaded media, so filename holds the full URL. The messageId is a fresh random
        // UUID on each send, and the message shows in the list only when the server echoes it back
        // as a sendMessage event.
        String currentTime = UUID.randomUUID().toString();

        JSONObject messageJson = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageType", messageType);
            messageData.put("msg", filename);
            messageData.put("toid", fwuid);
            messageData.put("toType", ftype);
            messageData.put("messageId", currentTime);

            messageJson.put("event", "sendMessage");
            messageJson.put("messageData", messageData);
            messageJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRawJson(messageJson.toString());

    }

    @Override
    public void onFailure2() {
        DialogManager.dismissAll();
    }

    @Override
    public void onPageSelected(int position) {
        indicatorView.setCurIndicatorIndex(position);
    }

    @Override
    public void onSuccess2(String relativeUrl) {
        handler.obtainMessage(3, relativeUrl).sendToTarget();
        pendingCount--;
        if (pendingCount == 0) {
            DialogManager.dismissAll();
        }
    }

    @Override
    public void onImageLoaded() {
        if (autoScroll)
            layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
    }

    @Override
    public void onEmptyClick() {
        emojiButton.setSelected(false);
        moreButton.setSelected(false);
        inputLayout.a(true);
        inputLayout.a();
    }

    @Override
    public void m(int visibility) {
        if (visibility == View.GONE) {
            emojiButton.setSelected(false);
        } else {
            emojiButton.setSelected(emojiLayout.getVisibility() == View.VISIBLE);
        }
        scrollToBottomDelayed();
        if (visibility == View.VISIBLE) {
            if (null != layoutManager && null != messages) {
                if (null != messages && messages.size() > 0)
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 comes from the group info and project detail screens; a non-empty newRemark
        // replaces the title.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (null != data) {
                String newName = data.getStringExtra("newRemark");
                if (!TextUtils.isEmpty(newName)) {
                    titleText.setText(newName);
                }
            }
        }

        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (null == data) return;
            ArrayList<String> reslutPaths = data.getStringArrayListExtra("reslut_path");
            if (null != reslutPaths && reslutPaths.size() > 0) {
                // pendingCount is set to the number of returned paths before any upload starts, so
                // onSuccess2 can count down to zero.
                pendingCount = reslutPaths.size();
                DialogManager.showLoading(this);
                for (int i = 0; i < reslutPaths.size(); i++) {
                    String path = reslutPaths.get(i);
                    if (TextUtils.isEmpty(path)) continue;
                    // The compressed file keeps the source file name: /sdcard/DCIM/a.jpg yields
                    // a.jpg.
                    String[] items = path.split("/");
                    String newName = items[items.length - 1];
                    ImageCompressor.compressAndSave(path, newName, new ImageCompressor.OnImageSavedListener() {
                        @Override
                        public void onImageSaved(String absPath) {
                            // The saved path is routed through the handler as what 4, so the
                            // upload starts on the handler's thread.
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = absPath;
                            ChatActivity.this.handler.sendMessage(msg);
                        }
                    });
                }
            }
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            if (null == data) return;
            ArrayList<String> reslutPaths = data.getStringArrayListExtra("reslut_path");
            if (null != reslutPaths && reslutPaths.size() > 0) {
                // Videos skip compression and go straight to the handler as what 5.
                pendingCount = reslutPaths.size();
                DialogManager.showLoading(this);
                for (int i = 0; i < reslutPaths.size(); i++) {
                    String path = reslutPaths.get(i);
                    if (TextUtils.isEmpty(path)) continue;
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = path;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @OnClick({R.id.back_view, R.id.setting_back,
            R.id.chat_right, R.id.ll_group_card, R.id.ll_key_remake, R.id.ll_key_meetinginvke,
            R.id.ll_other1, R.id.ll_other2, R.id.ll_other3,
            R.id.ll_project_detail, R.id.ll_project_data, R.id.ll_project_log,
            R.id.ll_key_photo, R.id.ll_key_video,
            R.id.sil_ibtn_emoji, R.id.sil_ibtn_more, R.id.sil_ibtn_send})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
            case R.id.chat_right:
                // Opens the group menu overlay and tints the root background; hideGroupMore undoes
                // both.
                groupMoreView.setVisibility(View.VISIBLE);
                rootLayout.setBackgroundColor(getResources().getColor(R.color.pop_bg));
                break;
            case R.id.ll_group_card:
                intent = new Intent(ChatActivity.this, GroupInfoActivity.class);
                intent.putExtra("groupId", fwuid);
                intent.putExtra("ftype", ftype);
                intent.putExtra("fromMessageList", 1);
                // Started for result 100 so that a changed remark can update the title.
                startActivityForResult(intent, 100);
                hideGroupMore();
                break;
            case R.id.ll_other1:
            case R.id.ll_other2:
            case R.id.ll_other3:
                hideGroupMore();
                break;
            case R.id.ll_key_meetinginvke:
                intent = new Intent(this, MeetingInvitationActivity.class);
                intent.putExtra("groupId", fwuid);
                intent.putExtra("ftype", ftype);
                startActivity(intent);
                break;
            case R.id.ll_key_remake:
                intent = new Intent(this, MemosActivity.class);
                intent.putExtra("groupId", fwuid);
                intent.putExtra("ftype", ftype);
                startActivity(intent);
                break;
            case R.id.ll_key_photo:
                // Permission is requested only when both storage permissions are denied; if either
                // one is held, the picker opens straight away. Request codes 2001 and 2002 lead
                // back to the matching picker in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2001);
                    break;
                }
                openImagePicker(0);
                break;
            case R.id.ll_key_video:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2002);
                    break;
                }
                openImagePicker(1);
                break;
            case R.id.ll_project_detail:
                intent = new Intent(ChatActivity.this, GroupWebProActivity.class);
                intent.putExtra("type", 1);

                // Falls back to fwuid when no projectId was passed in the intent.
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? fwuid : projectId);
                intent.putExtra("fromMessageList", 1);
                startActivityForResult(intent, 100);
                hideGroupMore();
                break;
            case R.id.ll_project_data:
                intent = new Intent(this, GroupWebProActivity.class);
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? fwuid : projectId);
                intent.putExtra("type", 2);
                startActivity(intent);
                hideGroupMore();
                break;
            case R.id.ll_project_log:
                intent = new Intent(this, GroupWebProActivity.class);
                intent.putExtra("project_id", TextUtils.isEmpty(projectId) ? fwuid : projectId);
                intent.putExtra("type", 3);
                startActivity(intent);
                hideGroupMore();
                break;
            case R.id.sil_ibtn_send:
                sendInputText();
                break;
            case R.id.sil_ibtn_emoji:
                // Tapping emoji always clears the more toggle, and a second tap on an already
                // selected emoji button collapses the panel instead of reopening it.
                moreButton.setSelected(false);
                if (emojiButton.isSelected()) {
                    emojiButton.setSelected(false);
                    hideEmojiPanel();
                } else {
                    emojiButton.setSelected(true);
                    showEmojiPanel();
                }
                scrollToBottomDelayed();
                break;
            case R.id.sil_ibtn_more:
                emojiButton.setSelected(false);
                // Mirrors the emoji toggle: when more is already selected it is cleared and the
                // panel collapses through hideEmojiPanel.
                if (moreButton.isSelected()) {
                    //展开的时候要收起
                    moreButton.setSelected(false);
                    hideEmojiPanel();
                } else {
                    moreButton.setSelected(true);
                    showMorePanel();
                }
                scrollToBottomDelayed();
                break;
        }
    }

    public void hideGroupMore(){
        // Restores the white background after the overlay tint set by the chat_right click.
        groupMoreView.setVisibility(View.GONE);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }


    /**
     * Type 0 picks images under request 101 and type 1 picks videos under 102; pendingCount is
     * reset so an earlier batch cannot leak into the new count. Any other type starts nothing.
     */
    public final void openImagePicker(int type) {
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("from", type);
        pendingCount = 0;
        switch (type) {
            case 0:
                startActivityForResult(intent, 101);
                break;
            case 1:
                startActivityForResult(intent, 102);
                break;
        }
    }



    public final void initChat() {
        // The loading dialog shown here is dismissed by the first messageList reply; the request
        // is for page pageIndex, which is 1 at this point.
        DialogManager.showLoading(this, false);
        loadMessages();
    }

    @Override
    public void onEventMessage(String event) {
        Log.i("ChatOnEventMainActivity", event);
        try {
            JSONObject chatObj = new JSONObject(event);
            String eventName = chatObj.optString("event");
            if ("messageList".equals(eventName)) {
                // 在这里处理历史消息的更新
                loadingMore = true;
                pageIndex += 1;
                refreshLayout.finishRefresh();
                DialogManager.dismissAll();
                JSONArray messageDatas = chatObj.optJSONArray("messageData");
                int newMsgCount = messageDatas.length();
                if (newMsgCount > 0) {
                    ArrayList<ChatContextObj> newMsgs = new ArrayList<>();
                    for (int i = 0; i < messageDatas.length(); i++) {
                        JSONObject object = messageDatas.optJSONObject(i);
                        Gson gson = new Gson();
                        ChatContextObj obj = gson.fromJson(object.toString(), ChatContextObj.class);
                        newMsgs.add(obj);
                    }
                    // The page is reversed before being inserted at index 0, so a page listed as
                    // x, y, z ends up as z, y, x above the messages already shown.
                    Collections.reverse(newMsgs);
                    messages.addAll(0, newMsgs);
                }
                JSONObject pageInfo = chatObj.optJSONObject("pageInfo");
                pageCount = pageInfo.optInt("allPage");
                int currentPageIndex = pageInfo.optInt("pageIndex");
                chatAdapter.notifyDataSetChanged();
                // With no new messages the method stops here, after the adapter has been notified
                // but before any scroll.
                if (newMsgCount <= 0) return;
                // The first page scrolls to the newest message at the bottom. Later pages keep the
                // reading position by scrolling to index newMsgCount, which is the row that was on
                // top before the insert. Example: 20 rows prepended to 20 existing rows scroll to
                // index 20.
                if (1 == currentPageIndex) {
                    layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
                } else {
                    layoutManager.scrollToPositionWithOffset(newMsgCount, 0);
                }
            } else if ("sendMessage".equals(eventName)) {
                Log.i("sendMessage", "chatactivity");
                JSONObject callback = chatObj.optJSONObject("messageData");
                Gson gson = new Gson();
                ChatContextObj messageObj = gson.fromJson(callback.toString(), ChatContextObj.class);
                // Echoes for other conversations are dropped; only a message whose chatId equals
                // fwuid is appended.
                if (!fwuid.equals(messageObj.getChatId()))
                    return;

                messages.add(messageObj);
                chatAdapter.notifyDataSetChanged();
                layoutManager.scrollToPositionWithOffset(messages.size() - 1, 0);
            } else if ("allowMeeting".equals(eventName)) {
                try {
                    JSONObject object = chatObj.optJSONObject("messageData");
                    String messageId = object.optString("messageId");
                    String fromid = object.getString("fromid");
                    // Only the first message with a matching id is changed: an allowedWuid of a,b
                    // with fromid c becomes a,b,c. A missing fromid throws, is logged, and skips
                    // the adapter refresh.
                    for (int i = 0; i < messages.size(); i++) {
                        ChatContextObj obj = messages.get(i);
                        if (messageId.equals(obj.getMessageId())) {
                            String tostid = obj.getAllowedWuid().toString();
                            String newTostids = tostid + "," + fromid;
                            obj.setAllowedWuid(newTostids);
                            break;
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("getGroupUser".equals(eventName)) {
                // Only the group project name is used; an empty value or the text null clears the
                // title.
                JSONObject groupProject = chatObj.optJSONObject("messageData").optJSONObject("groupProject");
                String name = groupProject.optString("name");
                if (!TextUtils.isEmpty(name) && !"null".equals(name)) {
                    titleText.setText(name);
                } else {
                    titleText.setText("");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared one-line path to the socket service, used by sendMessageWithType and markRead.
     */
    public final void sendRawJson(String json) {
        IMSocketServiceManager.getInstance(this).getService().sendMessage(json);
    }

    //tongyi
    public final void allowMeeting(String messageId) {
        String currentTime = UUID.randomUUID().toString();

        JSONObject messageJson = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("type", 1);
            messageData.put("messageId", messageId);

            messageJson.put("event", "allowMeeting");
            messageJson.put("messageData", messageData);
            messageJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IMSocketServiceManager.getInstance(this).getService().sendMessage(messageJson.toString());
    }

    /**
     * Same envelope as sendMessageWithType, with messageType 1 and the text as msg. Nothing is
     * added locally until the server echoes a sendMessage event for this chat.
     */
    public final void sendTextMessage(String content) {
        String currentTime = UUID.randomUUID().toString();
        JSONObject messageJson = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageType", "1");
            messageData.put("msg", content);
            messageData.put("toid", fwuid);
            messageData.put("toType", ftype);
            messageData.put("messageId", currentTime);

            messageJson.put("event", "sendMessage");
            messageJson.put("messageData", messageData);
            messageJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        IMSocketServiceManager.getInstance(this).getService().sendMessage(messageJson.toString());
    }

    /**
     * Tells the server that messageid has been read. No reply is handled for this event in
     * onEventMessage.
     */
    public final void markRead(String messageid) {
        JSONObject messageJson = new JSONObject();
        JSONObject messageData = new JSONObject();
        try {
            messageData.put("messageId", messageid);
            messageJson.put("event", "isRead");
            messageJson.put("messageData", messageData);
            messageJson.put("accessToken", accessToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendRawJson(messageJson.toString());
    }

    public final void loadMessages() {
        // Once pageIndex passes pageCount, there is nothing left to load. Example: after the reply
        // for page 3 with allPage 3, pageIndex is 4, so the next pull just ends the refresh after
        // 500 ms and shows a toast.
        if (pageCount < pageIndex) {
            refreshLayout.finishRefresh(500);
            showToast("没有数据了！");
        } else {
            JSONObject messageJson = new JSONObject();
            JSONObject messageData = new JSONObject();
            JSONObject pageInfo = new JSONObject();
            try {
                messageData.put("toid", fwuid);
                messageData.put("toType", ftype);

                // Each request asks for 20 messages on page pageIndex for this fwuid and ftype.
                pageInfo.put("pageIndex", pageIndex);
                pageInfo.put("pageSize", 20);

                messageJson.put("event", "messageList");
                messageJson.put("messageData", messageData);
                messageJson.put("pageInfo", pageInfo);
                messageJson.put("accessToken", accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            IMSocketServiceManager.getInstance(this).getService().sendMessage(messageJson.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        scrollToBottomDelayed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Re-checks the actual grants rather than grantResults, and opens the matching picker if
        // either storage permission is now held; a denial does nothing.
        if (requestCode == 2001){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                openImagePicker(0);
            }
        }
        if (requestCode == 2002){
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                openImagePicker(1);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
