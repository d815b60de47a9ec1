/*
 * Assigns MatterReimburseActivity's cost-detail RecyclerView from a root view, throwing if the id
 * is missing or not a RecyclerView. unbind clears the field and the stored target; a second call
 * throws.
 */
package com.lorrato.android.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class MatterReimburseActivity_ViewBinding implements Unbinder {
  public MatterReimburseActivity target;

  public MatterReimburseActivity_ViewBinding(MatterReimburseActivity target, View source) {
    this.target = target;

    target.cost_detail_list = Utils.findRequiredViewAsType(source, R.id.cost_detail_list, "field 'cost_detail_list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MatterReimburseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cost_detail_list = null;
  }
}
