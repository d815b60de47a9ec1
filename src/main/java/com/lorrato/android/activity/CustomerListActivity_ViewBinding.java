/*
 * Binds the views of a CustomerListActivity layout to that activity's fields, and later releases
 * them. The constructor resolves each view by id under the source view and assigns it. unbind
 * nulls those fields. A missing id or a wrong view class, such as a plain ViewPager where
 * ViewPagerSelf is expected, stops construction with an exception that names the field. A binding
 * can be unbound only once.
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

public class CustomerListActivity_ViewBinding implements Unbinder {
  public CustomerListActivity target;

  /**
   * Every field listed here is nulled again in unbind. Adding a bound view means editing both
   * methods.
   */
  public CustomerListActivity_ViewBinding(CustomerListActivity target, View source) {
    this.target = target;

    target.customer_list_tab = Utils.findRequiredViewAsType(source, R.id.customer_list_tab, "field 'customer_list_tab'", TabLayout.class);
    // The pager must be the custom ViewPagerSelf because the activity installs a scroll listener
    // on it.
    target.customer_list_pager = Utils.findRequiredViewAsType(source, R.id.customer_list_pager, "field 'customer_list_pager'", ViewPagerSelf.class);
    target.customer_list1_count = Utils.findRequiredViewAsType(source, R.id.customer_list1_count, "field 'customer_list1_count'", TextView.class);
    target.customer_list2_count = Utils.findRequiredViewAsType(source, R.id.customer_list2_count, "field 'customer_list2_count'", TextView.class);
    target.filter_img = Utils.findRequiredViewAsType(source, R.id.filter_img, "field 'filter_img'", ImageView.class);
    target.customer_list_title = Utils.findRequiredViewAsType(source, R.id.customer_list_title, "field 'customer_list_title'", TextView.class);
    target.customer_list_action = Utils.findRequiredViewAsType(source, R.id.customer_list_action, "field 'customer_list_action'", TextView.class);
    target.customer_list_search = Utils.findRequiredViewAsType(source, R.id.customer_list_search, "field 'customer_list_search'", EditText.class);
    target.cus_tab_divider = Utils.findRequiredViewAsType(source, R.id.cus_tab_divider, "field 'cus_tab_divider'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomerListActivity target = this.target;
    // Running unbind twice throws here, because the first run already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before the view fields makes any repeat call hit the guard. The local
    // copy still lets the fields below be cleared.
    this.target = null;

    target.customer_list_tab = null;
    target.customer_list_pager = null;
    target.customer_list1_count = null;
    target.customer_list2_count = null;
    target.filter_img = null;
    target.customer_list_title = null;
    target.customer_list_action = null;
    target.customer_list_search = null;
    target.cus_tab_divider = null;
  }
}
