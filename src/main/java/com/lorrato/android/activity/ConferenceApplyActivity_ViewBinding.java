/*
 * Wires the views of an inflated layout into the fields of a ConferenceApplyActivity and later
 * detaches them. The constructor looks up each id under the given root view and stores the result
 * on the activity. unbind nulls the same fields so the activity stops holding those views, and it
 * can succeed only once per binding.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.MeetingRoomApplyView;
import com.lorrato.android.custom.TimeLeft;

public class ConferenceApplyActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that is how a second
     * unbind call is detected.
     */
    public ConferenceApplyActivity target;

    /**
     * Every lookup is required. ButterKnife's Utils throws if the id is absent under source or the
     * view is not of the named class, and the quoted field description goes into that message.
     */
    public ConferenceApplyActivity_ViewBinding(ConferenceApplyActivity target, View source) {
        this.target = target;
        target.meeting_room_hs = Utils.findRequiredViewAsType(source, R.id.meeting_room_hs, "field 'meeting_room_hs'", HorizontalScrollView.class);
        target.month_recycler = Utils.findRequiredViewAsType(source, R.id.month_recycler, "field 'month_recycler'", RecyclerView.class);
        target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
        target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
        target.commitView = Utils.findRequiredViewAsType(source, R.id.meeting_commit, "field 'commitView'", TextView.class);
        target.timeLeft = Utils.findRequiredViewAsType(source, R.id.picker_left, "field 'timeLeft'", TimeLeft.class);
        target.room_apply_view = Utils.findRequiredViewAsType(source, R.id.room_apply_view, "field 'room_apply_view'", MeetingRoomApplyView.class);
        target.meeting_room_linear = Utils.findRequiredViewAsType(source, R.id.meeting_room_linear, "field 'meeting_room_linear'", LinearLayout.class);
        // Kept as a plain View, so no class check is applied to this lookup.
        target.action_bar = Utils.findRequiredView(source, R.id.action_bar, "field 'action_bar'");
        target.month_view = Utils.findRequiredViewAsType(source, R.id.month_view, "field 'month_view'", TextView.class);
    }

    @Override
    public void unbind() {
        ConferenceApplyActivity target = this.target;
        // A repeated call finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the binding also drops its own reference to the activity.
        this.target = null;

        target.meeting_room_hs = null;
        target.month_recycler = null;
        target.attendance_right = null;
        target.attendance_action = null;
        target.commitView = null;
        target.timeLeft = null;
        target.room_apply_view = null;
        target.meeting_room_linear = null;
        target.action_bar = null;
        target.month_view = null;
    }
}
