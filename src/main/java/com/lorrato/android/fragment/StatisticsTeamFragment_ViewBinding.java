/*
 * Fills the fragment's view fields from an inflated layout and clears them again. The constructor
 * looks up each of the ten ids with findRequiredViewAsType, which fails if a view is missing or
 * has another type. It keeps the fragment so that unbind can null the same fields later. unbind
 * clears its own reference first, so a second call throws.
 */
package com.lorrato.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.CircularProgressView;

/**
 * Returned by ButterKnife.bind in the fragment and held there as its Unbinder.
 */
public class StatisticsTeamFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  public StatisticsTeamFragment target;

  public StatisticsTeamFragment_ViewBinding(StatisticsTeamFragment target, View source) {
    this.target = target;

    // The description string names the field in the error raised when this lookup fails.
    target.team_time = Utils.findRequiredViewAsType(source, R.id.team_time, "field 'team_time'", TextView.class);
    target.team_time_enter = Utils.findRequiredViewAsType(source, R.id.team_time_enter, "field 'team_time_enter'", ImageView.class);
    target.team_name = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'team_name'", TextView.class);
    target.att_percent = Utils.findRequiredViewAsType(source, R.id.att_percent, "field 'att_percent'", CircularProgressView.class);
    target.team_percent = Utils.findRequiredViewAsType(source, R.id.team_percent, "field 'team_percent'", TextView.class);
    target.team_late = Utils.findRequiredViewAsType(source, R.id.team_late, "field 'team_late'", TextView.class);
    target.leave_early = Utils.findRequiredViewAsType(source, R.id.leave_early, "field 'leave_early'", TextView.class);
    target.team_absent = Utils.findRequiredViewAsType(source, R.id.team_absent, "field 'team_absent'", TextView.class);
    target.team_att_detail = Utils.findRequiredViewAsType(source, R.id.team_att_detail, "field 'team_att_detail'", TextView.class);
    target.team_detail = Utils.findRequiredViewAsType(source, R.id.team_detail, "field 'team_detail'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    StatisticsTeamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets updateStatistics detect a destroyed view through team_name.
    target.team_time = null;
    target.team_time_enter = null;
    target.team_name = null;
    target.att_percent = null;
    target.team_percent = null;
    target.team_late = null;
    target.leave_early = null;
    target.team_absent = null;
    target.team_att_detail = null;
    target.team_detail = null;
  }
}
