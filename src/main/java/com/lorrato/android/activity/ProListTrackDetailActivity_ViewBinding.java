/*
 * Attaches the activity's five annotated view fields to the views found by id under a given root
 * view, and detaches them again. The constructor looks up each view and checks its type. unbind
 * clears the same fields and the stored target, so it can run only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.PullToRefreshList;

public class ProListTrackDetailActivity_ViewBinding implements Unbinder {
    public ProListTrackDetailActivity target;

    public ProListTrackDetailActivity_ViewBinding(ProListTrackDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is absent or the view has another
        // type.
        target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
        target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
        target.empty_img = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'empty_img'", ImageView.class);
        target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshList.class);
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProListTrackDetailActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.attendance_right = null;
        target.attendance_action = null;
        target.empty_img = null;
        target.pull_list = null;
        target.loading_view = null;
    }
}
