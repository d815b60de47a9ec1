/*
 * Binds ComplaintActivity's seven @BindView fields: the constructor finds each view by id in
 * source, checks its type and stores it on the target, and unbind sets them back to null.
 * ButterKnife.bind(activity) builds this class by name, so its field list must match the
 * activity's annotations.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ComplaintActivity_ViewBinding implements Unbinder {
  public ComplaintActivity target;

  public ComplaintActivity_ViewBinding(ComplaintActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing or the view has
    // another class.
    target.actionView = Utils.findRequiredViewAsType(source, R.id.setting_action, "field 'actionView'", TextView.class);
    target.complainUpload = Utils.findRequiredViewAsType(source, R.id.complain_upload, "field 'complainUpload'", ImageView.class);
    target.complainImgs = Utils.findRequiredViewAsType(source, R.id.complain_imgs, "field 'complainImgs'", LinearLayout.class);
    target.complainEdit = Utils.findRequiredViewAsType(source, R.id.complain_edit, "field 'complainEdit'", EditText.class);
    target.complainNum = Utils.findRequiredViewAsType(source, R.id.complain_num, "field 'complainNum'", TextView.class);
    target.complainImgNum = Utils.findRequiredViewAsType(source, R.id.complain_img_num, "field 'complainImgNum'", TextView.class);
    target.complainCommit = Utils.findRequiredViewAsType(source, R.id.complain_commit, "field 'complainCommit'", Button.class);
  }

  @Override
  public void unbind() {
    ComplaintActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionView = null;
    target.complainUpload = null;
    target.complainImgs = null;
    target.complainEdit = null;
    target.complainNum = null;
    target.complainImgNum = null;
    target.complainCommit = null;
  }
}
