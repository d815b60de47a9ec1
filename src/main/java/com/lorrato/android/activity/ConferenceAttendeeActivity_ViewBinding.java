/*
 * Binds nine required views of the attendee picker layout onto a ConferenceAttendeeActivity and
 * clears them again on unbind. The search panel's result list, edit box and layout are not bound
 * here; the activity finds those itself with findViewById in setupSearchViews.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.dd_sidebar.SideBar;

public class ConferenceAttendeeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    public ConferenceAttendeeActivity target;

    public ConferenceAttendeeActivity_ViewBinding(ConferenceAttendeeActivity target, View source) {
        this.target = target;
        // search_edit is bound as a TextView; in the activity it serves as the tap target that
        // opens the search panel.
        target.search_edit    = Utils.findRequiredViewAsType(source, R.id.search_edit,    "field 'search_edit'",    TextView.class);
        // The activity later looks up this same id again with findViewById and attaches its click
        // listener to that second reference.
        target.search_cancel  = Utils.findRequiredViewAsType(source, R.id.search_cancel,  "field 'search_cancel'",  TextView.class);
        target.attendee_recyclerview = Utils.findRequiredViewAsType(source, R.id.attendee_recyclerview,
                "field 'attendee_recyclerview'", RecyclerView.class);
        target.conference_attendee_select = Utils.findRequiredViewAsType(source,
                R.id.conference_attendee_select, "field 'conference_attendee_select'", TextView.class);
        target.sidebar        = Utils.findRequiredViewAsType(source, R.id.sidebar,        "field 'sidebar'",        SideBar.class);
        target.popText        = Utils.findRequiredViewAsType(source, R.id.sidebar_pop_text, "field 'popText'",     TextView.class);
        target.attendee_select= Utils.findRequiredViewAsType(source, R.id.attendee_select, "field 'attendee_select'", RecyclerView.class);
        target.search_linear  = Utils.findRequiredViewAsType(source, R.id.search_linear,  "field 'search_linear'",  RelativeLayout.class);
        target.divider        = Utils.findRequiredViewAsType(source, R.id.divider,        "field 'divider'",        ImageView.class);
    }

    @Override
    public void unbind() {
        ConferenceAttendeeActivity target = this.target;
        // A repeated unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so the binding also drops its own reference to the activity.
        this.target = null;

        target.search_edit    = null;
        target.search_cancel  = null;
        target.attendee_recyclerview = null;
        target.conference_attendee_select = null;
        target.sidebar        = null;
        target.popText        = null;
        target.attendee_select= null;
        target.search_linear  = null;
        target.divider        = null;
    }
}
