/*
 * Binds the activity's annotated view fields from an inflated view tree and clears them again. The
 * constructor looks up each view by id through ButterKnife's Utils, which fails when a view is
 * missing or has the wrong type; unbind nulls every field and may run only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ConferenceAttendeeDepartActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the fields; nulled by unbind, which also marks this binding as spent.
   */
  public ConferenceAttendeeDepartActivity activity;

  public ConferenceAttendeeDepartActivity_ViewBinding(
      ConferenceAttendeeDepartActivity activity, View source) {
    this.activity = activity;
    // This is the same view that initSearchViews later fetches again as searchCancelView.
    activity.search_cancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'search_cancel'", TextView.class);
    activity.company_name = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name'", TextView.class);
    activity.depart_allextend_img = Utils.findRequiredViewAsType(source, R.id.depart_allextend_img, "field 'depart_allextend_img'", ImageView.class);
    activity.attendee_recyclerview = Utils.findRequiredViewAsType(source, R.id.attendee_recyclerview, "field 'attendee_recyclerview'", RecyclerView.class);
    activity.conference_attendee_select = Utils.findRequiredViewAsType(source, R.id.conference_attendee_select, "field 'conference_attendee_select'", TextView.class);
    activity.attendee_select = Utils.findRequiredViewAsType(source, R.id.attendee_select, "field 'attendee_select'", RecyclerView.class);
    activity.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    activity.search_linear = Utils.findRequiredViewAsType(source, R.id.search_linear, "field 'search_linear'", RelativeLayout.class);
    activity.depart_select = Utils.findRequiredViewAsType(source, R.id.depart_select, "field 'depart_select'", ImageView.class);
    activity.depart_name = Utils.findRequiredViewAsType(source, R.id.depart_name, "field 'depart_name'", TextView.class);
    activity.depart_extend = Utils.findRequiredViewAsType(source, R.id.depart_extend, "field 'depart_extend'", LinearLayout.class);
    activity.extend_img = Utils.findRequiredViewAsType(source, R.id.depart_extend_img, "field 'extend_img'", ImageView.class);
    // depart_spined is declared as a plain View, so it is found without a type check.
    activity.depart_spined = Utils.findRequiredView(source, R.id.depart_spined, "field 'depart_spined'");
  }

  @Override
  public void unbind() {
    ConferenceAttendeeDepartActivity activity = this.activity;
    // A second unbind throws instead of silently doing nothing.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.search_cancel = null;
    activity.company_name = null;
    activity.depart_allextend_img = null;
    activity.attendee_recyclerview = null;
    activity.conference_attendee_select = null;
    activity.attendee_select = null;
    activity.divider = null;
    activity.search_linear = null;
    activity.depart_select = null;
    activity.depart_name = null;
    activity.depart_extend = null;
    activity.extend_img = null;
    activity.depart_spined = null;
  }
}
