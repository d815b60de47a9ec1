/*
 * Robolectric tests that drive the app's chat features end to end against the servers AppServers
 * starts before each test. A test logs in through the StartJobsTest helpers, waits until the
 * IMSocketService's socket client is open, and then works the screens by clicking views and
 * reading adapters and fields. Peer objects act as other users: each is one of the app's own
 * socket clients that sends event frames and records every JSON frame the server pushes back.
 * Helpers bind adapter rows off-screen, collect visible texts and drain the main looper. Peers are
 * kept in a shared list so each one is closed after its test.
 */
package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.activity.ChatActivity;
import com.lorrato.android.activity.ChooseGroupUserActivity;
import com.lorrato.android.activity.ClientCardActivity;
import com.lorrato.android.activity.GroupInfoActivity;
import com.lorrato.android.activity.GroupWebProActivity;
import com.lorrato.android.activity.ImagePickerActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.MeetingInvitationActivity;
import com.lorrato.android.activity.MemosActivity;
import com.lorrato.android.activity.RemarkEditActivity;
import com.lorrato.android.activity.ToMessageInfoActivity;
import com.lorrato.android.activity.WorkCardActvity;
import com.lorrato.android.entity.ChatContextObj;
import com.lorrato.android.entity.ChatListVo;
import com.lorrato.android.entity.FriendOrgUserVo;
import com.lorrato.android.entity.FrirendMemberVo;
import com.lorrato.android.fragment.IMFragment;
import com.lorrato.android.websocket.IMSocketService;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import app.network.ServerConfig;
import app.project.sublist.ContactsFragment;
import app.project.sublist.MessageListFragment;
import app.util.AppUtils;

import im.websocket.IMSocketClient;
import im.websocket.IMSocketServiceManager;

/**
 * Work the app posts to the main looper is run explicitly through idle() and later() before the
 * tests assert on its effects.
 */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {
    /**
     * Holds every Peer opened through peer() during one test, so closePeers can shut them all down
     * afterwards.
     */
    private final List<Peer> peers = new ArrayList<>();

    @After
    public void endCalls() { AppServers.endCalls(); }

    /**
     * Every test logs in or connects a peer, and both need the servers AppServers.start brings up.
     */
    @Before
    public void startServers() {
        AppServers.start();
    }

    /**
     * closeBlocking waits for each peer's close handshake, so no connection from this test is
     * still open when the next test starts.
     */
    @After
    public void closePeers() throws InterruptedException {
        for (Peer p : peers) p.closeBlocking();
    }

    /** Another user, driven with the app's socket client; keeps what the server sends it. */
    static final class Peer extends IMSocketClient {
        /**
         * onMessage adds to this list from the socket client's thread while await streams over it
         * on the test thread; a copy-on-write list lets that iteration run without a
         * ConcurrentModificationException.
         */
        final List<JSONObject> got = new CopyOnWriteArrayList<>();

        /**
         * Connects to the same URL form the app uses, the IM socket base URL with the user id
         * appended, as the first test checks for user 1002.
         */
        Peer(String userId) {
            super(URI.create(ServerConfig.imWebSocketUrl + userId));
        }

        /**
         * Every pushed frame is parsed and stored; a frame that is not JSON throws an
         * AssertionError on the receiving thread and is not recorded, so a later await for it
         * fails.
         */
        @Override
        public void onMessage(String message) {
            try {
                got.add(new JSONObject(message));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        /**
         * data alternates keys and values: emit("x", "a", 1, "b", 2) sends
         * {"event":"x","accessToken":"","messageData":{"a":1,"b":2}}. An odd count throws
         * ArrayIndexOutOfBounds, and a key that is not a String throws ClassCastException.
         */
        void emit(String event, Object... data) throws JSONException {
            JSONObject d = new JSONObject();
            for (int i = 0; i < data.length; i += 2) d.put((String) data[i], data[i + 1]);
            send(new JSONObject().put("event", event).put("accessToken", "").put("messageData", d).toString());
        }

        /**
         * Sends a plain message of type "1" and reuses the text as its messageId, which is why the
         * tests make each text unique with a nanoTime suffix.
         */
        void text(String toid, String toType, String msg) throws JSONException {
            emit("sendMessage", "messageType", "1", "msg", msg, "toid", toid, "toType", toType, "messageId", msg);
        }

        /**
         * Polls through AppServers.await until a frame with this event name passes match, and
         * returns the earliest such frame; the one-element array lets the lambda hand its result
         * out. If the wait gives up, the failure message lists every frame received.
         */
        JSONObject await(String event, Predicate<JSONObject> match) throws Exception {
            JSONObject[] found = new JSONObject[1];
            AppServers.await(() -> (found[0] = got.stream().filter(j -> event.equals(j.optString("event")) && match.test(j)).findFirst().orElse(null)) != null);
            assertNotNull(event + " never came: " + got, found[0]);
            return found[0];
        }
    }

    /**
     * The peer is registered before connecting, so closePeers also closes it when the connect
     * assertion fails.
     */
    Peer peer(String userId) throws Exception {
        Peer p = new Peer(userId);
        peers.add(p);
        assertTrue(p.connectBlocking());
        return p;
    }

    /**
     * Login alone is not enough for the chat tests: this waits until the IM service exists and its
     * client socket is open, so frames the test sends or expects are not lost.
     */
    static MainActivity loggedIn(String phone, String password) throws Exception {
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn(phone, password));
        assertTrue(AppServers.await(() -> service() != null && service().client != null && service().client.isOpen()));
        return main;
    }

    /**
     * Returns null until the manager has an instance, so await lambdas can poll this before the
     * service has started.
     */
    static IMSocketService service() {
        return IMSocketServiceManager.instance == null ? null : IMSocketServiceManager.instance.getService();
    }

    /**
     * Clicks the child with id 1 in the main tab bar; idle lets the tab switch posted to the
     * looper finish before main.imFragment is read.
     */
    static IMFragment imTab(MainActivity main) {
        main.findViewById(R.id.main_tab_group).findViewById(1).performClick();
        idle();
        return main.imFragment;
    }

    /**
     * Runs every main-looper task that is due now, without moving the clock.
     */
    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper's clock by millis and runs the delayed tasks that fall due, such as
     * the service's reconnect and the chat's refresh.
     */
    static void later(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Walks the tree depth first and joins the text of each visible TextView, each followed by
     * '|': two visible labels "A" and "B" give "A|B|". Only the TextView's own visibility is
     * checked, so a visible label inside a GONE parent still counts.
     */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The screen the app opened last, checked against the expected one. */
    static Intent next(Activity from, Class<?> type) {
        // Fails unless a screen was started at all and its component class is exactly the expected
        // one.
        Intent i = StartJobsTest.nextScreen(from);
        assertNotNull(type + " not opened", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Position of the conversation with this name in filteredChats, the list the adapter shows, or
     * -1 when it is absent; tests use it both as a wait condition and as an adapter position.
     */
    static int row(MessageListFragment list, String name) {
        for (int i = 0; i < list.filteredChats.size(); i++) if (name.equals(list.filteredChats.get(i).getFname())) return i;
        return -1;
    }

    /**
     * Builds a fresh row through the adapter's getView with no recycled view and no attachment to
     * the list, so clicking its children runs the row's listeners directly.
     */
    static View rowView(MessageListFragment list, String name) {
        int i = row(list, name);
        assertTrue(name + " not listed", i >= 0);
        return list.chatAdapter.getView(i, null, list.messageList);
    }

    @Test
    public void theImServiceConnectsAsTheUserAnswersPingsAndReconnectsAfterADrop() throws Exception {
        // The loaded group row shows the conversation list came from the server before the socket
        // is examined.
        MainActivity main = loggedIn("13800000002", "Staff#2024a");
        IMFragment im = imTab(main);
        MessageListFragment list = im.msgFragment;
        assertTrue(AppServers.await(() -> row(list, "云端数据平台项目群") >= 0));
        // The app's own client URL ends in this user's id, the same form Peer builds.
        assertEquals(ServerConfig.imWebSocketUrl + "1002", service().client.getURI().toString());

        // Cleared so the only ping line the next assertion can find is the reply to the frame fed
        // in below.
        ShadowLog.clear();
        // Feeds a "pings" frame straight into the client, as if the server had sent it; the
        // service must answer with a ping frame carrying the current login token, which it logs
        // under its tag.
        service().client.onMessage("{\"event\":\"pings\"}");
        idle();
        assertTrue(ShadowLog.getLogsForTag("IMSocketService").stream().anyMatch(l -> l.msg.contains("{\"event\":\"ping\",\"accessToken\":\"" + TdApplication.getInstance().getToken() + "\"}")));

        // Closing the raw socket simulates a dropped connection; later(10_000) then lets the
        // delayed reconnect run, and service().client is read again because the open client may be
        // a new object.
        IMSocketClient before = service().client;
        before.getSocket().close();
        assertTrue(AppServers.await(before::isClosed));
        later(10_000);
        assertTrue(AppServers.await(() -> service().client.isOpen()));
        // A message sent by another user after the drop must still reach the conversation list,
        // proving the new connection receives.
        Peer other = peer("1001");
        other.text("5002", "1", "重连以后还能收到");
        assertTrue(AppServers.await(() -> list.allChats.stream().anyMatch(c -> "重连以后还能收到".equals(c.getMessage()))));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theConversationListSearchesPinsDeletesAndOpensAChat() throws Exception {
        MainActivity main = loggedIn("13800000003", "Staff#2024b");
        MessageListFragment list = imTab(main).msgFragment;
        assertTrue(AppServers.await(() -> row(list, "云端数据平台项目群") >= 0 && row(list, "新零售咨询项目群") >= 0));
        // The row shows the group's latest message text.
        assertTrue(texts(rowView(list, "云端数据平台项目群")).contains("收到，本周五前给出实施计划。"));

        // setText fires the search watcher at once, so filteredChats is checked without idling;
        // clearing the text restores the full list for the steps below.
        list.searchEdit.setText("xin");
        assertEquals(1, list.filteredChats.size());
        assertEquals("新零售咨询项目群", list.filteredChats.get(0).getFname());
        list.searchEdit.setText("");

        // tv_click1 toggles pinning: the first click gives the row a non-"0" orderNum, moves it to
        // the top and relabels the button, and the second click puts orderNum back to "0".
        rowView(list, "新零售咨询项目群").findViewById(R.id.tv_click1).performClick();
        assertTrue(AppServers.await(() -> !"0".equals(list.filteredChats.get(0).getOrderNum()) && row(list, "新零售咨询项目群") == 0));
        assertEquals("取消置顶", ((TextView) rowView(list, "新零售咨询项目群").findViewById(R.id.tv_click1)).getText());
        rowView(list, "新零售咨询项目群").findViewById(R.id.tv_click1).performClick();
        assertTrue(AppServers.await(() -> "0".equals(list.filteredChats.get(row(list, "新零售咨询项目群")).getOrderNum())));

        // tv_click2 deletes the conversation, which then disappears from the list.
        rowView(list, "新零售咨询项目群").findViewById(R.id.tv_click2).performClick();
        assertTrue(AppServers.await(() -> row(list, "新零售咨询项目群") < 0));

        // Zeroing AppUtils.lastClickTime lets the next click through whatever recent-click check
        // reads it.
        AppUtils.lastClickTime = 0;
        rowView(list, "云端数据平台项目群").findViewById(R.id.ll_content).performClick();
        // A group row opens the chat with ftype "2", the group id as fwuid, its title and its
        // project id.
        Intent open = next(main, ChatActivity.class);
        assertEquals("2", open.getStringExtra("ftype"));
        assertEquals("7001", open.getStringExtra("fwuid"));
        assertEquals("云端数据平台项目群", open.getStringExtra("title"));
        assertEquals("25103", open.getStringExtra("projectId"));
    }

    @Test
    public void contactsAreGroupedSearchedOpenTheirCardsAndAFriendCanBeDeleted() throws Exception {
        MainActivity main = loggedIn("13800000003", "Staff#2024b");
        IMFragment im = imTab(main);
        // The contacts tab is shown after the click is idled, and its list fills asynchronously;
        // more than three entries means the server data has arrived.
        im.addList.performClick();
        idle();
        ContactsFragment contacts = im.addrFragment;
        assertTrue(AppServers.await(() -> contacts.displayList.size() > 3));
        // nameList holds the section titles, and the section that is asserted first must lead the
        // list.
        assertTrue(contacts.nameList.toString(), contacts.nameList.containsAll(List.of("客户", "作业人员")));
        assertEquals("客户", contacts.nameList.get(0));
        assertTrue(names(contacts).containsAll(List.of("周海川", "林若溪", "王磊", "李娜")));

        // A Latin-letter query narrows the list to one contact, and clicking that contact opens a
        // client card with that contact's user id.
        contacts.searchEdit.setText("zhou");
        assertEquals(List.of("周海川"), names(contacts));
        AppUtils.lastClickTime = 0;
        bind(contacts, 0).findViewById(R.id.content_layout).performClick();
        Intent card = next(main, ClientCardActivity.class);
        assertEquals("9001", card.getStringExtra("userId"));

        // Searching for a staff member opens a work card instead, so the card screen depends on
        // the kind of entry clicked.
        contacts.searchEdit.setText("王磊");
        AppUtils.lastClickTime = 0;
        bind(contacts, 0).findViewById(R.id.content_layout).performClick();
        card = next(main, WorkCardActvity.class);
        assertEquals("1001", card.getStringExtra("userId"));

        contacts.searchEdit.setText("");
        // R.id.click on a friend row deletes that friend; the wait checks the friend is gone while
        // other entries stay.
        bind(contacts, names(contacts).indexOf("赵建国")).findViewById(R.id.click).performClick();
        assertTrue(AppServers.await(() -> !names(contacts).contains("赵建国") && names(contacts).contains("周海川")));
    }

    /**
     * Maps displayList to a name per position: friend members by their remark, organisation users
     * by their name, and any other entry as "", so positions in the result match adapter
     * positions.
     */
    static List<String> names(ContactsFragment contacts) {
        List<String> out = new ArrayList<>();
        for (Object o : contacts.displayList) {
            if (o instanceof FrirendMemberVo) out.add(((FrirendMemberVo) o).getRemark());
            else if (o instanceof FriendOrgUserVo) out.add(((FriendOrgUserVo) o).getName());
            else out.add("");
        }
        return out;
    }

    /**
     * Creates and binds a holder for this position with the adapter's view type, as RecyclerView
     * itself would, and returns the item view for clicking.
     */
    static View bind(ContactsFragment contacts, int position) {
        RecyclerView.ViewHolder h = contacts.adapter.createViewHolder(contacts.recyclerView, contacts.adapter.getItemViewType(position));
        contacts.adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Opens the chat directly with the three extras a list row passes, without a projectId.
     */
    static ChatActivity chatWith(MainActivity main, String ftype, String fwuid, String title) {
        return StartJobsTest.open(ChatActivity.class, new Intent(main, ChatActivity.class)
                .putExtra("ftype", ftype).putExtra("fwuid", fwuid).putExtra("title", title));
    }

    /**
     * Message contents in the chat's order; an index into this list is also the adapter position
     * bind(chat, position) takes.
     */
    static List<String> contents(ChatActivity chat) {
        List<String> out = new ArrayList<>();
        for (ChatContextObj m : chat.messages) out.add(m.getMessageContent());
        return out;
    }

    /**
     * Frames pushed by the server use snake_case keys such as message_content inside messageData,
     * unlike the camelCase keys Peer sends.
     */
    static Predicate<JSONObject> content(String text) {
        return j -> "sendMessage".equals(j.optString("event")) && text.equals(j.optJSONObject("messageData").optString("message_content"));
    }

    @Test
    public void aChatPagesItsHistoryIsMarkedReadAndTradesTextsWithTheOtherUser() throws Exception {
        // The peer sends 25 texts before the user logs in, so they pile up as unread; the nanoTime
        // prefix keeps them apart from messages left by earlier runs.
        Peer li = peer("1002");
        String n = "n" + System.nanoTime();
        for (int i = 1; i <= 25; i++) li.text("5001", "1", n + "-" + i);
        // Waiting for the last text to come back to its sender means the server has taken all 25
        // before the login.
        li.await("sendMessage", content(n + "-25"));
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        IMFragment im = imTab(main);
        MessageListFragment list = im.msgFragment;
        // At least 25, since earlier runs may have left more unread messages in this conversation.
        assertTrue(AppServers.await(() -> row(list, "李娜") >= 0 && Integer.parseInt(list.filteredChats.get(row(list, "李娜")).getUnreadNum()) >= 25));
        AppUtils.lastClickTime = 0;
        rowView(list, "李娜").findViewById(R.id.ll_content).performClick();
        Intent open = next(main, ChatActivity.class);
        ChatActivity chat = StartJobsTest.open(ChatActivity.class, open);
        // The first page holds the newest 20 of the 25: numbers 6 through 25, since 25 - 20 + 1 =
        // 6.
        assertTrue(AppServers.await(() -> chat.messages.size() == 20));
        assertEquals(n + "-6", contents(chat).get(0));
        assertEquals(n + "-25", contents(chat).get(19));
        assertEquals("李娜", ((TextView) chat.findViewById(R.id.setting_action)).getText());

        // Pulling to refresh loads the older page and puts it in front, so number 1 lands five
        // places before number 6; later(2000) lets the refresh's delayed work run.
        chat.refreshLayout.autoRefresh();
        later(2000);
        assertTrue(AppServers.await(() -> chat.messages.size() > 20));
        assertEquals(n + "-1", contents(chat).get(contents(chat).indexOf(n + "-6") - 5));

        // Switching tabs away and back reloads the list with new row objects, so the wait compares
        // identity with the old one; opening the chat has marked the conversation read.
        ChatListVo before = list.filteredChats.get(row(list, "李娜"));
        im.addList.performClick();
        im.msgList.performClick();
        assertTrue(AppServers.await(() -> list.filteredChats.get(row(list, "李娜")) != before));
        assertEquals("0", list.filteredChats.get(row(list, "李娜")).getUnreadNum());

        // The send button is shown once the input has text; after sending, the input is cleared.
        chat.inputEdit.setText("你好 " + n);
        assertEquals(View.VISIBLE, chat.sendButton.getVisibility());
        chat.sendButton.performClick();
        JSONObject got = li.await("sendMessage", content("你好 " + n)).getJSONObject("messageData");
        assertEquals("5001", got.getString("fromid"));
        assertEquals("", chat.inputEdit.getText().toString());
        li.text("5001", "1", "回复 " + n);
        assertTrue(AppServers.await(() -> contents(chat).contains("回复 " + n)));
        // The server's echo of the user's own message must not add it to the chat a second time.
        assertEquals(1, contents(chat).stream().filter(("你好 " + n)::equals).count());
    }

    @Test
    public void aPickedImageAndVideoGoThroughTheObjectStoreToTheOtherUser() throws Exception {
        Peer li = peer("1002");
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        ChatActivity chat = chatWith(main, "1", "5002", "李娜");
        // Storage permissions are granted on the application before the picker buttons are used.
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.moreButton.performClick();
        assertEquals(View.VISIBLE, chat.moreLayout.getVisibility());
        assertTrue(chat.moreLayout.isShown());

        // A real 4x4 PNG and an 8-byte video file give the upload something to send; the loop's
        // first pass uses the photo button, the second the video button.
        File png = new File(main.getCacheDir(), "photo.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        File mov = new File(main.getCacheDir(), "clip.mp4");
        Files.write(mov.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        for (int k = 0; k < 2; k++) {
            chat.findViewById(k == 0 ? R.id.ll_key_photo : R.id.ll_key_video).performClick();
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
            assertEquals(ImagePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
            // Photo picks use request code 101 and video picks 102; the result carries the chosen
            // path under the "reslut_path" key.
            assertEquals(k == 0 ? 101 : 102, pick.requestCode);
            ArrayList<String> paths = new ArrayList<>(List.of((k == 0 ? png : mov).getAbsolutePath()));
            Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("reslut_path", paths));
            // Type "2" marks an image message and "8" a video message.
            String type = k == 0 ? "2" : "8";
            JSONObject got = li.await("sendMessage", j -> type.equals(j.optJSONObject("messageData").optString("message_type"))).getJSONObject("messageData");
            String url = got.getString("message_content");
            // The message content is the object-store URL of the upload under the configured
            // bucket and prefix; the video is stored with a .mov ending even though the picked
            // file ends in .mp4.
            assertTrue(url, url.startsWith(ServerConfig.ossBucketUrl + ServerConfig.ossObjectPrefix) && url.endsWith(k == 0 ? ".png" : ".mov"));
            // Downloads the stored object: the video must keep exactly the 8 bytes written, while
            // the image is only required to be non-empty.
            byte[] stored = new URL(url).openStream().readAllBytes();
            assertTrue(stored.length > 0);
            if (k == 1) assertEquals(8, stored.length);
            assertTrue(AppServers.await(() -> contents(chat).contains(url)));
        }
    }

    /** Binds a chat row as the list would show it. */
    static View bind(ChatActivity chat, int position) {
        // Same off-screen create-and-bind step as for the contacts list, applied to the chat's
        // adapter.
        RecyclerView.ViewHolder h = chat.chatAdapter.createViewHolder(chat.messageList, chat.chatAdapter.getItemViewType(position));
        chat.chatAdapter.bindViewHolder(h, position);
        return h.itemView;
    }

    /**
     * Scans from the newest message back, so the latest message of that type is bound; throws when
     * the chat has none.
     */
    static View bind(ChatActivity chat, String type) {
        for (int i = chat.messages.size() - 1; i >= 0; i--) if (type.equals(chat.messages.get(i).getMessageType())) return bind(chat, i);
        throw new AssertionError("no message of type " + type);
    }

    /**
     * Checks only the view's own visibility; a missing id makes findViewById return null and this
     * throw.
     */
    static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachMessageKindShowsInTheChatAndAnInvitationOrMemoIsAccepted() throws Exception {
        Peer li = peer("1002");
        String n = "k" + System.nanoTime();
        // Meeting times go in whole seconds; the start is an hour from now and the end half an
        // hour after it.
        long start = System.currentTimeMillis() / 1000 + 3600;
        li.text("5001", "1", "文字 " + n);
        li.emit("sendMessage", "messageType", "2", "msg", ServerConfig.ossBucketUrl + "pictures/a.png", "toid", "5001", "toType", "1", "messageId", n + "i");
        li.emit("sendMessage", "messageType", "8", "msg", ServerConfig.ossBucketUrl + "pictures/a.mov", "toid", "5001", "toType", "1", "messageId", n + "v");
        li.emit("sendMessage", "messageType", "4", "msg", "", "toid", "5001", "toType", "1", "messageId", n + "m", "invitedIds", "5001",
                "title", "周会 " + n, "meetingType", "线上", "startTime", "" + start, "endTime", "" + (start + 1800), "content", "议程");
        li.emit("sendMessage", "messageType", "5", "msg", "", "toid", "5001", "toType", "1", "messageId", n + "r", "invitedIds", "5001",
                "title", "备忘 " + n, "content", "请查收");
        li.emit("sendMessage", "messageType", "7", "msg", "李娜 加入了群聊", "toid", "5001", "toType", "1", "messageId", n + "s");
        // Waiting for the system message, sent last, before logging in means the earlier kinds
        // have reached the server too.
        li.await("sendMessage", j -> (n + "s").equals(j.optJSONObject("messageData").optString("message_id")));
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        ChatActivity chat = chatWith(main, "1", "5002", "李娜");
        assertTrue(AppServers.await(() -> contents(chat).contains("李娜 加入了群聊")));
        chat.inputEdit.setText("我的 " + n);
        chat.sendButton.performClick();
        assertTrue(AppServers.await(() -> contents(chat).contains("我的 " + n)));

        // The user's own message is last and uses the layout with civ_head_me, showing its text
        // block.
        View own = bind(chat, chat.messages.size() - 1);
        assertTrue(own.findViewById(R.id.civ_head_me) != null && shown(own, R.id.ll_text));
        assertTrue(texts(own).contains("我的 " + n));
        View text = bind(chat, contents(chat).indexOf("文字 " + n));
        assertTrue(texts(text).contains("文字 " + n) && texts(text).contains("李娜"));
        // Image and video rows both show the picture frame, and only the video shows the iv_shipin
        // overlay; the image hides the text block.
        View image = bind(chat, "2"), video = bind(chat, "8");
        assertTrue(shown(image, R.id.fl_pic) && !shown(image, R.id.iv_shipin) && !shown(image, R.id.ll_text));
        assertTrue(shown(video, R.id.fl_pic) && shown(video, R.id.iv_shipin));
        View system = bind(chat, "7");
        assertEquals("李娜 加入了群聊", ((TextView) system.findViewById(R.id.tv_notifi)).getText().toString());

        // The meeting card shows the title, the meeting type and a sender name; accepting sends an
        // allowMeeting frame with the card's messageId and this user's id.
        View meeting = bind(chat, "4");
        assertTrue(shown(meeting, R.id.ll_meeting));
        assertTrue(texts(meeting), texts(meeting).contains("周会 " + n) && texts(meeting).contains("线上") && texts(meeting).contains("王磊"));
        TextView accept = meeting.findViewById(R.id.tv_meeting_ok);
        assertEquals("接受", accept.getText().toString());
        accept.performClick();
        JSONObject allowed = li.await("allowMeeting", j -> (n + "m").equals(j.optJSONObject("messageData").optString("messageId")));
        assertEquals("5001", allowed.getJSONObject("messageData").getString("fromid"));
        // The card is bound again on each poll, because the accepted label is only set when a row
        // is bound.
        assertTrue(AppServers.await(() -> "已接受".equals(((TextView) bind(chat, "4").findViewById(R.id.tv_meeting_ok)).getText().toString())));

        // A memo is confirmed with the same allowMeeting event; here the already-bound label
        // changes at once.
        View memo = bind(chat, "5");
        assertTrue(shown(memo, R.id.ll_cheat) && texts(memo).contains("备忘 " + n) && texts(memo).contains("请查收"));
        TextView confirm = memo.findViewById(R.id.tv_cheat_ok);
        assertEquals("确认", confirm.getText().toString());
        confirm.performClick();
        li.await("allowMeeting", j -> (n + "r").equals(j.optJSONObject("messageData").optString("messageId")));
        assertEquals("已确认", confirm.getText().toString());
    }

    @Test
    public void theGroupChatMenuOpensCardsProjectPagesInvitationAndMemoAndALongPressCopiesOrForwards() throws Exception {
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        ChatActivity chat = StartJobsTest.open(ChatActivity.class, new Intent(main, ChatActivity.class).putExtra("ftype", "2")
                .putExtra("fwuid", "7001").putExtra("title", "云端数据平台项目群").putExtra("projectId", "25103"));
        assertTrue(AppServers.await(() -> contents(chat).contains("大家好，项目资料已经发到邮箱。")));
        Intent open;
        // Each pair is a menu item id and its expected screen: 0 opens GroupInfoActivity with the
        // group id, and 1 to 3 open GroupWebProActivity with that number as its int "type" extra
        // and the project id.
        int[][] pages = {{R.id.ll_group_card, 0}, {R.id.ll_project_detail, 1}, {R.id.ll_project_data, 2}, {R.id.ll_project_log, 3}};
        for (int[] page : pages) {
            // The menu must be reopened for every item, since each item click hides it again.
            chat.findViewById(R.id.chat_right).performClick();
            assertEquals(View.VISIBLE, chat.groupMoreView.getVisibility());
            chat.findViewById(page[0]).performClick();
            assertEquals(View.GONE, chat.groupMoreView.getVisibility());
            open = next(chat, page[1] == 0 ? GroupInfoActivity.class : GroupWebProActivity.class);
            if (page[1] == 0) assertEquals("7001", open.getStringExtra("groupId"));
            else assertEquals(page[1] + " 25103", open.getIntExtra("type", 0) + " " + open.getStringExtra("project_id"));
        }
        // Opening the emoji panel hides the more panel, and the more button does the reverse.
        chat.emojiButton.performClick();
        assertTrue(chat.emojiLayout.isShown() && !chat.moreLayout.isShown());
        // On the second grid, items 3 and 4 append <e23><e24>, and item 20 removes the last tag as
        // a whole, leaving <e23>.
        GridView emojis = chat.emojiGrids.get(1);
        emojis.performItemClick(null, 3, 3);
        emojis.performItemClick(null, 4, 4);
        assertEquals("<e23><e24>", chat.inputEdit.getText().toString());
        emojis.performItemClick(null, 20, 20);
        assertEquals("<e23>", chat.inputEdit.getText().toString());
        chat.moreButton.performClick();
        assertTrue(chat.moreLayout.isShown() && !chat.emojiLayout.isShown());
        // Both the invitation and the memo screens receive the group id and ftype "2".
        chat.findViewById(R.id.ll_key_meetinginvke).performClick();
        open = next(chat, MeetingInvitationActivity.class);
        assertEquals("7001 2", open.getStringExtra("groupId") + " " + open.getStringExtra("ftype"));
        chat.findViewById(R.id.ll_key_remake).performClick();
        open = next(chat, MemosActivity.class);
        assertEquals("7001 2", open.getStringExtra("groupId") + " " + open.getStringExtra("ftype"));

        // The bound row is attached to the chat's root view so it sits in a window, which the
        // long-press popup needs as its anchor.
        View text = bind(chat, contents(chat).indexOf("大家好，项目资料已经发到邮箱。"));
        ((ViewGroup) chat.findViewById(R.id.chat_root)).addView(text);
        String[] picks = {"复制", "转发"};
        // Each pass long-presses the text, clicks the popup item whose label matches, and expects
        // the popup to close.
        for (String pick : picks) {
            text.findViewById(R.id.ll_text).performLongClick();
            PopupWindow pop = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            ViewGroup items = (ViewGroup) pop.getContentView();
            for (int i = 0; i < items.getChildCount(); i++)
                if (pick.equals(((TextView) items.getChildAt(i)).getText().toString())) items.getChildAt(i).performClick();
            assertFalse(pop.isShowing());
        }
        // Copy put the message text on the clipboard, and forward opened the forwarding screen
        // with the text and message type "1".
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("大家好，项目资料已经发到邮箱。", clip.getPrimaryClip().getItemAt(0).getText().toString());
        open = next(chat, ToMessageInfoActivity.class);
        assertEquals("大家好，项目资料已经发到邮箱。 1", open.getStringExtra("msg") + " " + open.getStringExtra("messageTpe"));
    }

    @Test
    public void forwardingSendsTheMessageToOneOrSeveralConversations() throws Exception {
        Peer li = peer("1002");
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        String n = "f" + System.nanoTime();
        // The same intent is reused for the second screen below; putExtra changes it in place, so
        // only "msg" differs.
        Intent forward = new Intent(main, ToMessageInfoActivity.class)
                .putExtra("msg", "转给你 " + n).putExtra("messageTpe", "1").putExtra("msg_type", "1");
        ToMessageInfoActivity one = StartJobsTest.open(ToMessageInfoActivity.class, forward);
        assertTrue(AppServers.await(() -> target(one, "云端数据平台项目群") >= 0 && target(one, "新零售咨询项目群") >= 0));
        // Builds one row, at the position of the one-to-one conversation or at 0 when it is
        // absent, and checks it shows some text.
        assertTrue(texts(one.listAdapter.getView(target(one, "李娜") < 0 ? 0 : target(one, "李娜"), null, one.messageList)).length() > 1);
        // Without multi-select, a single click sends at once to the clicked conversation, a group
        // with to_type "2", then shows a success toast after idling and finishes the screen.
        one.messageList.performItemClick(null, target(one, "云端数据平台项目群"), 0);
        JSONObject got = li.await("sendMessage", content("转给你 " + n)).getJSONObject("messageData");
        assertEquals("7001 2 5001", got.getString("toid") + " " + got.getString("to_type") + " " + got.getString("fromid"));
        idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing());

        ToMessageInfoActivity many = StartJobsTest.open(ToMessageInfoActivity.class,
                forward.putExtra("msg", "群发 " + n));
        assertTrue(AppServers.await(() -> target(many, "新零售咨询项目群") >= 0 && target(many, "云端数据平台项目群") >= 0));
        // The option button switches to multi-select; its label then counts the choices, and a
        // second click sends to all of them.
        many.findViewById(R.id.actionbar_option).performClick();
        assertEquals("确定", many.optionText.getText().toString());
        many.messageList.performItemClick(null, target(many, "云端数据平台项目群"), 0);
        many.messageList.performItemClick(null, target(many, "新零售咨询项目群"), 0);
        assertEquals("确定(2)", many.optionText.getText().toString());
        many.findViewById(R.id.actionbar_option).performClick();
        // later lets the sends, spread out in time, go out, and the peer must receive the message
        // once for each chosen group.
        later(1000);
        assertTrue(AppServers.await(() -> li.got.stream().filter(content("群发 " + n)).count() == 2));
        List<String> to = new ArrayList<>();
        for (JSONObject j : li.got) if (content("群发 " + n).test(j)) to.add(j.getJSONObject("messageData").getString("toid"));
        assertTrue(to.toString(), to.containsAll(List.of("7001", "7002")));
        later(1000);
        assertTrue(many.isFinishing());
    }

    /**
     * Position of the entry whose hint equals the name; in this adapter the hint holds the
     * conversation name.
     */
    static int target(ToMessageInfoActivity screen, String name) {
        for (int i = 0; i < screen.listAdapter.getCount(); i++) if (name.equals(screen.listAdapter.getItems().get(i).getHint())) return i;
        return -1;
    }

    @Test
    public void groupInfoListsMembersAndProjectAndItsRemarkIsSaved() throws Exception {
        MainActivity main = loggedIn("13800000004", "Staff#2024c");
        GroupInfoActivity info = StartJobsTest.open(GroupInfoActivity.class,
                new Intent(main, GroupInfoActivity.class).putExtra("groupId", "7001").putExtra("ftype", "2").putExtra("fromMessageList", 1));
        // The member avatars arrive asynchronously; once headView has children, the screen text
        // must include the member names and the group's project and company details.
        assertTrue(AppServers.await(() -> info.headView.getChildCount() > 0));
        String shown = texts(info.getWindow().getDecorView());
        for (String s : List.of("王磊", "李娜", "陈静", "周海川", "赵建国", "云端数据平台项目群", "海川科技有限公司", "信息技术", "企业数据服务", "http://example.com"))
            assertTrue(s + " in " + shown, shown.contains(s));
        assertEquals(View.GONE, info.moreLayout.getVisibility());
        assertTrue(info.headView.isShown());
        // The second avatar opens the work card of user 1002.
        info.headView.getChildAt(1).performClick();
        assertEquals("1002", next(info, WorkCardActvity.class).getStringExtra("userId"));

        info.findViewById(R.id.ll_remake_name).performClick();
        Intent edit = next(info, RemarkEditActivity.class);
        assertEquals("7001 2", edit.getStringExtra("toid") + " " + edit.getStringExtra("toType"));
        RemarkEditActivity remark = StartJobsTest.open(RemarkEditActivity.class, edit);
        // A remark of spaces alone is rejected with a toast, so the input is trimmed before the
        // empty check.
        remark.et_input.setText("  ");
        remark.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入备注名", ShadowToast.getTextOfLatestToast());
        remark.et_input.setText("数据平台群");
        remark.findViewById(R.id.tv_save).performClick();
        assertTrue(AppServers.await(remark::isFinishing));
        assertEquals("修改备注名成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass a finished screen's result to the screen that started it, so
        // the result is handed back to the group info screen by hand.
        Intent result = Shadows.shadowOf(remark).getResultIntent();
        Shadows.shadowOf(info).receiveResult(edit, Shadows.shadowOf(remark).getResultCode(), result);
        assertEquals("数据平台群", info.actionView.getText().toString());

        // A fresh group info screen reads the saved remark back from the server.
        GroupInfoActivity again = StartJobsTest.open(GroupInfoActivity.class,
                new Intent(main, GroupInfoActivity.class).putExtra("groupId", "7001").putExtra("ftype", "2"));
        assertTrue(AppServers.await(() -> "数据平台群".equals(again.remarkView.getText().toString())));
    }

    /** Picks the named members in the member picker the screen opened, and hands its result back. */
    static void pickMembers(Activity from, String... names) throws Exception {
        // The picker must be the next screen started for a result; it is opened with that very
        // intent so its extras match, and its result code and intent are handed back by hand.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ChooseGroupUserActivity.class.getName(), opened.intent.getComponent().getClassName());
        ChooseGroupUserActivity picker = pick(opened.intent, names);
        picker.findViewById(R.id.actionbar_option).performClick();
        Shadows.shadowOf(from).receiveResult(opened.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
    }

    static ChooseGroupUserActivity pick(Intent intent, String... names) throws Exception {
        // Waits for the member list to load, then clicks each row whose name matches, once per
        // occurrence of that name in names.
        ChooseGroupUserActivity picker = StartJobsTest.open(ChooseGroupUserActivity.class, intent);
        // More than three members means the member list has loaded.
        assertTrue(AppServers.await(() -> picker.allUsers.size() > 3));
        for (String name : names)
            for (int i = 0; i < picker.allUsers.size(); i++)
                if (name.equals(picker.allUsers.get(i).getName())) picker.listView.performItemClick(picker.listAdapter.getView(i, null, picker.listView), i, i);
        return picker;
    }

    @Test
    public void theMemberPickerReturnsTheChosenNamesAndIds() throws Exception {
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        // Three members are picked, and then the third one selected is clicked again, which
        // removes it, so the done label counts 2.
        ChooseGroupUserActivity picker = pick(
                new Intent(main, ChooseGroupUserActivity.class).putExtra("groupId", "7001"), "李娜", "周海川", "张伟");
        assertTrue(texts(picker.listAdapter.getView(0, null, picker.listView)).length() > 1);
        picker.listView.performItemClick(null, picker.allUsers.indexOf(picker.selectedUsers.get(2)), 0);
        assertEquals("完成(2)", picker.doneView.getText().toString());
        picker.findViewById(R.id.actionbar_option).performClick();
        assertTrue(picker.isFinishing());
        // The picker returns result code 1, with names and ids in the order they were selected.
        assertEquals(1, Shadows.shadowOf(picker).getResultCode());
        Intent result = Shadows.shadowOf(picker).getResultIntent();
        assertEquals(List.of("李娜", "周海川"), result.getStringArrayListExtra("name"));
        assertEquals(List.of(5002, 8001), result.getIntegerArrayListExtra("id"));
        // Picking the same name twice selects it and then removes it again.
        ChooseGroupUserActivity undone = pick(new Intent(main, ChooseGroupUserActivity.class).putExtra("groupId", "7001"), "李娜", "李娜");
        assertTrue(undone.selectedUsers.isEmpty()); // the only chosen head is let go again
    }

    /**
     * Latest toast text; a null text becomes "" through the project's Toast shadow.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Confirms the open time picker, first turning its year wheel on by the given number of years. */
    static void pickTime(int years) {
        // Takes the first NumberPicker found depth first in the latest dialog as the year wheel.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker year = find(picker, v -> v instanceof NumberPicker);
        int old = year.getValue();
        year.setValue(old + years);
        // setValue does not notify the change listener, so the listener is called by hand with the
        // old and new values before the dialog's OK button is clicked.
        Shadows.shadowOf(year).getOnValueChangeListener().onValueChange(year, old, old + years);
        find(picker, v -> v instanceof TextView && picker.getContext().getString(android.R.string.ok).equals(((TextView) v).getText().toString())).performClick();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View v, Predicate<View> match) {
        if (match.test(v)) return (V) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void anInvitationChecksEachFieldAndArrivesAsTypeFour() throws Exception {
        Peer li = peer("1002");
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        String n = "i" + System.nanoTime();
        MeetingInvitationActivity invite = StartJobsTest.open(MeetingInvitationActivity.class,
                new Intent(main, MeetingInvitationActivity.class).putExtra("groupId", "7001").putExtra("ftype", "2"));
        // Each click with a field missing names the first missing one, in the order title, type,
        // start time, end time, members.
        View send = invite.findViewById(R.id.btn_initiate);
        send.performClick();
        assertEquals("请输入会议主题", toast());
        invite.txt_fromUserName.setText("评审会 " + n);
        send.performClick();
        assertEquals("请输入会议方式", toast());
        invite.txt_fromUserMather.setText("线下");
        send.performClick();
        assertEquals("请选择会议开始时间", toast());
        invite.findViewById(R.id.ll_timeStart).performClick();
        // Confirming both pickers unchanged gives equal start and end times, which only fails once
        // the members are set; moving the end a year on fixes it.
        pickTime(0);
        send.performClick();
        assertEquals("请选择会议结束时间", toast());
        invite.findViewById(R.id.ll_timeEnd).performClick();
        pickTime(0);
        send.performClick();
        assertEquals("请选择参会成员", toast());
        invite.findViewById(R.id.ll_groupUser).performClick();
        pickMembers(invite, "李娜");
        assertEquals("李娜", invite.invitation_user_user.getText().toString());
        send.performClick();
        assertEquals("结束时间应晚于开始时间", toast());
        invite.findViewById(R.id.ll_timeEnd).performClick();
        pickTime(1);
        invite.txt_remake.setText("带上方案");
        // With the socket disconnected, sending shows a failure toast and keeps the screen open;
        // later(10_000) lets the service reconnect, and the same click then sends and finishes.
        service().disconnect();
        send.performClick();
        assertEquals("连接断开，发送失败", toast());
        assertFalse(invite.isFinishing());
        later(10_000);
        assertTrue(AppServers.await(() -> service().client != null && service().client.isOpen()));
        send.performClick();
        assertTrue(invite.isFinishing());
        JSONObject got = li.await("sendMessage", j -> ("评审会 " + n).equals(j.optJSONObject("messageData").optString("title"))).getJSONObject("messageData");
        // Type "4" goes to the group as the toid, and invited_wuid holds the picked member's id.
        assertEquals("4 7001 线下 带上方案 5002", got.getString("message_type") + " " + got.getString("toid") + " " + got.getString("meeting_type")
                + " " + got.getString("meeting_content") + " " + got.getString("invited_wuid"));
        // The start-time view's tag holds the value that is sent as meeting_start.
        assertEquals(invite.invitation_user_start_time.getTag().toString(), got.getString("meeting_start"));
        assertTrue(Long.parseLong(got.getString("meeting_end")) > Long.parseLong(got.getString("meeting_start")));
    }

    @Test
    public void aMemoNeedsATitleAndRecipientsAndArrivesAsTypeFive() throws Exception {
        Peer li = peer("1002");
        MainActivity main = loggedIn("13800000001", "Leader#2024");
        String n = "m" + System.nanoTime();
        MemosActivity memo = StartJobsTest.open(MemosActivity.class,
                new Intent(main, MemosActivity.class).putExtra("groupId", "7001").putExtra("ftype", "2"));
        assertEquals("备忘函", memo.actionTitle.getText().toString());
        // A memo needs a title and then recipients; the recipient names show joined by commas.
        memo.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入备忘函标题", toast());
        memo.edi_title.setText("交付备忘 " + n);
        memo.findViewById(R.id.btn_send).performClick();
        assertEquals("请选择通知人员", toast());
        memo.findViewById(R.id.ll_notifi_user).performClick();
        pickMembers(memo, "李娜", "张伟");
        assertEquals("李娜,张伟", memo.txt_informTo.getText().toString());
        memo.edi_Content.setText("周五前提交");
        memo.findViewById(R.id.btn_send).performClick();
        assertTrue(memo.isFinishing());
        JSONObject got = li.await("sendMessage", j -> ("交付备忘 " + n).equals(j.optJSONObject("messageData").optString("title"))).getJSONObject("messageData");
        // Type "5" carries the content as meeting_content, and the recipients' ids are joined by
        // commas in invited_wuid.
        assertEquals("5 7001 周五前提交 5002,5003", got.getString("message_type") + " " + got.getString("toid") + " "
                + got.getString("meeting_content") + " " + got.getString("invited_wuid"));
    }
}
