/*
 * Assigns MainActivity's tab bar and radio group from the given root view, failing if either id is
 * missing or has another type. unbind clears both fields and the target, so a second unbind
 * throws.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mTabLayout'", LinearLayout.class);
    target.mTabGroup = Utils.findRequiredViewAsType(source, R.id.main_tab_group, "field 'mTabGroup'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTabGroup = null;
  }
}
