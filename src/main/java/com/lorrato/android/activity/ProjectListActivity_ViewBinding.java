/*
 * Connects ProjectListActivity's ten bound view fields to views found under a source view, and
 * clears them again on unbind. The constructor fills every field, and unbind nulls them all and
 * can run only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;
import com.lorrato.android.custom.ViewPagerSelf;

/**
 * The target reference is kept only until unbind clears it.
 */
public class ProjectListActivity_ViewBinding implements Unbinder {
  public ProjectListActivity target;

  /**
   * findRequiredViewAsType looks up each id under source and casts it. The quoted field name is
   * used by ButterKnife in the error it raises when a view is missing or has the wrong type.
   */
  public ProjectListActivity_ViewBinding(ProjectListActivity target, View source) {
    this.target = target;

    target.pro_list_tab = Utils.findRequiredViewAsType(source, R.id.pro_list_tab, "field 'pro_list_tab'", TabLayout.class);
    target.pro_list_pager = Utils.findRequiredViewAsType(source, R.id.pro_list_pager, "field 'pro_list_pager'", ViewPagerSelf.class);
    target.pro_list1_count = Utils.findRequiredViewAsType(source, R.id.pro_list1_count, "field 'pro_list1_count'", TextView.class);
    target.pro_list2_count = Utils.findRequiredViewAsType(source, R.id.pro_list2_count, "field 'pro_list2_count'", TextView.class);
    target.filter_img = Utils.findRequiredViewAsType(source, R.id.filter_img, "field 'filter_img'", ImageView.class);
    target.pro_list_title = Utils.findRequiredViewAsType(source, R.id.pro_list_title, "field 'pro_list_title'", TextView.class);
    target.pro_list_action = Utils.findRequiredViewAsType(source, R.id.pro_list_action, "field 'pro_list_action'", TextView.class);
    target.pro_list_search = Utils.findRequiredViewAsType(source, R.id.pro_list_search, "field 'pro_list_search'", EditText.class);
    target.tab_count_divider = Utils.findRequiredViewAsType(source, R.id.tab_count_divider, "field 'tab_count_divider'", ImageView.class);
    target.pro_track_img = Utils.findRequiredViewAsType(source, R.id.pro_track_img, "field 'pro_track_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProjectListActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field so that the activity no longer holds its views.
    target.pro_list_tab = null;
    target.pro_list_pager = null;
    target.pro_list1_count = null;
    target.pro_list2_count = null;
    target.filter_img = null;
    target.pro_list_title = null;
    target.pro_list_action = null;
    target.pro_list_search = null;
    target.tab_count_divider = null;
    target.pro_track_img = null;
  }
}
