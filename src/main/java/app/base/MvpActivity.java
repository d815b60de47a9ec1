/*
 * Adds a presenter and an EventBus subscription to BaseActivity. onCreate asks the subclass for a
 * presenter, attaches this activity as its view and registers with the default EventBus; onDestroy
 * detaches and unregisters. String events arrive on the main thread as JSON. A notice of type
 * kickOut shows its message and logs out, and a pings event answers with a socket ping using the
 * stored token. Every message then goes on to the onEventMessage hook.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lorrato.android.TdApplication;
import com.lorrato.android.activity.LoginActivity;
import com.lorrato.android.entity.UserInfoVo;

import app.api.PushApi;
import app.presenter.BasePresenter;
import app.util.PrefsUtils;
import app.view.BaseView;

import im.websocket.IMSocketSender;
import im.websocket.IMSocketServiceManager;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MvpActivity<V extends BaseView, P extends BasePresenter<V>> extends BaseActivity {
    /**
     * May be null when createPresenter returns null; onCreate and onDestroy both check before
     * using it.
     */
    public P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = createPresenter();
        if (presenter != null) {
            // This is an unchecked cast: the subclass is expected to implement V, because the
            // presenter receives this activity as its view.
            presenter.setView((V) this);
        }

        // EventBus accepts the registration because this class declares a @Subscribe method. It is
        // paired with unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            // Detached before super.onDestroy so the presenter no longer holds the view being
            // destroyed.
            presenter.detachView((V) this);
        }

        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * 创建Presenter
     */
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    /**
     * <p>通过EventBus实现，状态改变，例如注销，被踢 刷新界面功能（EventBus属于第3方框架）</p>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        Log.i("onEventMainActivity", message);
        if (!TextUtils.isEmpty(message)) {
            // Expected shape, as read below:
            // {"event":"notice","messageData":{"type":"kickOut","message":"..."}} or
            // {"event":"pings"}.
            JSONObject data = null;
            try {
                data = new JSONObject(message);
                String event = data.optString("event");
                if ("notice".equals(event)) {
                    // getJSONObject and getString throw when a key is missing. The catch below
                    // prints the error, and the message still reaches onEventMessage.
                    JSONObject messageData = data.getJSONObject("messageData");
                    String type = messageData.getString("type");
                    if ("kickOut".equals(type)) {
                        //被踢显示提示弹窗
                        Log.e("kickOut", "kickOut: ");
                        showToast(messageData.optString("message"));
                        logoutAndRedirect();
                    }

                } else if ("pings".equals(event)) {
                    // 推送消息心跳
                    IMSocketSender.getInstance().sendPing(this, TdApplication.getInstance().getToken());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Runs for every message, including empty or unparsable ones, after the built-in handling.
        onEventMessage(message);
    }

    /**
     * Empty hook for subclasses that want the raw event strings.
     */
    public void onEventMessage(String message) {

    }


    /**
     * 清除数据并且返回到登录主界面
     */
    public void logoutAndRedirect() {
        // Screens are told apart by simple class name. A class named LoginActivity in any package
        // is skipped, so the login screen does not relaunch itself.
        String className = getClass().getSimpleName();
        Log.i("className", className);
        if ("LoginActivity".equals(className)) {
            // 登录页免处理
        } else {
            // The socket is disconnected only if the manager currently has a service.
            if (null != IMSocketServiceManager.getInstance(getApplicationContext()).getService()) {
                //关闭socket
                IMSocketServiceManager.getInstance(getApplicationContext()).getService().disconnect();
            }
            // 登出以后清除登录状态
            PrefsUtils.putPref(getApplicationContext(), "login_data", "loginStatus", false);
            PushApi pushApi = new PushApi();
            pushApi.unregisterPushId(null);
            // 登录信息
            TdApplication.getInstance().setUserInfo((UserInfoVo) null);
            //如果是主页的话不执行清除变量
            if (!"MainActivity".equals(className)) {
                // Application data is kept when logging out from MainActivity; every other screen
                // clears it.
                TdApplication.getInstance().clearData();
            }
            Intent intent = new Intent(this, LoginActivity.class);
            // CLEAR_TASK only works together with NEW_TASK. The pair removes existing activities
            // so the login screen starts in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 重新启动登录页面
            startActivity(intent);
            // Ends this activity directly as well, so it does not stay behind the login screen.
            finish();
        }
    }

}
