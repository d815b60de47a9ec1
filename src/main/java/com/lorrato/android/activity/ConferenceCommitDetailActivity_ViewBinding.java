/*
 * Connects each view field of ConferenceCommitDetailActivity to the view with the matching id
 * under a given root, and later clears those fields. The constructor does every lookup at once,
 * checking both that the view exists and that it has the declared type. unbind reverses this by
 * setting each field to null. It works only once per binding, since a cleared target makes any
 * later call throw.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ConferenceCommitDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live. unbind sets it to null, which marks the binding as
   * cleared.
   */
  public ConferenceCommitDetailActivity target;

  /**
   * source is the root to search, normally the activity's content view. A missing id or a view of
   * the wrong class throws, and the quoted field description appears in the message.
   */
  public ConferenceCommitDetailActivity_ViewBinding(ConferenceCommitDetailActivity target,
      View source) {
    this.target = target;

    // The order of these lookups has no effect. Every field listed must have its view in the
    // layout, or binding fails on that field.
    target.action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'action'", TextView.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'actionRight'", TextView.class);
    target.meetingTitle = Utils.findRequiredViewAsType(source, R.id.meeting_title, "field 'meetingTitle'", EditText.class);
    target.meetingStartTime = Utils.findRequiredViewAsType(source, R.id.meeting_start_time, "field 'meetingStartTime'", TextView.class);
    target.meetingStartWeek = Utils.findRequiredViewAsType(source, R.id.meeting_start_week, "field 'meetingStartWeek'", TextView.class);
    target.meetingStartDate = Utils.findRequiredViewAsType(source, R.id.meeting_start_date, "field 'meetingStartDate'", TextView.class);
    target.meetingEndTime = Utils.findRequiredViewAsType(source, R.id.meeting_end_time, "field 'meetingEndTime'", TextView.class);
    target.meetingEndWeek = Utils.findRequiredViewAsType(source, R.id.meeting_end_week, "field 'meetingEndWeek'", TextView.class);
    target.meetingEndDate = Utils.findRequiredViewAsType(source, R.id.meeting_end_date, "field 'meetingEndDate'", TextView.class);
    target.meetingRoom = Utils.findRequiredViewAsType(source, R.id.meeting_room, "field 'meetingRoom'", TextView.class);
    target.meetingPeople = Utils.findRequiredViewAsType(source, R.id.meeting_people, "field 'meetingPeople'", TextView.class);
    target.meetingPeopleLi = Utils.findRequiredViewAsType(source, R.id.meeting_people_li, "field 'meetingPeopleLi'", RelativeLayout.class);
    target.meetingReminderSwitch = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_switch, "field 'meetingReminderSwitch'", ImageView.class);
    target.meetingReminderTxt = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_txt, "field 'meetingReminderTxt'", LinearLayout.class);
    target.meetingReminderSelect = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_select, "field 'meetingReminderSelect'", LinearLayout.class);
    target.commitBtn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commitBtn'", TextView.class);
    target.select_peopel_arrow = Utils.findRequiredViewAsType(source, R.id.select_peopel_arrow, "field 'select_peopel_arrow'", LinearLayout.class);
    target.meeting_reminder_re = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_re, "field 'meeting_reminder_re'", RelativeLayout.class);
    target.reminder_15min_img = Utils.findRequiredViewAsType(source, R.id.reminder_15min_img, "field 'reminder_15min_img'", ImageView.class);
    target.reminder_30min_img = Utils.findRequiredViewAsType(source, R.id.reminder_30min_img, "field 'reminder_30min_img'", ImageView.class);
    target.reminder_1hour_img = Utils.findRequiredViewAsType(source, R.id.reminder_1hour_img, "field 'reminder_1hour_img'", ImageView.class);
  }

  /**
   * Must be called at most once for each binding.
   */
  @Override
  public void unbind() {
    ConferenceCommitDetailActivity target = this.target;
    // Guards against a second unbind, which would otherwise null the fields of a target that may
    // already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call fails at the guard above.
    this.target = null;

    // Nulling each field drops the activity's references to the views. Any later use of these
    // fields in the activity will see null.
    target.action = null;
    target.actionRight = null;
    target.meetingTitle = null;
    target.meetingStartTime = null;
    target.meetingStartWeek = null;
    target.meetingStartDate = null;
    target.meetingEndTime = null;
    target.meetingEndWeek = null;
    target.meetingEndDate = null;
    target.meetingRoom = null;
    target.meetingPeople = null;
    target.meetingPeopleLi = null;
    target.meetingReminderSwitch = null;
    target.meetingReminderTxt = null;
    target.meetingReminderSelect = null;
    target.commitBtn = null;
    target.select_peopel_arrow = null;
    target.meeting_reminder_re = null;
    target.reminder_15min_img = null;
    target.reminder_30min_img = null;
    target.reminder_1hour_img = null;
  }
}
