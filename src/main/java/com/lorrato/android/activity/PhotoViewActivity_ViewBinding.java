/*
 * A ButterKnife binding that finds and casts the PhotoView and root layout of PhotoViewActivity,
 * then nulls them on unbind.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lorrato.android.R;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  public PhotoViewActivity target;

  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    target.pvPhotoview = Utils.findRequiredViewAsType(source, R.id.pv_photoview, "field 'pvPhotoview'", PhotoView.class);
    target.photoRoot = Utils.findRequiredViewAsType(source, R.id.photo_root, "field 'photoRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoViewActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvPhotoview = null;
    target.photoRoot = null;
  }
}
