/*
 * Login screen: it takes an account, which must be an 11-digit phone number or an email, plus a
 * password, checks them locally, and passes them to UserInfoPresenter. The outcome arrives through
 * the TypedView callbacks onLoginSuccess and showError, which do their UI work through
 * runOnUiThread. ButterKnife injects the field views in onCreate before addInputWatchers and
 * restoreSavedLogin use them. Remembered credentials, the remember flag and the login status live
 * in the "login_data" preferences group. Text watchers keep the clear buttons and the login
 * button's enabled state in step with both fields.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.entity.UserInfoVo;

import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.presenter.UserInfoPresenter;
import app.util.DialogManager;
import app.util.PrefsUtils;
import app.common.core.util.ValidationUtils;
import app.view.TypedView;

public class LoginActivity extends MvpActivity<TypedView, UserInfoPresenter> implements TypedView {

    @BindView(R.id.user_name)
    public EditText userName;
    @BindView(R.id.username_clear)
    public LinearLayout userNameClear;
    @BindView(R.id.user_pwd)
    public EditText userPwd;
    @BindView(R.id.pwd_clear)
    public LinearLayout userPwdClear;
    @BindView(R.id.pwd_visibility)
    public LinearLayout userPwdVis;
    @BindView(R.id.pwd_status)
    public ImageView userPwdStatus;
    @BindView(R.id.remember_account)
    public LinearLayout userRememberAccount;
    @BindView(R.id.remember_account_check)
    public ImageView userAccountCheck;
    @BindView(R.id.user_login)
    public Button userLogin;
    @BindView(R.id.pwd_forget)
    public TextView userPwdForget;
    public CommonAlertDialog forgetPasswordDialog;

    /**
     * Flipped by the pwd_visibility view; it starts false, so unboxing it in a condition is safe.
     */
    public Boolean pwdVisible = false;
    /**
     * Replaced by the stored flag in restoreSavedLogin and flipped by the remember_account view.
     */
    public Boolean rememberAccount = false;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.login_layout);
        // Must run before the next two calls, because they use the injected fields. The watchers
        // are added before the restore so that the restored setText calls fire them.
        ButterKnife.bind(this);
        addInputWatchers();
        restoreSavedLogin();
    }

    public final boolean validateUsername(String value) {
        String errorMessage = null;
        if (!TextUtils.isEmpty(value)) {
            if (TextUtils.isDigitsOnly(value)) {
                if (value.length() != 11) {
                    errorMessage = "手机号长度有误";
                } else if (!ValidationUtils.isPhone(value)) {
                    errorMessage = "手机号有误";
                } else {
                    return true;
                }
            }
            else if (!ValidationUtils.isEmail(value)){
                errorMessage = "邮箱有误";
            } else {
                return true;
            }
        } else {
            errorMessage = "请输入用户名称";
        }
        showToast(errorMessage);
        return false;
    }

    /**
     * Only checks that the password is not empty; length and content are not checked.
     */
    public final boolean validatePassword(String value) {
        if (TextUtils.isEmpty(value)) {
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    @Override
    public UserInfoPresenter createPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onSessionExpired() {
    }

    @Override
    public void onLoginSuccess(final Object model) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if (model instanceof UserInfoVo) {
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "userInfo", new Gson().toJson((UserInfoVo) model));
                    TdApplication.getInstance().setUserInfo((UserInfoVo) model);
                }
                // Credentials are saved only when remember is on, and the password is saved as
                // typed.
                if (rememberAccount) {
                    String account=userName.getText().toString();
                    String pwd=userPwd.getText().toString();
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "userName", account);
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "userPwd", pwd);
                }
                // MainActivity is started and this activity finishes, so Back does not return to
                // the login screen.
                PrefsUtils.putPref(LoginActivity.this, "login_data", "loginStatus", true);
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void showError(final String errorMsg) {
        LoginActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the loading dialog that doLogin opened before the error toast shows.
                DialogManager.dismissAll();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void showMessage(String errorMessage) {
    }

    public final void doLogin(String account, String password) {
        // The loading dialog stays until onLoginSuccess or showError calls
        // DialogManager.dismissAll.
        DialogManager.showLoading(this);
        presenter.login(account, password);
    }

    /**
     * Sends each click to its action by view id.
     */
    public void onClick(View view) {
        final int id=view.getId();
        switch (id){
            case R.id.username_clear:{
                userName.setText("");
                // INVISIBLE keeps the icon's layout space, so the field does not shift.
                userNameClear.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.pwd_clear:{
                userPwd.setText("");
                userPwdClear.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.pwd_forget:{
                if (forgetPasswordDialog == null) {
                    forgetPasswordDialog = new CommonAlertDialog(LoginActivity.this, "忘记密码","星河系统账号无法找回，请联系系统管理员重置密码。", null, null, "确定");
                }
                forgetPasswordDialog.show();
                break;
            }
            case R.id.pwd_visibility:{
                // Alternates between plain display (HideReturns) and masked display (Password) and
                // swaps the icon to match.
                if (pwdVisible) {
                    pwdVisible=false;
                    userPwdStatus.setBackgroundResource(R.drawable.pwd_visible);
                    userPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdVisible=true;
                    userPwdStatus.setBackgroundResource(R.drawable.pwd_invisible);
                    userPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the caret back to the end after the display change.
                userPwd.setSelection(userPwd.getText().toString().length());
                break;
            }
            case R.id.remember_account: {
                // Turning remember off clears the saved password and the flag but keeps the saved
                // user name. Turning it on only sets the flag; the credentials are written on the
                // next successful login.
                rememberAccount=!rememberAccount;
                if(!rememberAccount){
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "isPwdRemember", false);
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "userPwd", "");
                    userAccountCheck.setBackgroundResource(R.drawable.box_unselected);
                }
                else {
                    PrefsUtils.putPref(LoginActivity.this, "login_data", "isPwdRemember", true);
                    userAccountCheck.setBackgroundResource(R.drawable.box_selected);
                }
                break;
            }
            case R.id.user_login:{
                final String account = userName.getText().toString();
                final String pwd = userPwd.getText().toString();
                // Because && short-circuits, the password is checked only when the user name
                // passes, so at most one toast appears.
                if (validateUsername(account) && validatePassword(pwd)) {
                    //在这里做用户登入的操作
                    this.doLogin(account, pwd);
                }
                break;
            }
            case R.id.root_view: {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    // Uses the password field's window token; both fields share one window, so
                    // this hides the keyboard for either.
                    imm.hideSoftInputFromWindow(userPwd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            }
            default:
                break;
        }
    }

    public final void restoreSavedLogin() {
        // The cast relies on the stored value being the Boolean written under "isPwdRemember".
        rememberAccount = (Boolean) PrefsUtils.getPref(LoginActivity.this, "login_data", "isPwdRemember", false);
        if (rememberAccount) {
            userAccountCheck.setBackground(getResources().getDrawable(R.drawable.box_selected));
            final  String name = (String) PrefsUtils.getPref(LoginActivity.this, "login_data", "userName", "");
            final  String pwd = (String) PrefsUtils.getPref(LoginActivity.this, "login_data", "userPwd", "");
            userName.setText(name);
            userPwd.setText(pwd);
        }
        // The setText calls above already fire the watchers; this enables the button once both
        // fields hold text and otherwise leaves it in its layout state.
        if (userName.length() > 0 && userPwd.length() > 0) {
            userLogin.setEnabled(true);
            userLogin.setBackgroundResource(R.drawable.login_enable_bg);
        }
    }

    public final void addInputWatchers() {
        //弹出数字键盘
        userName.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        userName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows whenever the field has text, and login is enabled only when
                // both fields have text. The password watcher below does the same with the fields
                // swapped.
                if (editable.length() > 0) {
                    userNameClear.setVisibility(View.VISIBLE);
                } else {
                    userNameClear.setVisibility(View.INVISIBLE);
                }
                if (editable.length() > 0 && userPwd.getText().length() > 0) {
                    userLogin.setEnabled(true);
                    userLogin.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    userLogin.setEnabled(false);
                    userLogin.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });
        userPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    userPwdClear.setVisibility(View.VISIBLE);
                } else {
                    userPwdClear.setVisibility(View.INVISIBLE);
                }
                if (editable.length() > 0 && userName.getText().length() > 0) {
                    userLogin.setEnabled(true);
                    userLogin.setBackgroundResource(R.drawable.login_enable_bg);
                } else {
                    userLogin.setEnabled(false);
                    userLogin.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });
    }
}
