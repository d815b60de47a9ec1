/*
 * Shows the chat contacts as sections: a group built from the "member" array, one from the
 * "partner" array, and one per entry of "organization", taken from the socket service's reply to a
 * "chatFriend" request sent on each resume. handleEventMessage parses the reply into orgList,
 * assignInitials sets sort letters, and refreshList or searchContacts flattens orgList into
 * displayList for AddressAdapter, while fillNames keeps nameList in step for SectionDecoration.
 * Typing filters rows by name or pinyin prefix, and vertical swipes slide the search bar in or
 * out. Adapter callbacks send a delete request, whose reply triggers a reload, or open a user
 * card.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.SettingCardActivity;
import com.lorrato.android.activity.WorkCardActvity;
import com.lorrato.android.entity.ContactsOrgVo;
import com.lorrato.android.entity.FriendOrgUserVo;
import com.lorrato.android.entity.FriendPartnerVo;
import com.lorrato.android.entity.FrirendMemberVo;

import app.adapter.AddressAdapter;
import im.websocket.IMSocketServiceManager;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.dialog.SectionDecoration;
import app.contacts.sort.FriendNameComparator;
import app.contacts.sort.PinyinHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contacts tab showing the organization member list.
 * Supports search, deleting friends, and
 * opening member cards.
 */
public class ContactsFragment extends EventLogFragment implements View.OnClickListener,
                                              AddressAdapter.OnAddressListener{

    /**
     * Dims the list while searchEdit has focus; tapping it clears focus, which hides it through
     * the focus listener.
     */
    public View searchMask;
    /**
     * Cancel button; it stays visible after focus is lost and is hidden only by onClick or by an
     * upward swipe that collapses the search bar.
     */
    public TextView cancelView;
    public EditText searchEdit;
    public Activity activity;
    public ImageView loadingView;
    public RecyclerView recyclerView;
    public AddressAdapter adapter;
    public RelativeLayout emptyView;
    public RelativeLayout searchLinear;
    public PinyinHelper pinyinHelper;
    public ObjectAnimator animator;

    /**
     * Section key per displayList row, in the same order; fillNames clears and refills this same
     * object, since SectionDecoration was given it once in initRecycler.
     */
    public ArrayList<String> nameList = new ArrayList<>();
    /**
     * Rows shown by AddressAdapter, which was built with this object; every rebuild clears and
     * refills it in place and then calls notifyDataSetChanged, and adapter positions index into
     * it.
     */
    public ArrayList<Object> displayList = new ArrayList<>();
    /**
     * Groups parsed from the latest chatFriend reply, in reply order; each group's users hold
     * FrirendMemberVo or FriendOrgUserVo rows, or a single FriendPartnerVo when the group came
     * with none.
     */
    public ArrayList<ContactsOrgVo> orgList = new ArrayList<>();

    /**
     * Whether the search bar is slid into view; the swipe handler flips it only when the direction
     * calls for a change, so a long swipe in one direction starts the animation once, not on every
     * move event.
     */
    public Boolean searchExpanded = false;
    /**
     * True until the first MOVE of a gesture records startY; UP or CANCEL sets it back.
     */
    public Boolean touchFlag = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.im_address_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume also refreshes the list after returning from a card activity;
        // the data arrives later through handleEventMessage, not from this call.
        loadChatFriends();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPinyin();
        initViews();
        initRecycler();
        // initTouch must follow initRecycler because it attaches its listener to recyclerView;
        // initPinyin comes first so pinyinHelper is set before any text change or reply needs it.
        initTouch();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Clearing focus runs the focus listener, which hides the keyboard and the mask.
            case R.id.addr_vs_view:
                searchEdit.clearFocus();
                break;
            case R.id.addr_cancle:
                searchMask.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                // Emptying the text fires onTextChanged, which restores the unfiltered list
                // through refreshList.
                searchEdit.setText("");
                searchEdit.clearFocus();
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Kept for the keyboard service in initViews and for the socket manager in
        // loadChatFriends.
        this.activity=activity;
    }

    /**
     * Initializes pinyin conversion and sorting.
     */
    public void initPinyin(){
        new FriendNameComparator();
        // pinyinHelper must be set before assignInitials or searchContacts run, since both call it
        // without a null check.
        pinyinHelper = PinyinHelper.getInstance();
    }

    /**
     * Initialize views in the fragment.
     */
    public final void initViews(){
        RelativeLayout rootRl = getActivity().findViewById(R.id.addr_root);
        searchEdit = getActivity().findViewById(R.id.addr_search_edit);
        cancelView = getActivity().findViewById(R.id.addr_cancle);
        searchMask = getActivity().findViewById(R.id.addr_vs_view);
        searchMask.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        searchLinear = getActivity().findViewById(R.id.addr_search_linear);
        emptyView = getActivity().findViewById(R.id.addr_empty_view);
        // Gaining focus shows the mask and cancel button; losing it hides the keyboard and the
        // mask but leaves cancel visible.
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    searchMask.setVisibility(View.VISIBLE);
                    cancelView.setVisibility(View.VISIBLE);
                }else{
                    InputMethodManager imm = (InputMethodManager)activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchMask.setVisibility(View.GONE);
                }

            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text, including the clear done by the cancel button, shows all groups; any
                // other text filters through searchContacts.
                if (TextUtils.isEmpty(charSequence.toString())){
                    refreshList();
                }else{
                    searchContacts(charSequence.toString());
                }
                searchMask.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Stays visible until the first chatFriend reply, which hides it in handleEventMessage.
        loadingView = getActivity().findViewById(R.id.addr_loading_view);
        Glide.with(getActivity())
                .load(R.drawable.loading_view)
                .apply(new RequestOptions().placeholder(R.drawable.loading_view)
                            .skipMemoryCache(true))
                .into(loadingView);
    }

    /**
     * Initialize the recycler view in the fragment.
     */
    public void initRecycler(){
        recyclerView = getActivity().findViewById(R.id.addr_recycler);
        LinearLayoutManager llmAddr = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llmAddr);
        // The adapter and the decoration receive displayList and nameList here once, so later code
        // must mutate these lists rather than replace them.
        adapter = new AddressAdapter(getActivity(), displayList);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SectionDecoration(nameList, getActivity()));
        // Routes row actions to onFinishAddress and onAddressDelete below.
        adapter.setOnAddressListener(this);
    }

    /**
     * Deletes the friend shown at the given position.
     *
     * @param postion position of member
     */
    @Override
    public void onFinishAddress(int postion) {
        // The position indexes displayList as last rebuilt. Only the two member types carry a
        // friendId; a FriendPartnerVo placeholder leaves friendId empty, so nothing is sent.
        Object o = displayList.get(postion);
        String friendId;
        if (o instanceof FrirendMemberVo) {
            friendId = ((FrirendMemberVo) o).getFriendId();
        } else {
            friendId = "";
        }
        if (o instanceof FriendOrgUserVo) {
            friendId = ((FriendOrgUserVo) o).getFriendId();
        }
        if (!TextUtils.isEmpty(friendId)) {
            // The row stays until the deleteUserFriend reply reports code 1 and handleEventMessage
            // reloads the list.
            deleteFriend(friendId);
        }
    }

    /**
     * Opens the card of the member shown at the given position.
     *
     * @param postion position of member
     */
    @Override
    public void onAddressDelete(int postion) {
        if (AppUtils.isClickAllowed()){
            // Placeholder rows open nothing, since only FriendOrgUserVo and FrirendMemberVo carry
            // a uid and type.
            Object o = displayList.get(postion);
            if (o instanceof FriendOrgUserVo){
                FriendOrgUserVo vo = (FriendOrgUserVo) o;
                openUserCard(vo.getUid(), vo.getUidType());
            }
            if (o instanceof FrirendMemberVo){
                FrirendMemberVo vo = (FrirendMemberVo) o;
                openUserCard(vo.getUid(), vo.getUidType());
            }
        }

    }

    /* *************** Chat friendship list retrieving ***************/

    /**
     * Sends a request to the socket service for the chat friend list.
     */
    public final void loadChatFriends(){
        // The request carries only the event name and the access token.
        JSONObject data = new JSONObject();
        try {
            data.put("event","chatFriend");
            data.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is not returned here; it arrives as a "chatFriend" event in
        // handleEventMessage, which rebuilds the list.
        IMSocketServiceManager.getInstance(activity)
                .getService()
                .sendMessage(data.toString());
    }

    /**
     * Handles a message returned by the socket service.
     *
     * @param msg event message returned by service
     */
    @Override
    public void handleEventMessage(String msg){
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // getString throws when "event" is missing, so such a message is dropped by the catch
            // below.
            String event = jsonObject.getString("event");
            if ("chatFriend".equals(event)){
                // When messageData is absent orgList is not cleared, so the previous groups are
                // flattened again and redisplayed.
                JSONObject objData = jsonObject.optJSONObject("messageData");
                if (objData!=null){
                    orgList.clear();
                    Gson gson = new Gson();
                    // An absent "member" array adds no group; a present but empty one adds a group
                    // holding one FriendPartnerVo placeholder.
                    JSONArray todos = objData.optJSONArray("member");
                    if (todos!=null){
                        // Both fixed groups get an empty orgId, so fillNames gives their rows the
                        // same section key and searchContacts treats adjacent rows of the two as
                        // one run.
                        ContactsOrgVo orgVo = new ContactsOrgVo();
                        orgVo.setName("客户");
                        orgVo.setOrgId("");
                        ArrayList<Object> userList = new ArrayList<>();
                        for (int i=0;i<todos.length();i++){
                            FrirendMemberVo frirendMemberVo = gson.fromJson(todos.optJSONObject(i).toString(), FrirendMemberVo.class);
                            frirendMemberVo.setOrgId(orgVo.getOrgId());
                            // Only the final entry is marked last; three members give false,
                            // false, true.
                            frirendMemberVo.setLastInGroup(i==todos.length()-1?true:false);
                            userList.add(frirendMemberVo);
                        }
                        if (userList.isEmpty()){
                            FriendPartnerVo friendPartnerVo = new FriendPartnerVo();
                            friendPartnerVo.setOrgId(orgVo.getOrgId());
                            userList.add(friendPartnerVo);
                        }
                        orgVo.setUsers(userList);
                        orgList.add(orgVo);
                    }
                    JSONArray partner = objData.optJSONArray("partner");
                    if (partner!=null){
                        ContactsOrgVo orgVo = new ContactsOrgVo();
                        orgVo.setName("作业人员");
                        orgVo.setOrgId("");
                        ArrayList<Object> userList = new ArrayList<>();
                        for (int i=0;i<partner.length();i++){
                            // Partner entries are parsed into FrirendMemberVo as well, so search
                            // matches them by remark like members.
                            FrirendMemberVo frirendMemberVo = gson.fromJson(partner.optJSONObject(i).toString(), FrirendMemberVo.class);
                            frirendMemberVo.setOrgId(orgVo.getOrgId());
                            frirendMemberVo.setLastInGroup(i==partner.length()-1?true:false);
                            userList.add(frirendMemberVo);
                        }
                        if (userList.isEmpty()){
                            FriendPartnerVo friendPartnerVo = new FriendPartnerVo();
                            friendPartnerVo.setOrgId(orgVo.getOrgId());
                            userList.add(friendPartnerVo);
                        }
                        orgVo.setUsers(userList);
                        orgList.add(orgVo);
                    }
                    JSONArray organization = objData.optJSONArray("organization");
                    if (organization!=null){
                        for (int i=0;i<organization.length();i++){
                            JSONObject organizationJSONObject = organization.optJSONObject(i);
                            ContactsOrgVo contactsOrgVo = new ContactsOrgVo();
                            contactsOrgVo.setName(organizationJSONObject.optString("name"));
                            // optString yields an empty string when "name" or "organization_id" is
                            // missing.
                            contactsOrgVo.setOrgId(organizationJSONObject.optString("organization_id"));
                            ArrayList<Object> userList = new ArrayList<>();
                            JSONArray objArr = organizationJSONObject.optJSONArray("users");
                            if (objArr!=null){
                                for (int j=0;j<objArr.length();j++){
                                    // Organization users become FriendOrgUserVo, which search
                                    // matches by name rather than remark.
                                    FriendOrgUserVo friendOrgUserVo = gson.fromJson(objArr.optJSONObject(j).toString(), FriendOrgUserVo.class);
                                    friendOrgUserVo.setOrgId(contactsOrgVo.getOrgId());
                                    friendOrgUserVo.setLastInGroup(j==objArr.length()-1?true:false);
                                    userList.add(friendOrgUserVo);
                                }
                            }
                            // An organization with a missing or empty "users" array still shows,
                            // holding a FriendPartnerVo placeholder with that organization's id.
                            if (userList.isEmpty()){
                                FriendPartnerVo friendPartnerVo = new FriendPartnerVo();
                                friendPartnerVo.setOrgId(contactsOrgVo.getOrgId());
                                userList.add(friendPartnerVo);
                            }
                            contactsOrgVo.setUsers(userList);
                            orgList.add(contactsOrgVo);
                        }
                    }

                }
                if (orgList!=null){
                    // Sort letters are recomputed on every reply, after parsing and before the
                    // rows are rebuilt.
                    assignInitials();
                }
                if (adapter!=null){
                    // A search still in progress is reapplied to the fresh data instead of being
                    // reset.
                    if (TextUtils.isEmpty(searchEdit.getText().toString())){
                        refreshList();
                    }else{
                        searchContacts(searchEdit.getText().toString());
                    }
                    adapter.notifyDataSetChanged();
                }
                // The empty view depends on group count, not row count, so a group holding only a
                // placeholder keeps it hidden.
                if (orgList.size()>0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Hidden after every chatFriend reply, even one without messageData.
                loadingView.setVisibility(View.GONE);
            }else if ("deleteUserFriend".equals(event)){
                int code = jsonObject.optInt("code");
                // Any other code leaves the list unchanged and shows nothing.
                if (code==1){
                    loadChatFriends();
                }
            }else if("sendMessage".equals(event)){
                // A sendMessage event also triggers a reload of the list.
                loadChatFriends();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /* *************** Search control ***************/

    /**
     * Update data source based on search results.
     *
     * @param searchKey key to search
     */
    public final void searchContacts(String searchKey) {
        // Matching is per row: FrirendMemberVo by remark, FriendOrgUserVo by name. A row matches
        // when the key appears anywhere in the name or when the name's pinyin starts with the key,
        // both case sensitive. FriendPartnerVo placeholders never match, so groups without hits
        // vanish from the result.
        displayList.clear();
        for (ContactsOrgVo contactsOrgVo : orgList) {
            for (Object obj : contactsOrgVo.getUsers()) {
                if (obj instanceof FrirendMemberVo){
                    String name = ((FrirendMemberVo) obj).getRemark();
                    // An empty name never matches, and getPinyin is not called for it.
                    boolean result = TextUtils.isEmpty(name) ? false : name.indexOf(searchKey) != -1 || pinyinHelper.getPinyin(name)
                            .startsWith(searchKey.toString());
                    if (result) {
                        displayList.add(obj);
                    }
                }
                if (obj instanceof FriendOrgUserVo){
                    String name = ((FriendOrgUserVo) obj).getName();
                    boolean result = TextUtils.isEmpty(name) ? false : name.indexOf(searchKey) != -1 || pinyinHelper.getPinyin(name)
                            .startsWith(searchKey.toString());
                    if (result) {
                        displayList.add(obj);
                    }
                }
            }
        }
        // Recomputes lastInGroup over the filtered rows: a row is last when the next row's orgId
        // differs or no row follows. OrgIds [a, a, b] give false, true, true. The flags are set on
        // the objects orgList holds, and refreshList restores them per group.
        for (int i = 0; i < displayList.size(); i++) {
            Object o = displayList.get(i);
            if ( i+1 < displayList.size()) {
                Object o1 = displayList.get(i+1);
                if (o instanceof FrirendMemberVo) {
                    String nextOrgId1 = "";
                    if (o1 instanceof FrirendMemberVo){
                        nextOrgId1 = ((FrirendMemberVo) o1).getOrgId();
                    }
                    if (o1 instanceof FriendOrgUserVo){
                        nextOrgId1 = ((FriendOrgUserVo) o1).getOrgId();
                    }
                    FrirendMemberVo vo = (FrirendMemberVo) o;
                    vo.setLastInGroup(vo.getOrgId().equals(nextOrgId1)?false:true);

                }
                if (o instanceof FriendOrgUserVo) {
                    String nextOrgId2 = "";
                    if (o1 instanceof FrirendMemberVo){
                        nextOrgId2 = ((FrirendMemberVo) o1).getOrgId();
                    }
                    if (o1 instanceof FriendOrgUserVo){
                        nextOrgId2 = ((FriendOrgUserVo) o1).getOrgId();
                    }
                    FriendOrgUserVo vo = (FriendOrgUserVo) o;
                    vo.setLastInGroup(vo.getOrgId().equals(nextOrgId2)?false:true);

                }
            } else {
                if (o instanceof FrirendMemberVo) {
                    FrirendMemberVo vo = (FrirendMemberVo) o;
                    vo.setLastInGroup(true);
                }
                if (o instanceof FriendOrgUserVo) {
                    FriendOrgUserVo vo = (FriendOrgUserVo) o;
                    vo.setLastInGroup(true);
                }
            }
        }
        // nameList is rebuilt from the filtered rows so section keys line up with the filtered
        // positions.
        fillNames(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Assign initial information from members.
     */
    public final void assignInitials(){
        // Each member row gets the uppercased first letter of its name's pinyin (remark for
        // FrirendMemberVo, name for FriendOrgUserVo), or "#" when the name is empty or that letter
        // is outside A to Z; a pinyin of "zhang" gives "Z". Placeholder rows get no letter.
        for (ContactsOrgVo contactsOrgVo: orgList){
            ArrayList<Object> userList = contactsOrgVo.getUsers();
            for (Object obj:userList){
                if (obj instanceof FrirendMemberVo){
                    FrirendMemberVo user = (FrirendMemberVo) obj;
                    if (!TextUtils.isEmpty(user.getRemark())) {
                        String pinYin = pinyinHelper.getPinyin(user.getRemark());
                        pinYin = pinYin.substring(0, 1).toUpperCase();
                        if (pinYin.matches("[A-Z]")) {
                            user.setSortLetters(pinYin.toUpperCase());
                        } else {
                            user.setSortLetters("#");
                        }
                    } else {
                        user.setSortLetters("#");
                    }
                }
                if (obj instanceof FriendOrgUserVo){
                    FriendOrgUserVo user = (FriendOrgUserVo) obj;
                    if (!TextUtils.isEmpty(user.getName())) {
                        String pinYin = pinyinHelper.getPinyin(user.getName());
                        pinYin = pinYin.substring(0, 1).toUpperCase();
                        if (pinYin.matches("[A-Z]")) {
                            user.setSortLetters(pinYin.toUpperCase());
                        } else {
                            user.setSortLetters("#");
                        }
                    } else {
                        user.setSortLetters("#");
                    }
                }
            }

        }
    }

    /**
     * Fills the section key list with the organization id of each displayed item.
     *
     * @param displayList list of member
     */
    public final void fillNames(ArrayList<Object> displayList){
        // Writes one key per row of the given list, which each caller passes as displayList: the
        // orgId of any of the three row types, or an empty string for a row of another type.
        nameList.clear();
        for (int i=0;i<displayList.size();i++){
            String name = "";
            Object obj = displayList.get(i);
            if (obj instanceof FrirendMemberVo){
                FrirendMemberVo vo = (FrirendMemberVo) obj;
                name=vo.getOrgId();
            }
            if (obj instanceof FriendOrgUserVo){
                FriendOrgUserVo vo = (FriendOrgUserVo) obj;
                name=vo.getOrgId();
            }
            if (obj instanceof FriendPartnerVo){
                FriendPartnerVo vo = (FriendPartnerVo) obj;
                name=vo.getOrgId();
            }

            nameList.add(name);
        }
    }

    /**
     * Refresh member data list and name list for displaying or searching.
     */
    public void refreshList(){
        displayList.clear();
        for (int i=0;i<orgList.size();i++){
            // A group with null or empty users still shows one row, a new FriendPartnerVo whose
            // orgId is left unset.
            if (orgList.get(i).getUsers()==null||orgList.get(i).getUsers().isEmpty()){
                displayList.add(new FriendPartnerVo());
            }else{
                ArrayList<Object> users = orgList.get(i).getUsers();
                for (int j=0;j<users.size();j++){
                    Object u = users.get(j);
                    // Flags may have been changed by searchContacts on these same objects; for a
                    // group of four users only index 3 is marked last.
                    if (u instanceof FrirendMemberVo){
                        ((FrirendMemberVo) u).setLastInGroup(j==users.size()-1);
                    }
                    if (u instanceof FriendOrgUserVo){
                        ((FriendOrgUserVo) u).setLastInGroup(j==users.size()-1);
                    }
                }
                // Groups follow orgList order: member group, partner group, then organizations as
                // the reply listed them.
                displayList.addAll(users);
            }
        }
        fillNames(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Detects the swipe direction on the list to show or hide the search bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void initTouch(){
        // The slop is the system's minimum movement, in pixels, before a move counts as a drag.
        int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private int startY;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // the start position is taken from the first move event of a gesture
                        if (touchFlag){
                            startY = (int) motionEvent.getY();
                            touchFlag = !touchFlag;
                        }
                        int moveY = (int) motionEvent.getY();
                        // Positive when the finger moved up. With startY 500 and a move to 430,
                        // distance is 70; if that exceeds the slop it also passes the 20 pixel
                        // check and counts as up.
                        int distance = startY - moveY;
                        int orientation;
                        if (Math.abs(distance) > touchSlop) {
                            if (distance > 20) {
                                orientation = 1;    // up
                            } else if (distance < -20) {
                                orientation = 0;    // down
                            } else {
                                orientation = -1;
                            }
                        } else {
                            orientation = -1;
                        }
                        Log.i("director", ""+orientation);
                        if (orientation==1){
                            // Collapsing happens only while the bar is shown and the search text
                            // is empty, so an active search keeps the bar in view.
                            if(searchExpanded && TextUtils.isEmpty(searchEdit.getText().toString())){
                                searchExpanded=!searchExpanded;
                                animateSearchBar(0);
                                cancelView.setVisibility(View.GONE);
                                searchEdit.clearFocus();
                                // Drops the top padding added when the bar was shown.
                                recyclerView.setPadding(0,0,0,0);
                            }
                        }else if (orientation==0){
                            if(!searchExpanded){
                                searchExpanded=!searchExpanded;
                                animateSearchBar(1);
                                // Adds 56 dp of top padding while the bar is shown; collapsing
                                // removes it again.
                                recyclerView.setPadding(0, DensityUtils.dpToPx(getActivity(),56.0F),0,0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touchFlag = true;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to RecyclerView, so the list still scrolls.
                return false;
            }
        });
    }

    /**
     * Animate search bar.
     * @param move 0-collapse 1-pop-up
     */
    public final void animateSearchBar(int move){
        // Cancelling a running animation first keeps two animators from driving translationY at
        // once; the new one starts from the current translation, so a reversal continues from
        // where the bar is.
        if (animator != null && animator.isRunning()){
            animator.cancel();
        }
        if (move == 0){
            // Moving by minus its height places the bar just above its layout position.
            animator = ObjectAnimator.ofFloat(searchLinear,
                    "translationY", searchLinear.getTranslationY(),-searchLinear.getHeight());
        }else if (move == 1){
            animator = ObjectAnimator.ofFloat(searchLinear,
                    "translationY", searchLinear.getTranslationY(),0);
        }
        // Callers pass only 0 or 1.
        animator.start();
    }

    /* *************** Deleting member related  ***************/

    /**
     * Deliver delete friend request to socket service.
     *
     * @param id id of friend to delete
     */
    public void deleteFriend(String id) {
        // Builds {"event":"deleteUserFriend","messageData":{"toid","formid"},"accessToken"}, with
        // the current user as formid.
        JSONObject data = new JSONObject();
        JSONObject data2 = new JSONObject();
        try {
            data2.put("toid", id);
            data2.put("formid", TdApplication.getInstance().getCurrentUserId());
            data.put("event", "deleteUserFriend");
            data.put("messageData", data2);
            data.put("accessToken", TdApplication.getInstance().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("delFriend", data.toString());
        // Uses the application context; the reply comes back as a deleteUserFriend event.
        IMSocketServiceManager.getInstance(getContext().getApplicationContext()).getService().sendMessage(data.toString());
    }

    /**
     * Opens the card for the given user (work or client card).
     * @param userId user ID
     * @param type user type ("2"=worker, other=client)
     */
    public void openUserCard(String userId,String type) {
        // Type "2" opens a work card, or the user's own setting card when the id is the current
        // user's; any other type, including null, opens a client card.
        if ("2".equals(type)) {
            // userId must be non-null here, since equals is called on it.
            if(userId.equals(TdApplication.getInstance().getUserInfo().getUserId())){
                Intent intent = new Intent(getActivity(), SettingCardActivity.class);
                // The own card gets no extras.
                startActivityForResult(intent, 101);
            }else{
                Intent intent = new Intent(getActivity(), WorkCardActvity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("userType", type);
                startActivityForResult(intent, 101);
            }
        } else {
            Intent intent = new Intent(getActivity(), ClientCardActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("userType", type);
            // Client cards use request code 102, work and setting cards 101.
            startActivityForResult(intent, 102);
        }
    }
}
