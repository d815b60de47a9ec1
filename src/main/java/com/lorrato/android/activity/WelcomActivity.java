/*
 * Splash screen that chooses the next screen from saved login state. If the "login_data" prefs say
 * the user is logged in and hold user JSON, Gson parses it into a UserInfoVo that is stored in
 * TdApplication, and message 1 opens MainActivity after one second. In every other case message 0
 * opens LoginActivity after two seconds. The handler starts the chosen activity and finishes this
 * one. onResume connects the IM socket, and onDestroy removes pending messages so that a splash
 * closed early does not open the next screen.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.entity.UserInfoVo;

import app.base.MvpActivity;
import app.presenter.BasePresenter;
import app.util.PrefsUtils;
import im.websocket.IMSocketServiceManager;

/**
 * 启动欢迎界面
 */
public class WelcomActivity extends MvpActivity {

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Intent intent = null;
            // Any other message code returns early, so nothing is started and the splash is not
            // finished.
            switch (msg.what) {
                case 0:
                    intent = new Intent(WelcomActivity.this, LoginActivity.class);
                    break;
                case 1:
                    intent = new Intent(WelcomActivity.this, MainActivity.class);
                    break;
                default:
                    return;
            }

            WelcomActivity.this.startActivity(intent);
            WelcomActivity.this.finish();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcom_layout);
        RelativeLayout rootview = (RelativeLayout) this.findViewById(R.id.root_view);

        BitmapFactory.decodeResource(this.getResources(), R.drawable.welcom);

        Message msg = null;

        // The pref falls back to false, so a fresh install goes to login.
        boolean logued = (boolean) PrefsUtils.getPref(this, "login_data", "loginStatus", false);
        if (logued) {
            String userStr = (String) PrefsUtils.getPref(this, "login_data", "userInfo", "");
            Log.i("userInfo",userStr);
            if (!TextUtils.isEmpty(userStr)) {
                Gson gson = new Gson();

                UserInfoVo uiv = gson.fromJson(userStr, UserInfoVo.class);
                TdApplication.getInstance().setUserInfo(uiv);

                msg = new Message();
                msg.what = 1;
                handler.sendMessageDelayed(msg, 1000);
            } else {
                msg = new Message();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 2000);
            }
        } else {
            msg = new Message();
            msg.what = 0;
            handler.sendMessageDelayed(msg, 2000);
        }

        // Runs right after the delayed message is posted, so it finishes before that message is
        // handled.
        TdApplication.getInstance().init(getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        IMSocketServiceManager.getInstance(getApplicationContext())
            .connect();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is needed here.
        return null;
    }
}
