/*
 * Looks up the photo check-in screen's views in a source view and stores them in the matching
 * fields of AttendancePhotoActivity. The ten views are text labels, images, a container layout and
 * a memo edit box. unbind reverses this by nulling every field it set, and it can run only once
 * per binding.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendancePhotoActivity_ViewBinding implements Unbinder {
  public AttendancePhotoActivity target;

  /**
   * Each lookup must succeed; a missing id or a view of another type makes Butter Knife throw
   * before the activity gets any partial set of fields.
   */
  public AttendancePhotoActivity_ViewBinding(AttendancePhotoActivity target, View source) {
    this.target = target;

    target.attendanceAction = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendanceAction'", TextView.class);
    target.attendanceRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendanceRight'", TextView.class);
    target.photoLocation = Utils.findRequiredViewAsType(source, R.id.att_photo_location, "field 'photoLocation'", TextView.class);
    // The att_photo_describe view is stored in photoAddress, so a layout change to either id must
    // keep this pairing.
    target.photoAddress = Utils.findRequiredViewAsType(source, R.id.att_photo_describe, "field 'photoAddress'", TextView.class);
    target.photoCamera = Utils.findRequiredViewAsType(source, R.id.photo_camera, "field 'photoCamera'", ImageView.class);
    target.photoX = Utils.findRequiredViewAsType(source, R.id.photo_x, "field 'photoX'", ImageView.class);
    target.att_photo_add_linear = Utils.findRequiredViewAsType(source, R.id.att_photo_add_linear, "field 'att_photo_add_linear'", LinearLayout.class);
    target.memosCount = Utils.findRequiredViewAsType(source, R.id.memos_count, "field 'memosCount'", TextView.class);
    target.memosEdit = Utils.findRequiredViewAsType(source, R.id.memos_edit, "field 'memosEdit'", EditText.class);
    target.locationError = Utils.findRequiredViewAsType(source, R.id.location_error, "field 'locationError'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and then cleared, so any later unbind call hits the null
    // check and throws instead of clearing twice.
    AttendancePhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here; a view added to the constructor
    // needs a matching line in this list.
    target.attendanceAction = null;
    target.attendanceRight = null;
    target.photoLocation = null;
    target.photoAddress = null;
    target.photoCamera = null;
    target.photoX = null;
    target.att_photo_add_linear = null;
    target.memosCount = null;
    target.memosEdit = null;
    target.locationError = null;
  }
}
