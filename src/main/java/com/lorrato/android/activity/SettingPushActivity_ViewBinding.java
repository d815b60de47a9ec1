/*
 * Looks up each of the eighteen views the push-status screen uses by id in the source view and
 * stores them in the matching public fields of SettingPushActivity. unbind then sets all of them
 * back to null. findRequiredViewAsType throws if an id is absent or the view has another class, so
 * the layout used with this binding must hold every listed id with the declared type.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingPushActivity_ViewBinding implements Unbinder {
  public SettingPushActivity activity;

  /**
   * Fields are written straight into the given activity, so source must be the view tree that
   * activity displays. Otherwise its fields would point at views that are not on screen.
   */
  public SettingPushActivity_ViewBinding(SettingPushActivity activity, View source) {
    this.activity = activity;
    activity.name = Utils.findRequiredViewAsType(source, R.id.user_name,"field 'name'", TextView.class);
    activity.gender = Utils.findRequiredViewAsType(source, R.id.user_gender,"field 'gender'", ImageView.class);
    activity.departmentName = Utils.findRequiredViewAsType(source, R.id.department_name,"field 'departmentName'", TextView.class);
    activity.activeProject = Utils.findRequiredViewAsType(source, R.id.active_project,"field 'activeProject'", TextView.class);
    activity.departmentProject = Utils.findRequiredViewAsType(source, R.id.department_project,"field 'departmentProject'", TextView.class);
    activity.pushStatus = Utils.findRequiredViewAsType(source, R.id.push_status,"field 'pushStatus'", TextView.class);
    activity.pauseTime = Utils.findRequiredViewAsType(source, R.id.pause_time,"field 'pauseTime'", TextView.class);
    activity.pauseReason = Utils.findRequiredViewAsType(source, R.id.pause_reason,"field 'pauseReason'", TextView.class);
    activity.pauseName = Utils.findRequiredViewAsType(source, R.id.pause_name,"field 'pauseName'", TextView.class);
    activity.pauseSendTime = Utils.findRequiredViewAsType(source, R.id.pause_send,"field 'pauseSendTime'", TextView.class);
    activity.pauseStatus = Utils.findRequiredViewAsType(source, R.id.pause_status,"field 'pauseStatus'", TextView.class);
    activity.auditRemark = Utils.findRequiredViewAsType(source, R.id.audit_remark,"field 'auditRemark'", TextView.class);
    activity.auditName = Utils.findRequiredViewAsType(source, R.id.audit_name,"field 'auditName'", TextView.class);
    activity.auditTime = Utils.findRequiredViewAsType(source, R.id.audit_time,"field 'auditTime'", TextView.class);
    activity.pushCommit = Utils.findRequiredViewAsType(source, R.id.push_commit,"field 'pushCommit'", TextView.class);
    // The three audit rows are bound as LinearLayouts because SettingPushActivity hides them as
    // whole rows rather than clearing their text.
    activity.auditRemarkWhole = Utils.findRequiredViewAsType(source, R.id.audit_remark_whole,"field 'auditRemarkWhole'", LinearLayout.class);
    activity.auditNameWhole = Utils.findRequiredViewAsType(source, R.id.audit_name_whole,"field 'auditNameWhole'", LinearLayout.class);
    activity.auditTimeWhole = Utils.findRequiredViewAsType(source, R.id.audit_time_whole,"field 'auditTimeWhole'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local so this.activity can be cleared before the views are
    // released. A null copy means unbind already ran, and that case throws.
    SettingPushActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    // After this point every view field of the activity is null, so its bind methods and onClick
    // must not run again on this instance.
    activity.name = null;
    activity.gender = null;
    activity.departmentName = null;
    activity.activeProject = null;
    activity.departmentProject = null;
    activity.pushStatus = null;
    activity.pauseTime = null;
    activity.pauseReason = null;
    activity.pauseName = null;
    activity.pauseSendTime = null;
    activity.pauseStatus = null;
    activity.auditRemark = null;
    activity.auditName = null;
    activity.auditTime = null;
    activity.pushCommit = null;
    activity.auditRemarkWhole = null;
    activity.auditNameWhole = null;
    activity.auditTimeWhole = null;
  }
}
