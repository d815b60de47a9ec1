/*
 * Connects SettingFragment's twenty view fields to views in an inflated layout, and later
 * disconnects them. The constructor, reached through ButterKnife.bind in the fragment's
 * onCreateView, looks up each id in the source view and assigns the result with the field's
 * declared type. unbind drops the fragment reference and sets every one of those fields back to
 * null, so the fragment no longer holds the views. The binding must be used in that order, and it
 * can be unbound only once.
 */
package com.lorrato.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.CircleImageView;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind clears it. A null value here marks a binding that has
     * already been cleared.
     */
    public SettingFragment target;

    /**
     * Each lookup fails with an exception naming the field if the id is missing from the source or
     * the view is of another type. So a layout missing any of these ids cannot be bound partly.
     */
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        // Assignments go straight into the fragment's public fields, which is why they are public
        // rather than private.
        target.settingStatus = Utils.findRequiredViewAsType(source, R.id.setting_status, "field 'settingStatus'", ImageView.class);
        target.settingHead = Utils.findRequiredViewAsType(source, R.id.setting_head, "field 'settingHead'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userId'", TextView.class);
        target.departmentName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'departmentName'", TextView.class);
        target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
        target.settingPreference = Utils.findRequiredViewAsType(source, R.id.setting_preference, "field 'settingPreference'", RelativeLayout.class);
        target.settingCard = Utils.findRequiredViewAsType(source, R.id.setting_card, "field 'settingCard'", RelativeLayout.class);
        target.settingAbout = Utils.findRequiredViewAsType(source, R.id.setting_about, "field 'settingAbout'", RelativeLayout.class);
        target.settingPush = Utils.findRequiredViewAsType(source, R.id.setting_push, "field 'settingPush'", RelativeLayout.class);
        target.settingPhoneBind = Utils.findRequiredViewAsType(source, R.id.setting_phone_bind, "field 'settingPhoneBind'", RelativeLayout.class);
        target.pwdReset = Utils.findRequiredViewAsType(source, R.id.pwd_reset, "field 'pwdReset'", RelativeLayout.class);
        // The field name differs from its id: headEdit is bound to setting_head_edit.
        target.headEdit = Utils.findRequiredViewAsType(source, R.id.setting_head_edit, "field 'headEdit'", RelativeLayout.class);
        target.pushSwitch = Utils.findRequiredViewAsType(source, R.id.push_switch, "field 'pushSwitch'", ImageView.class);
        target.versionUpdate = Utils.findRequiredViewAsType(source, R.id.version_update, "field 'versionUpdate'", ImageView.class);
        target.settingExitLogin = Utils.findRequiredViewAsType(source, R.id.setting_exit_login, "field 'settingExitLogin'", TextView.class);
        target.settingItemBg = Utils.findRequiredViewAsType(source, R.id.setting_item_bg, "field 'settingItemBg'", ImageView.class);
        target.push_switch_eye = Utils.findRequiredViewAsType(source, R.id.push_switch_eye, "field 'push_switch_eye'", ImageView.class);
        target.setting_loading_view_linear = Utils.findRequiredViewAsType(source, R.id.setting_loading_view_linear, "field 'setting_loading_view_linear'", RelativeLayout.class);
        target.setting_loading_view = Utils.findRequiredViewAsType(source, R.id.setting_loading_view, "field 'setting_loading_view'", ImageView.class);
    }

    @Override
    public void unbind() {
        SettingFragment target = this.target;
        // A second call fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored target is cleared first, so a failure while clearing fields still leaves this
        // binding marked as unbound.
        this.target = null;

        target.settingStatus = null;
        target.settingHead = null;
        target.userName = null;
        target.userId = null;
        target.departmentName = null;
        target.userEmail = null;
        target.settingPreference = null;
        target.settingCard = null;
        target.settingAbout = null;
        target.settingPush = null;
        target.settingPhoneBind = null;
        target.pwdReset = null;
        target.headEdit = null;
        target.pushSwitch = null;
        target.versionUpdate = null;
        target.settingExitLogin = null;
        target.settingItemBg = null;
        target.push_switch_eye = null;
        target.setting_loading_view_linear = null;
        target.setting_loading_view = null;
    }
}
