/*
 * Wires four views of the org selection layout into the activity's fields by resource id. unbind
 * nulls those fields, and a second call throws because target is already cleared.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendanceOrgSelectActivity_ViewBinding implements Unbinder {
  public AttendanceOrgSelectActivity target;

  public AttendanceOrgSelectActivity_ViewBinding(AttendanceOrgSelectActivity target, View source) {
    this.target = target;

    // Butter Knife fails here if the id is missing from the layout or the view has a different
    // type; the string names the field in that error.
    target.mOptionRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'mOptionRight'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'mTitle'", TextView.class);
    target.mOrgList = Utils.findRequiredViewAsType(source, R.id.org_list, "field 'mOrgList'", RecyclerView.class);
    target.org_select = Utils.findRequiredViewAsType(source, R.id.org_select, "field 'org_select'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceOrgSelectActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionRight = null;
    target.mTitle = null;
    target.mOrgList = null;
    target.org_select = null;
  }
}
