/*
 * Fills StatisticsMyFragment's nine view fields from an inflated layout and sets them back to null
 * on unbind, following the same lookup-then-clear pattern as the settings binding. Any missing id
 * or mismatched view type stops binding with an exception.
 */
package com.lorrato.android.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class StatisticsMyFragment_ViewBinding implements Unbinder {
    public StatisticsMyFragment target;

    /**
     * Two field names do not match their ids: workTime reads my_worktime and mCalendarTime reads
     * calendar_current_month.
     */
    public StatisticsMyFragment_ViewBinding(StatisticsMyFragment target, View source) {
        this.target = target;

        target.myTime = Utils.findRequiredViewAsType(source, R.id.my_time, "field 'myTime'", TextView.class);
        target.workTime = Utils.findRequiredViewAsType(source, R.id.my_worktime, "field 'workTime'", TextView.class);
        // The detail list and the pager are bound with their androidx types, so the layout must
        // use those classes.
        target.myDetail = Utils.findRequiredViewAsType(source, R.id.my_detail, "field 'myDetail'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.mCalendarTime = Utils.findRequiredViewAsType(source, R.id.calendar_current_month, "field 'mCalendarTime'", TextView.class);
        target.calendar_left = Utils.findRequiredViewAsType(source, R.id.calendar_left, "field 'calendar_left'", RelativeLayout.class);
        target.calendar_right = Utils.findRequiredViewAsType(source, R.id.calendar_right, "field 'calendar_right'", RelativeLayout.class);
        target.change_linear = Utils.findRequiredViewAsType(source, R.id.change_linear, "field 'change_linear'", LinearLayout.class);
        target.change_txt = Utils.findRequiredViewAsType(source, R.id.change_txt, "field 'change_txt'", TextView.class);
    }

    @Override
    public void unbind() {
        StatisticsMyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myTime = null;
        target.workTime = null;
        target.myDetail = null;
        target.viewPager = null;
        target.mCalendarTime = null;
        target.calendar_left = null;
        target.calendar_right = null;
        target.change_linear = null;
        target.change_txt = null;
    }
}
