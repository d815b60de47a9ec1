package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorrato.android.entity.UserInfoVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.api.AttendanceApi;
import app.http.callback.HttpCallback;
import app.network.ServerConfig;
import app.presenter.UserInfoPresenter;
import app.view.TypedView;
import im.websocket.IMSocketClient;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final List<String> shown = new CopyOnWriteArrayList<>();

    @Before
    public void startServers() {
        AppServers.start();
    }

    private UserInfoVo login(String name, String password) throws Exception {
        UserInfoPresenter presenter = new UserInfoPresenter();
        UserInfoVo[] user = new UserInfoVo[1];
        presenter.setView(new TypedView<UserInfoVo>() {
            public void onLoginSuccess(UserInfoVo item) { user[0] = item; }
            public void hideLoading() { shown.add("expired"); }
            public void showMessage(String msg) { shown.add(msg); }
            public void showError(String msg) { shown.add(msg); }
        });
        presenter.login(name, password);
        AppServers.await(() -> user[0] != null || !shown.isEmpty());
        return user[0];
    }

    @Test
    public void loginSendsTheRsaPasswordAndAWrongOneGetsTheServersMessage() throws Exception {
        UserInfoVo user = login("13800000001", "Leader#2024");
        assertNotNull(shown.toString(), user);
        assertEquals(user.auth_key, TdApplication.getInstance().getToken());
        assertEquals("1001", TdApplication.getInstance().getCurrentUserId());

        TdApplication.getInstance().setUserInfo(null);
        assertEquals(null, login("13800000001", "wrong-password"));
        assertEquals("[用户名或密码错误]", shown.toString());
    }

    @Test
    public void aClockInShowsInTheDaysRecord() throws Exception {
        assertNotNull(login("13800000002", "Staff#2024a"));
        String[] reply = new String[2];
        AttendanceApi api = new AttendanceApi();
        api.attendanceClock("device-2", "1", "公司", "116.4", "39.9", "", "", "", "", "", "0", callback(reply, 0));
        assertTrue(AppServers.await(() -> reply[0] != null));
        assertEquals(1, new JSONObject(reply[0]).getInt("code"));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 5 * 3600_000L));
        api.getAttendanceRecord(callback(reply, 1), today);
        assertTrue(AppServers.await(() -> reply[1] != null));
        JSONObject attendance = new JSONObject(reply[1]).getJSONObject("data").getJSONObject("attendance");
        assertTrue(attendance.toString(), attendance.getString("start_daily_attendance").length() > 0);
    }

    @Test
    public void theImClientOfALoggedInUserGetsItsChatList() throws Exception {
        assertNotNull(login("13800000003", "Staff#2024b"));
        EventBus.getDefault().register(this);
        IMSocketClient client = new IMSocketClient(URI.create(ServerConfig.imWebSocketUrl + TdApplication.getInstance().getCurrentUserId()));
        try {
            assertTrue(client.connectBlocking());
            client.send(new JSONObject().put("event", "chatList").put("accessToken", TdApplication.getInstance().getAccessToken()).toString());
            assertTrue(shown.toString(), AppServers.await(() -> shown.stream().anyMatch(m -> m.contains("\"chatList\""))));
        } finally {
            client.closeBlocking();
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMessage(String message) {
        shown.add(message);
    }

    private static HttpCallback callback(String[] reply, int i) {
        return new HttpCallback() {
            public void onFinish() { reply[i] = "expired"; }
            public void onFailure(String errorMsg) { reply[i] = "failed " + errorMsg; }
            public void onSuccess(String model) { reply[i] = model; }
        };
    }
}
