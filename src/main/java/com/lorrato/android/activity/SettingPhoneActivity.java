/*
 * Binds a new phone number in two steps. The send button validates the number and asks
 * ShopPresenter to check it; the showMessage callback then requests the code and starts a 60
 * second countdown on the send button. The bind button validates again and submits the number with
 * the typed code through changeStatus. Success saves the number as the stored user name and logs
 * out. The bind button is enabled only while both text fields are non-empty.
 */
package com.lorrato.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.dialog.TickTimer;
import app.presenter.ShopPresenter;
import app.util.PhoneUtils;
import app.util.PrefsUtils;
import app.view.StringPairView;

public class SettingPhoneActivity extends MvpActivity<StringPairView, ShopPresenter> implements StringPairView, TickTimer.TickListener{
    @BindView(R.id.setting_back) public ImageView backView;
    @BindView(R.id.phone_edit) public EditText phoneEdit;
    @BindView(R.id.phone_code) public EditText phonCodeEdit;
    @BindView(R.id.phone_send) public TextView phoneSend;
    @BindView(R.id.phone_bind) public Button phoneBind;
    @BindView(R.id.setting_action) public TextView settingAction;

    /**
     * Created on the first code request and reused for later ones.
     */
    public TickTimer countDownTimer;

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishBinding(false);
            }
        });
    }

    /**
     * A true argument stores the typed number under the "userName" key of "login_data" before
     * logging out. The parameter is a boxed Boolean, and both callers pass literals.
     */
    public void finishBinding(Boolean update) {
        if (update) {
            PrefsUtils.putPref(getApplicationContext(), "login_data", "userName", phoneEdit.getText().toString());
        }
        super.logoutAndRedirect();
    }

    @Override
    public void showError(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Falls back to a fixed "number already registered" toast when the server gives no
                // message.
                if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast("手机号已被注册");
                }
            }
        });
    }

    @Override
    public void onTick2(long millisUntilFinished) {
        // Whole seconds are truncated: 59400 ms shows "59 s", and anything under 1000 ms gives 0,
        // which restores the send label and makes it clickable again.
        int num = (int) (millisUntilFinished / 1000L);
        phoneSend.setText(num + " s");
        if (num == 0) {
            phoneSend.setText("获取验证码");
            phoneSend.setClickable(true);
        }
    }

    @Override
    public void showMessage(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Called after checkShop passes: requests the code and locks the send button until
                // the countdown reaches zero.
                getPresenter().loadShop(phoneEdit.getText().toString());
                phoneSend.setClickable(false);
                if (countDownTimer == null) {
                    countDownTimer = new TickTimer(60000L, 1000L);
                }
                // The listener is set again on each start, since onDestroy may have replaced it
                // with a no-op.
                countDownTimer.setTickListener(millis -> onTick2(millis));
                countDownTimer.start();
            }
        });
    }

    @Override
    public void showPrimaryText(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Toasts a reset success, then saves the number and logs out.
                showToast("重置成功");
                finishBinding(true);

            }
        });
    }

    @Override
    public void showSecondaryText(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送验证码成功");
            }
        });
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
            case R.id.phone_send:
                if (isValidPhone(phoneEdit.getText().toString())) {
                    // The send step and the bind step both check the number, each with its own
                    // toast on failure.
                    getPresenter().checkShop(phoneEdit.getText().toString());
                }
                break;
            case R.id.phone_bind:
                // Hides the keyboard before validating, so validation toasts are not covered by
                // it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String loginName = phoneEdit.getText().toString();
                if (isValidPhone(loginName)) {
                    String code = phonCodeEdit.getText().toString();
                    // The code is sent as typed; only its non-empty state is enforced, through the
                    // text watchers.
                    getPresenter().changeStatus(loginName, code);
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_phone_layout);
        ButterKnife.bind(this);
        setupTextWatchers();
    }

    /**
     * The checks run in order (empty, then length 11, then PhoneUtils.isMobile), and only the
     * first failure is toasted; for example, a 10 digit entry gets the length message.
     */
    public final boolean isValidPhone(String phone) {
        String tip = "";
        if (TextUtils.isEmpty(phone)) {
            tip = "请输入手机号";
        } else if (phone.length() != 11) {
            tip = "手机号长度有误";
        } else if (!PhoneUtils.isMobile(phone)) {
            tip = "手机号有误";
        } else {
            return true;
        }
        showToast(tip);
        return false;
    }

    @Override
    public ShopPresenter createPresenter() {
        return new ShopPresenter();
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            // Swaps in an empty listener so ticks arriving after destruction no longer update
            // phoneSend.
            countDownTimer.setTickListener(millis -> { });
        }
        super.onDestroy();
    }

    /**
     * Also sets the header title to "bind phone".
     */
    public final void setupTextWatchers() {
        settingAction.setText("绑定手机");
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher checks the other field as well, so the button state is correct
                // whichever field is edited last.
                if (s.length() > 0 && phonCodeEdit.getText().length() > 0) {
                    phoneBind.setEnabled(true);
                    phoneBind.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    phoneBind.setEnabled(false);
                    phoneBind.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });
        phonCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && phoneEdit.getText().length() > 0) {
                    phoneBind.setEnabled(true);
                    phoneBind.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    phoneBind.setEnabled(false);
                    phoneBind.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });

    }
}
