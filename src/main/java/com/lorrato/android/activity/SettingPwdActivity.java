/*
 * Lets a signed-in user change their password. Three fields (old, new, confirm) control whether
 * the submit button is enabled, and checkInput validates them in a fixed order before the
 * presenter's submitRecord sends the old and new password. Results come back through the BaseView
 * callbacks: showError with code "1" counts as success, showMessage shows a failure text, and
 * onSessionExpired ends the session. Both success and expiry go through saveAndFinish, which may
 * store the new password before handing off to logoutAndRedirect.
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
import app.dialog.CommonAlertDialog;
import app.presenter.ReportPresenter;
import app.util.DialogManager;
import app.util.PrefsUtils;
import app.view.BaseView;

public class SettingPwdActivity extends MvpActivity<BaseView, ReportPresenter> implements BaseView {

    @BindView(R.id.setting_back)
    public ImageView backView;
    @BindView(R.id.setting_action)
    public TextView settingAction;
    @BindView(R.id.pwd_previous)
    public EditText pwdPrevious;
    @BindView(R.id.pwd_current)
    public EditText pwdCurrent;
    @BindView(R.id.pwd_current_confirm)
    public EditText pwdCurrentConfirm;
    @BindView(R.id.pwd_forget)
    public TextView pwdForget;
    @BindView(R.id.pwd_set)
    public Button pwdSet;

    /**
     * Built on the first tap of the forgot-password link and reused afterwards, so repeated taps
     * show the same dialog instance.
     */
    public CommonAlertDialog pwdForgetDialog;

    /**
     * Accepts 8 to 20 non-whitespace characters that are not all digits, not all ASCII letters and
     * not all symbols, and that contain no character in the U+4E00 to U+9FA5 range. For example,
     * "abc12345" passes, "12345678" fails as all digits, "abcdefgh" fails as all letters, and "abc
     * 12345" fails on the space.
     */
    public static Boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.matches("(?!^\\d+$)(?!^[A-Za-z]+$)(?!^[^A-Za-z0-9]+$)(?!^.*[\\u4E00-\\u9FA5].*$)^\\S{8,20}$");
    }

    @Override
    public void onSessionExpired() {
        // Passing false skips the password save, so only the logout runs. runOnUiThread keeps that
        // logout on the UI thread whichever thread delivers this callback.
        runOnUiThread(() -> saveAndFinish(false));
    }

    public void saveAndFinish(Boolean result) {
        // The new password is written to login_data only when the change succeeded and
        // isPwdRemember is already true there, so the stored userPwd matches the new one.
        // logoutAndRedirect runs in every case.
        if (Boolean.TRUE.equals(result) && Boolean.TRUE.equals(PrefsUtils.getPref(getApplicationContext(), "login_data", "isPwdRemember", false))) {
            PrefsUtils.putPref(getApplicationContext(), "login_data", "userPwd", pwdCurrent.getText().toString());
        }
        super.logoutAndRedirect();
    }

    @Override
    public void showMessage(String err) {
        runOnUiThread(() -> {
            // Dismissing all dialogs also closes the loading dialog shown when the request was
            // submitted.
            DialogManager.dismissAll();
            showToast(err);
        });
    }

    @Override
    public void showError(String code) {
        // Only code "1" is handled here; any other code leaves the screen as it is.
        if ("1".equals(code)) {
            //成功
            runOnUiThread(() -> {
                showToast("设置完成");
                saveAndFinish(true);
            });
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
            case R.id.pwd_forget:
                if (pwdForgetDialog == null) {
                    pwdForgetDialog = new CommonAlertDialog(this, "忘记密码", "青禾系统账号无法找回，请联系系统管理员重置密码。", null, null, "确定");
                }
                pwdForgetDialog.show();
                break;
            case R.id.pwd_set:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager.isActive()) {
                    inputManager.hideSoftInputFromWindow(pwdCurrentConfirm.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                // Nothing is sent when checkInput fails, since it has already shown its toast.
                // Otherwise the loading dialog goes up before submitRecord gets the old and new
                // password.
                if (checkInput()) {
                    DialogManager.showLoading(this);
                    getPresenter().submitRecord(pwdPrevious.getText().toString(), pwdCurrent.getText().toString());
                }
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_pwd_layout);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public ReportPresenter createPresenter() {
        return new ReportPresenter();
    }

    /**
     * The checks run in order and the first failure wins: empty old password, old shorter than 8,
     * empty new, new shorter than 8, confirm mismatch, then isValidPassword. For example, an old
     * password "abc" stops at the second check. A 25-character new password that matches its
     * confirm passes both length checks and is rejected only by isValidPassword's upper limit of
     * 20.
     */
    public Boolean checkInput() {
        String msg = null;
        String previous = pwdPrevious.getText().toString();
        String password = pwdCurrent.getText().toString();
        String confirm = pwdCurrentConfirm.getText().toString();

        if (TextUtils.isEmpty(previous)) {
            msg = "旧密码不能为空！";
        } else if (previous.length() < 8) {
            msg = "旧密码长度不能小于8位！";
        } else if (TextUtils.isEmpty(password)) {
            msg = "新密码不能为空！";
        } else if (password.length() < 8) {
            msg = "新密码长度不能小于8位！";
        } else if (!password.equals(confirm)) {
            msg = "两次密码不一致！";
        } else if (!isValidPassword(password)) {
            msg = "新密码需8-20位（含数字、字母、字符中2种）！";
        } else {
            return true;
        }
        // Reached only after one branch has set msg, so the toast never gets null.
        showToast(msg);

        return false;
    }

    /**
     * Each of the three watchers enables the submit button, and swaps in the enabled background,
     * only when its own field and the other two are all non-empty. The button therefore follows
     * every edit to any of the fields.
     */
    public final void initViews() {
        settingAction.setText("修改密码");

        pwdPrevious.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0 && pwdCurrent.getText().length() > 0 && pwdCurrentConfirm.getText().length() > 0) {
                    pwdSet.setEnabled(true);
                    pwdSet.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    pwdSet.setEnabled(false);
                    pwdSet.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });

        pwdCurrent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0 && pwdPrevious.getText().length() > 0 && pwdCurrentConfirm.getText().length() > 0) {
                    pwdSet.setEnabled(true);
                    pwdSet.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    pwdSet.setEnabled(false);
                    pwdSet.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });

        pwdCurrentConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0 && pwdPrevious.getText().length() > 0 && pwdCurrent.getText().length() > 0) {
                    pwdSet.setEnabled(true);
                    pwdSet.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    pwdSet.setEnabled(false);
                    pwdSet.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });
    }
}
