/*
 * Binds ClockDetailFragment's list and empty-text views from the inflated layout and clears them
 * on unbind. Each lookup throws if its id is missing or the view has another type. unbind may run
 * only once: a second call throws IllegalStateException because target is already null.
 */
package com.lorrato.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ClockDetailFragment_ViewBinding implements Unbinder {

    public ClockDetailFragment target;

    public ClockDetailFragment_ViewBinding(ClockDetailFragment target, View source) {
        this.target = target;

        target.mClockDetail = Utils.findRequiredViewAsType(source, R.id.clock_detail, "field 'mClockDetail'", RecyclerView.class);
        target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
    }

    @Override
    public void unbind() {
        ClockDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mClockDetail = null;
        target.empty_text = null;
    }
}
