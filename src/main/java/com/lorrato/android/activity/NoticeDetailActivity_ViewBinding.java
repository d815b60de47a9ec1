/*
 * A ButterKnife binding for NoticeDetailActivity. It looks up each @BindView field by id in the
 * given root view, casts it to the declared type, and sets the field back to null on unbind.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  public NoticeDetailActivity target;

  /**
   * findRequiredViewAsType throws if an id is missing or the view has a different type, and names
   * the field in its message.
   */
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
    target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
    target.notice_title = Utils.findRequiredViewAsType(source, R.id.notice_title, "field 'notice_title'", TextView.class);
    target.notice_enclosure = Utils.findRequiredViewAsType(source, R.id.notice_enclosure, "field 'notice_enclosure'", TextView.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.notice_depart = Utils.findRequiredViewAsType(source, R.id.notice_depart, "field 'notice_depart'", TextView.class);
    target.notice_name = Utils.findRequiredViewAsType(source, R.id.notice_name, "field 'notice_name'", TextView.class);
    target.attach_linear = Utils.findRequiredViewAsType(source, R.id.attach_linear, "field 'attach_linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    // Unbinding is allowed only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendance_action = null;
    target.attendance_right = null;
    target.notice_title = null;
    target.notice_enclosure = null;
    target.notice_time = null;
    target.notice_depart = null;
    target.notice_name = null;
    target.attach_linear = null;
  }
}
