/*
 * Connects each view field of ConferenceDetailActivity to its view in the layout, and releases the
 * fields again on unbind. ButterKnife.bind in the activity's onCreate creates this class with the
 * activity's view tree. The constructor looks up each id under source and casts it to the field's
 * type. The quoted field name appears in the error raised when a view is missing or has the wrong
 * type. unbind nulls the same fields together with the target reference.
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

public class ConferenceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the bindings as cleared.
   */
  public ConferenceDetailActivity target;

  /**
   * Every lookup is required, so a missing id throws instead of leaving the field null. After
   * construction, all the listed fields hold views.
   */
  public ConferenceDetailActivity_ViewBinding(ConferenceDetailActivity target, View source) {
    this.target = target;

    target.action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'action'", TextView.class);
    target.actionRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'actionRight'", TextView.class);
    // Ids and field names do not always match: meetingTitle gets meeting_title_ and
    // meetingTitleEdit gets meeting_title.
    target.meetingTitle = Utils.findRequiredViewAsType(source, R.id.meeting_title_, "field 'meetingTitle'", TextView.class);
    target.meetingTitleEdit = Utils.findRequiredViewAsType(source, R.id.meeting_title, "field 'meetingTitleEdit'", EditText.class);
    target.meetingStartTime = Utils.findRequiredViewAsType(source, R.id.meeting_start_time, "field 'meetingStartTime'", TextView.class);
    target.meeting_start_week = Utils.findRequiredViewAsType(source, R.id.meeting_start_week, "field 'meeting_start_week'", TextView.class);
    target.meeting_start_date = Utils.findRequiredViewAsType(source, R.id.meeting_start_date, "field 'meeting_start_date'", TextView.class);
    target.meetingEndTime = Utils.findRequiredViewAsType(source, R.id.meeting_end_time, "field 'meetingEndTime'", TextView.class);
    target.meeting_end_week = Utils.findRequiredViewAsType(source, R.id.meeting_end_week, "field 'meeting_end_week'", TextView.class);
    target.meeting_end_date = Utils.findRequiredViewAsType(source, R.id.meeting_end_date, "field 'meeting_end_date'", TextView.class);
    target.meetingRoom = Utils.findRequiredViewAsType(source, R.id.meeting_room, "field 'meetingRoom'", TextView.class);
    target.meetingPeople = Utils.findRequiredViewAsType(source, R.id.meeting_people, "field 'meetingPeople'", TextView.class);
    target.meetingPeopleLi = Utils.findRequiredViewAsType(source, R.id.meeting_people_li, "field 'meetingPeopleLi'", RelativeLayout.class);
    target.meeting_apply_linear = Utils.findRequiredViewAsType(source, R.id.meeting_apply_linear, "field 'meeting_apply_linear'", LinearLayout.class);
    target.meeting_reminder_re = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_re, "field 'meeting_reminder_re'", RelativeLayout.class);
    // The field meeting_people is bound to the meeting_apply_people view, and meetingPeople is
    // bound to meeting_people.
    target.meeting_people = Utils.findRequiredViewAsType(source, R.id.meeting_apply_people, "field 'meeting_people'", TextView.class);
    target.meeting_remind_time = Utils.findRequiredViewAsType(source, R.id.meeting_remind_time, "field 'meeting_remind_time'", TextView.class);
    target.commit_btn = Utils.findRequiredViewAsType(source, R.id.commit_btn, "field 'commit_btn'", TextView.class);
    target.select_peopel_arrow = Utils.findRequiredViewAsType(source, R.id.select_peopel_arrow, "field 'select_peopel_arrow'", LinearLayout.class);
    target.remind_arrow_right = Utils.findRequiredViewAsType(source, R.id.remind_arrow_right, "field 'remind_arrow_right'", ImageView.class);
    target.meeting_reminder_select = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_select, "field 'meeting_reminder_select'", LinearLayout.class);
    target.meeting_reminder_txt = Utils.findRequiredViewAsType(source, R.id.meeting_reminder_txt, "field 'meeting_reminder_txt'", LinearLayout.class);
    target.reminder_15min_img = Utils.findRequiredViewAsType(source, R.id.reminder_15min_img, "field 'reminder_15min_img'", ImageView.class);
    target.reminder_30min_img = Utils.findRequiredViewAsType(source, R.id.reminder_30min_img, "field 'reminder_30min_img'", ImageView.class);
    target.reminder_1hour_img = Utils.findRequiredViewAsType(source, R.id.reminder_1hour_img, "field 'reminder_1hour_img'", ImageView.class);
  }

  /**
   * Releases every field bound by the constructor, so the activity's view fields are null
   * afterwards.
   */
  @Override
  public void unbind() {
    ConferenceDetailActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even a partly finished unbind counts as
    // cleared.
    this.target = null;

    target.action = null;
    target.actionRight = null;
    target.meetingTitle = null;
    target.meetingTitleEdit = null;
    target.meetingStartTime = null;
    target.meeting_start_week = null;
    target.meeting_start_date = null;
    target.meetingEndTime = null;
    target.meeting_end_week = null;
    target.meeting_end_date = null;
    target.meetingRoom = null;
    target.meetingPeople = null;
    target.meetingPeopleLi = null;
    target.meeting_apply_linear = null;
    target.meeting_reminder_re = null;
    target.meeting_people = null;
    target.meeting_remind_time = null;
    target.commit_btn = null;
    target.select_peopel_arrow = null;
    target.remind_arrow_right = null;
    target.meeting_reminder_select = null;
    target.meeting_reminder_txt = null;
    target.reminder_15min_img = null;
    target.reminder_30min_img = null;
    target.reminder_1hour_img = null;
  }
}
