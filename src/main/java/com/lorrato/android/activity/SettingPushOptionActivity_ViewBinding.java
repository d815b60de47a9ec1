/*
 * Stores the nine views of the pause request form in SettingPushOptionActivity's fields, looked up
 * by id, and sets them back to null in unbind. A second unbind throws. Each lookup throws when its
 * id is missing from source or the view has another type, so the layout must hold all nine.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingPushOptionActivity_ViewBinding implements Unbinder {
  public SettingPushOptionActivity activity;

  public SettingPushOptionActivity_ViewBinding(SettingPushOptionActivity activity, View source) {
    this.activity = activity;
    activity.name = Utils.findRequiredViewAsType(source, R.id.user_name,"field 'name'", TextView.class);
    activity.gender = Utils.findRequiredViewAsType(source, R.id.user_gender,"field 'gender'", ImageView.class);
    activity.departmentName = Utils.findRequiredViewAsType(source, R.id.department_name,"field 'departmentName'", TextView.class);
    activity.activeProject = Utils.findRequiredViewAsType(source, R.id.active_project,"field 'activeProject'", TextView.class);
    activity.departmentProject = Utils.findRequiredViewAsType(source, R.id.department_project,"field 'departmentProject'", TextView.class);
    activity.pushStatus = Utils.findRequiredViewAsType(source, R.id.push_status,"field 'pushStatus'", TextView.class);
    activity.startTime = Utils.findRequiredViewAsType(source, R.id.start_time,"field 'startTime'", TextView.class);
    activity.endTime = Utils.findRequiredViewAsType(source, R.id.end_time,"field 'endTime'", TextView.class);
    // The reason box is bound as an EditText because the activity reads its text and attaches its
    // touch listener to it.
    activity.pauseReson = Utils.findRequiredViewAsType(source, R.id.push_pause_reson,"field 'pauseReson'", EditText.class);
  }

  @Override
  public void unbind() {
    SettingPushOptionActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, which is what makes a repeated
    // unbind reach the exception above.
    this.activity = null;
    activity.name = null;
    activity.gender = null;
    activity.departmentName = null;
    activity.activeProject = null;
    activity.departmentProject = null;
    activity.pushStatus = null;
    activity.startTime = null;
    activity.endTime = null;
    activity.pauseReson = null;
  }
}
