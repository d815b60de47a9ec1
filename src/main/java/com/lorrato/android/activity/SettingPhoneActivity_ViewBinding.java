/*
 * A ButterKnife binder that fills the phone screen's six view fields from its layout and clears
 * them again when unbound.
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

public class SettingPhoneActivity_ViewBinding implements Unbinder {

    public SettingPhoneActivity target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or has a different view type,
     * so the layout must provide all six.
     */
    public SettingPhoneActivity_ViewBinding(SettingPhoneActivity target, View source) {
        this.target = target;
        target.backView = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'backView'", ImageView.class);
        target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
        target.phonCodeEdit = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'phonCodeEdit'", EditText.class);
        target.phoneSend = Utils.findRequiredViewAsType(source, R.id.phone_send, "field 'phoneSend'", TextView.class);
        target.phoneBind = Utils.findRequiredViewAsType(source, R.id.phone_bind, "field 'phoneBind'", Button.class);
        target.settingAction = Utils.findRequiredViewAsType(source, R.id.setting_action, "field 'settingAction'", TextView.class);
    }

    /**
     * Usable once only; a second call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SettingPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields are, so a repeated unbind fails immediately
        // instead of touching them again.
        this.target = null;
        target.backView = null;
        target.phoneEdit = null;
        target.phonCodeEdit = null;
        target.phoneSend = null;
        target.phoneBind = null;
        target.settingAction = null;
    }
}
