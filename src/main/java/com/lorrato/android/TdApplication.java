/*
 * Holds the signed-in user, unread and badge counts and device id for the whole process, reached
 * through the static instance set in onCreate. init reloads these four values from the app_state
 * preferences and save writes them back, so a setter's change survives a restart only once save
 * runs; setDeviceId, applyBadgeCount and clearData call it themselves, setUnreadCount and
 * setBadgeCount do not. The activity reference and home flag live only in memory.
 */
package com.lorrato.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrato.android.entity.UserInfoVo;

/**
 * 全局状态: 登录用户(会话令牌为其 auth_key)、未读数、角标数、设备号
 */
public class TdApplication extends Application {
    /**
     * Null until onCreate runs, so getInstance and i return null before that.
     */
    private static TdApplication instance;
    private UserInfoVo userInfo;
    private int unreadCount;
    private int badgeCount;
    private String deviceId;
    private Activity mainActivity;
    private boolean homeShown;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init(this);
    }

    public static TdApplication getInstance() {
        return instance;
    }

    public static TdApplication i() {
        return instance;
    }

    public String getToken() {
        // An empty string, never null, when no user or no auth_key is held; getAccessToken and b
        // return the same value.
        return userInfo == null || userInfo.auth_key == null ? "" : userInfo.auth_key;
    }

    public String getAccessToken() {
        return getToken();
    }

    public String b() {
        return getToken();
    }

    public String getVersionName() {
        try {
            // Empty string if the package manager cannot find this package's own info.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setUserInfo(UserInfoVo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoVo getUserInfo() {
        return userInfo;
    }

    public UserInfoVo getCurrentUser() {
        return userInfo;
    }

    // Context 已有 int getUserId()/getDeviceId(): 用户号与设备号以下面的名字取
    public String getCurrentUserId() {
        return userInfo == null ? "" : userInfo.getUserId();
    }

    public String getCompanyId() {
        return userInfo == null ? "" : userInfo.webim_id;
    }

    /** 读回 save 保存的状态 */
    public void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("app_state", Context.MODE_PRIVATE);
        String user = prefs.getString("userInfo", "");
        if (!TextUtils.isEmpty(user)) {
            // With no saved user the current userInfo is left unchanged.
            userInfo = new Gson().fromJson(user, UserInfoVo.class);
        }
        unreadCount = prefs.getInt("unreadCount", 0);
        badgeCount = prefs.getInt("badgeCount", 0);
        deviceId = prefs.getString("deviceId", "");
    }

    public void save(Context context) {
        // apply writes asynchronously; a null user is stored as an empty string, which init then
        // treats as no user.
        context.getSharedPreferences("app_state", Context.MODE_PRIVATE).edit()
                .putString("userInfo", userInfo == null ? "" : new Gson().toJson(userInfo))
                .putInt("unreadCount", unreadCount)
                .putInt("badgeCount", badgeCount)
                .putString("deviceId", deviceId == null ? "" : deviceId)
                .apply();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getSavedDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        save(this);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    /** 保存角标数并通知桌面 */
    public void applyBadgeCount(Context context, int count) {
        badgeCount = count;
        save(context);
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Besides the count, the extras name this package and a fixed activity class.
        intent.putExtra("badge_count_class_name", "com.lorrato.android.activity.WelcomActivity");
        context.sendBroadcast(intent);
    }

    /** 退出登录时清除用户相关状态 */
    public void clearData() {
        // The device id is kept across logout; the user, counts, activity reference and flag
        // reset, and save persists the empty user.
        userInfo = null;
        unreadCount = 0;
        badgeCount = 0;
        mainActivity = null;
        homeShown = false;
        save(this);
    }

    public void a(Activity activity) {
        mainActivity = activity;
    }

    public void b(boolean shown) {
        homeShown = shown;
    }
}
