/*
 * Binds LoginActivity's @BindView fields to views found by id under a source view, and clears them
 * again on unbind. The constructor does every lookup at once. Utils.findRequiredViewAsType fails
 * when an id is missing or the view has another type, and names the quoted field in its message.
 * unbind can run only once: it nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have already been cleared.
   */
  public LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userNameClear = Utils.findRequiredViewAsType(source, R.id.username_clear, "field 'userNameClear'", LinearLayout.class);
    target.userPwd = Utils.findRequiredViewAsType(source, R.id.user_pwd, "field 'userPwd'", EditText.class);
    target.userPwdClear = Utils.findRequiredViewAsType(source, R.id.pwd_clear, "field 'userPwdClear'", LinearLayout.class);
    target.userPwdVis = Utils.findRequiredViewAsType(source, R.id.pwd_visibility, "field 'userPwdVis'", LinearLayout.class);
    target.userPwdStatus = Utils.findRequiredViewAsType(source, R.id.pwd_status, "field 'userPwdStatus'", ImageView.class);
    target.userRememberAccount = Utils.findRequiredViewAsType(source, R.id.remember_account, "field 'userRememberAccount'", LinearLayout.class);
    target.userAccountCheck = Utils.findRequiredViewAsType(source, R.id.remember_account_check, "field 'userAccountCheck'", ImageView.class);
    target.userLogin = Utils.findRequiredViewAsType(source, R.id.user_login, "field 'userLogin'", Button.class);
    target.userPwdForget = Utils.findRequiredViewAsType(source, R.id.pwd_forget, "field 'userPwdForget'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity no longer refers to these views after unbind.
    target.userName = null;
    target.userNameClear = null;
    target.userPwd = null;
    target.userPwdClear = null;
    target.userPwdVis = null;
    target.userPwdStatus = null;
    target.userRememberAccount = null;
    target.userAccountCheck = null;
    target.userLogin = null;
    target.userPwdForget = null;
  }
}
