/*
 * Fills the seven @BindView fields of an AttendanceClockDetailActivity from the layout passed as
 * source, and clears them again on unbind. Each lookup throws if its id is missing or the view has
 * the wrong type, and the error message names the field.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;

public class AttendanceClockDetailActivity_ViewBinding implements Unbinder {
  public AttendanceClockDetailActivity target;

  public AttendanceClockDetailActivity_ViewBinding(AttendanceClockDetailActivity target,
      View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.clock_detail_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.clock_pager, "field 'mViewPager'", ViewPager.class);
    target.attendanceRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendanceRight'", TextView.class);
    target.attendanceAction = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendanceAction'", TextView.class);
    target.team_name = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'team_name'", TextView.class);
    target.team_time = Utils.findRequiredViewAsType(source, R.id.team_time, "field 'team_time'", TextView.class);
    target.team_time_enter = Utils.findRequiredViewAsType(source, R.id.team_time_enter, "field 'team_time_enter'", ImageView.class);
  }

  @Override
  public void unbind() {
    AttendanceClockDetailActivity target = this.target;
    // A cleared target means unbind has already run, so a second call throws. After unbind the
    // activity's bound view fields are null, and code that runs later must not use them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.attendanceRight = null;
    target.attendanceAction = null;
    target.team_name = null;
    target.team_time = null;
    target.team_time_enter = null;
  }
}
