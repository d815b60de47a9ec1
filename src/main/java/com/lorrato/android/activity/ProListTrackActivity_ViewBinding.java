/*
 * A ButterKnife binding that looks up and casts the five bound views of ProListTrackActivity by
 * id, and nulls them on unbind.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.PullToRefreshList;

public class ProListTrackActivity_ViewBinding implements Unbinder {
  public ProListTrackActivity target;

  public ProListTrackActivity_ViewBinding(ProListTrackActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes findRequiredViewAsType throw, and the message
    // names the field.
    target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
    target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
    target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
    target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshList.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProListTrackActivity target = this.target;
    // Unbinding works once. After that, target is null and any further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendance_right = null;
    target.attendance_action = null;
    target.empty_img = null;
    target.pull_list = null;
    target.loading_view = null;
  }
}
