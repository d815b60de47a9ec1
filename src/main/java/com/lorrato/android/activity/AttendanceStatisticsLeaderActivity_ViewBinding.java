/*
 * Looks up the tab strip, the view pager and the two title bar text views, then stores them in the
 * leader statistics activity's fields. unbind later nulls those same four fields. A second unbind
 * call throws, because target is cleared on the first one.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lorrato.android.R;

public class AttendanceStatisticsLeaderActivity_ViewBinding implements Unbinder {
  public AttendanceStatisticsLeaderActivity target;

  public AttendanceStatisticsLeaderActivity_ViewBinding(
      AttendanceStatisticsLeaderActivity target, View source) {
    this.target = target;

    // A missing id, or a view that is not of the stated class, makes Butter Knife throw while the
    // activity is being set up.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.statistics_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.statistics_pager, "field 'mViewPager'", ViewPager.class);
    target.attendanceRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendanceRight'", TextView.class);
    target.attendanceAction = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendanceAction'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceStatisticsLeaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent, even if one of the assignments
    // below were to fail.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.attendanceRight = null;
    target.attendanceAction = null;
  }
}
