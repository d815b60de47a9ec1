/*
 * Stores the privacy permission screen's two text views and its web view container in the
 * activity's fields, looked up by id in a source view. It clears them again in unbind.
 * findRequiredViewAsType throws if an id is missing or the view has another type, so the layout
 * must hold all three ids.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingPrivacyPermissionActivity_ViewBinding implements Unbinder {
  public SettingPrivacyPermissionActivity activity;

  public SettingPrivacyPermissionActivity_ViewBinding(SettingPrivacyPermissionActivity activity,
      View source) {
    this.activity = activity;
    activity.action = Utils.findRequiredViewAsType(source, R.id.attendance_action,"field 'action'", TextView.class);
    activity.action_right = Utils.findRequiredViewAsType(source, R.id.attendance_right,"field 'action_right'", TextView.class);
    activity.webViewRoot = Utils.findRequiredViewAsType(source, R.id.web_root_view,"field 'webViewRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SettingPrivacyPermissionActivity activity = this.activity;
    // A second unbind finds the reference already null and throws, so each binding can be released
    // only once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.action = null;
    activity.action_right = null;
    activity.webViewRoot = null;
  }
}
