/*
 * Connects the activity's fields to views. The constructor looks up each view by the same id used
 * in SettingPwdActivity's @BindView annotations and casts it to the field's type, and unbind sets
 * those fields back to null. findRequiredViewAsType fails when a view is missing or has another
 * type, so the layout and these ids must stay in step.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
    public SettingPwdActivity target;

    public SettingPwdActivity_ViewBinding(SettingPwdActivity target, View source) {
        this.target = target;

        target.backView = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'backView'", ImageView.class);
        target.settingAction = Utils.findRequiredViewAsType(source, R.id.setting_action, "field 'settingAction'", TextView.class);
        target.pwdPrevious = Utils.findRequiredViewAsType(source, R.id.pwd_previous, "field 'pwdPrevious'", EditText.class);
        target.pwdCurrent = Utils.findRequiredViewAsType(source, R.id.pwd_current, "field 'pwdCurrent'", EditText.class);
        target.pwdCurrentConfirm = Utils.findRequiredViewAsType(source, R.id.pwd_current_confirm, "field 'pwdCurrentConfirm'", EditText.class);
        target.pwdForget = Utils.findRequiredViewAsType(source, R.id.pwd_forget, "field 'pwdForget'", TextView.class);
        target.pwdSet = Utils.findRequiredViewAsType(source, R.id.pwd_set, "field 'pwdSet'", Button.class);
    }

    @Override
    public void unbind() {
        SettingPwdActivity target = this.target;
        // A second unbind throws instead of clearing again. target is nulled before the fields, so
        // this check fires on any later call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backView = null;
        target.settingAction = null;
        target.pwdPrevious = null;
        target.pwdCurrent = null;
        target.pwdCurrentConfirm = null;
        target.pwdForget = null;
        target.pwdSet = null;
    }
}
