/*
 * Binds NoticeActivity's five @BindView fields to views found under a source view and clears them
 * again on unbind. ButterKnife.bind(this) in NoticeActivity creates this binding. Each lookup
 * requires the view to exist with the given type, and unbind may run only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class NoticeActivity_ViewBinding implements Unbinder {
    public NoticeActivity target;

    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        this.target = target;
        target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
        target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", EditText.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
        target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", ImageView.class);
    }

    @Override
    public void unbind() {
        NoticeActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.attendance_action = null;
        target.attendance_right = null;
        target.searchEdit = null;
        target.empty_view = null;
        target.loading_view = null;
    }
}
