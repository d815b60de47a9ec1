/*
 * Links ProjectSubListOperatorActivity's two view fields to views in a given root and clears them
 * again. The constructor looks up the recycler view and the empty view by id and stores them cast
 * to the field types. unbind drops the target first and then nulls both fields.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ProjectSubListOperatorActivity_ViewBinding implements Unbinder {

    public ProjectSubListOperatorActivity target;

    public ProjectSubListOperatorActivity_ViewBinding(ProjectSubListOperatorActivity target, View source) {
        this.target = target;

        target.sublist_operator_recyclerview = Utils.findRequiredViewAsType(source, R.id.sublist_operator_recyclerview, "field 'sublist_operator_recyclerview'", RecyclerView.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProjectSubListOperatorActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sublist_operator_recyclerview = null;
        target.empty_view = null;
    }
}
