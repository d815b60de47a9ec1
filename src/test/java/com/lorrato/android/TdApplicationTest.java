package com.lorrato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.lorrato.android.entity.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TdApplicationTest {

    @Test
    public void savedSessionIsRestoredByInit() {
        TdApplication app = (TdApplication) RuntimeEnvironment.getApplication();
        assertSame(app, TdApplication.getInstance());
        UserInfoVo user = new UserInfoVo();
        user.id = "7";
        user.webim_id = "w7";
        user.auth_key = "token-7";
        app.setUserInfo(user);
        app.setUnreadCount(3);
        app.save(app);

        app.setUserInfo(null);
        app.setUnreadCount(0);
        assertEquals("", app.getToken());
        app.init(app);

        assertEquals("7", app.getCurrentUserId());
        assertEquals("w7", app.getCompanyId());
        assertEquals("token-7", app.getAccessToken());
        assertEquals(3, app.getUnreadCount());
        assertEquals("1.0.0", app.getVersionName());
    }
}
