/*
 * Connects the twelve annotated view fields of ProjectSubListActivity to views in the inflated
 * layout and disconnects them again. ButterKnife.bind locates this class by the activity's class
 * name plus the _ViewBinding suffix. The constructor fills every field; unbind clears them and can
 * run only once per binding.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;
import com.lorrato.android.custom.ViewPagerSelf;

public class ProjectSubListActivity_ViewBinding implements Unbinder {
  public ProjectSubListActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, so a missing id or a view of the wrong class fails
   * here, naming the field in the message, rather than leaving a null field.
   */
  public ProjectSubListActivity_ViewBinding(ProjectSubListActivity target, View source) {
    this.target = target;

    target.pro_sublist_tab = Utils.findRequiredViewAsType(source, R.id.pro_sublist_tab, "field 'pro_sublist_tab'", TabLayout.class);
    target.pro_sublist_pager = Utils.findRequiredViewAsType(source, R.id.pro_sublist_pager, "field 'pro_sublist_pager'", ViewPagerSelf.class);
    target.pro_sublist1_count = Utils.findRequiredViewAsType(source, R.id.pro_sublist1_count, "field 'pro_sublist1_count'", TextView.class);
    target.pro_sublist2_count = Utils.findRequiredViewAsType(source, R.id.pro_sublist2_count, "field 'pro_sublist2_count'", TextView.class);
    target.pro_sublist3_count = Utils.findRequiredViewAsType(source, R.id.pro_sublist3_count, "field 'pro_sublist3_count'", TextView.class);
    target.filter_img = Utils.findRequiredViewAsType(source, R.id.filter_img, "field 'filter_img'", ImageView.class);
    target.pro_list_title = Utils.findRequiredViewAsType(source, R.id.pro_list_title, "field 'pro_list_title'", TextView.class);
    target.pro_list_search = Utils.findRequiredViewAsType(source, R.id.pro_list_search, "field 'pro_list_search'", EditText.class);
    target.pro_sublist_action = Utils.findRequiredViewAsType(source, R.id.pro_sublist_action, "field 'pro_sublist_action'", TextView.class);
    target.tab_divider1 = Utils.findRequiredViewAsType(source, R.id.tab_divider1, "field 'tab_divider1'", ImageView.class);
    target.tab_divider2 = Utils.findRequiredViewAsType(source, R.id.tab_divider2, "field 'tab_divider2'", ImageView.class);
    target.pro_sublist_filter = Utils.findRequiredViewAsType(source, R.id.pro_sublist_filter, "field 'pro_sublist_filter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProjectSubListActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to the view hierarchy; they
    // stay null until the activity is bound again.
    target.pro_sublist_tab = null;
    target.pro_sublist_pager = null;
    target.pro_sublist1_count = null;
    target.pro_sublist2_count = null;
    target.pro_sublist3_count = null;
    target.filter_img = null;
    target.pro_list_title = null;
    target.pro_list_search = null;
    target.pro_sublist_action = null;
    target.tab_divider1 = null;
    target.tab_divider2 = null;
    target.pro_sublist_filter = null;
  }
}
