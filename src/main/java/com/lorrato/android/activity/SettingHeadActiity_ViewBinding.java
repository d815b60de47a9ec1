/*
 * A ButterKnife binder that fills the activity's seven view fields from its layout and clears them
 * again when unbound.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;

public class SettingHeadActiity_ViewBinding implements Unbinder {

    public SettingHeadActiity target;

    /**
     * findRequiredViewAsType throws if an id is absent from source or its view has a different
     * type, so the layout must contain all seven ids.
     */
    public SettingHeadActiity_ViewBinding(SettingHeadActiity target, View source) {
        this.target = target;
        target.settingBack = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'settingBack'", ImageView.class);
        target.headPersonalBtn = Utils.findRequiredViewAsType(source, R.id.setting_head_personal, "field 'headPersonalBtn'", TextView.class);
        target.headSystemBtn = Utils.findRequiredViewAsType(source, R.id.setting_head_system, "field 'headSystemBtn'", TextView.class);
        target.headPersonal = Utils.findRequiredViewAsType(source, R.id.head_personal, "field 'headPersonal'", RelativeLayout.class);
        target.headSystem = Utils.findRequiredViewAsType(source, R.id.head_system, "field 'headSystem'", RelativeLayout.class);
        target.settingHead = Utils.findRequiredViewAsType(source, R.id.setting_head, "field 'settingHead'", CircleView.class);
        target.systemRecycler = Utils.findRequiredViewAsType(source, R.id.head_system_recycler, "field 'systemRecycler'", RecyclerView.class);
    }

    /**
     * A binder can be cleared only once; a second call finds target null and throws.
     */
    @Override
    public void unbind() {
        SettingHeadActiity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binder no longer
        // holds the activity.
        this.target = null;
        target.settingBack = null;
        target.headPersonalBtn = null;
        target.headSystemBtn = null;
        target.headPersonal = null;
        target.headSystem = null;
        target.settingHead = null;
        target.systemRecycler = null;
    }
}
