/*
 * Binds the statistics title bar's two text views into the activity's fields. unbind clears them
 * once and throws if called again.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendanceStatisticsActivity_ViewBinding implements Unbinder {
  public AttendanceStatisticsActivity target;

  public AttendanceStatisticsActivity_ViewBinding(AttendanceStatisticsActivity target,
      View source) {
    this.target = target;

    // Both lookups throw if the id is missing or not a TextView.
    target.mOptionRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'mOptionRight'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'mTitleView'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceStatisticsActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOptionRight = null;
    target.mTitleView = null;
  }
}
