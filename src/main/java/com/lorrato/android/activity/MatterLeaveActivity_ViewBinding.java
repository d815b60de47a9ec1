/*
 * Assigns every view field of MatterLeaveActivity from a root view and clears them again on
 * unbind. The constructor looks up each id and casts it to the field's declared type. A missing
 * id, or a view of another type, throws, so the layout must contain all twenty views. unbind nulls
 * the stored target first and then every field, so the activity stops referring to its views, and
 * a second call throws.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class MatterLeaveActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  public MatterLeaveActivity target;

  /**
   * source is the root view searched for each id. The quoted field name goes into the error
   * message when a lookup fails.
   */
  public MatterLeaveActivity_ViewBinding(MatterLeaveActivity target, View source) {
    this.target = target;

    target.applicant_name = Utils.findRequiredViewAsType(source, R.id.applicant_name, "field 'applicant_name'", TextView.class);
    target.applicant_job_name = Utils.findRequiredViewAsType(source, R.id.applicant_job_name, "field 'applicant_job_name'", TextView.class);
    target.applicant_depart_name = Utils.findRequiredViewAsType(source, R.id.applicant_depart_name, "field 'applicant_depart_name'", TextView.class);
    // The clickable rows are bound as RelativeLayout and their labels as TextView, so changing a
    // row's view class in the layout means changing the type here too.
    target.work_overtime = Utils.findRequiredViewAsType(source, R.id.work_overtime, "field 'work_overtime'", RelativeLayout.class);
    target.work_overtime_name = Utils.findRequiredViewAsType(source, R.id.work_overtime_name, "field 'work_overtime_name'", TextView.class);
    target.leave_type = Utils.findRequiredViewAsType(source, R.id.leave_type, "field 'leave_type'", RelativeLayout.class);
    target.leave_type_name = Utils.findRequiredViewAsType(source, R.id.leave_type_name, "field 'leave_type_name'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", RelativeLayout.class);
    target.start_time_name = Utils.findRequiredViewAsType(source, R.id.start_time_name, "field 'start_time_name'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", RelativeLayout.class);
    target.end_time_name = Utils.findRequiredViewAsType(source, R.id.end_time_name, "field 'end_time_name'", TextView.class);
    target.remaining_balance_name = Utils.findRequiredViewAsType(source, R.id.remaining_balance_name, "field 'remaining_balance_name'", TextView.class);
    target.attachment_name = Utils.findRequiredViewAsType(source, R.id.attachment_name, "field 'attachment_name'", TextView.class);
    // The free-text inputs are bound as EditText, so their text can be read back from the
    // activity.
    target.leave_reason_edit = Utils.findRequiredViewAsType(source, R.id.leave_reason_edit, "field 'leave_reason_edit'", EditText.class);
    target.job_agent_edit = Utils.findRequiredViewAsType(source, R.id.job_agent_edit, "field 'job_agent_edit'", EditText.class);
    target.job_agent_name_edit = Utils.findRequiredViewAsType(source, R.id.job_agent_name_edit, "field 'job_agent_name_edit'", EditText.class);
    target.job_agent_depart_edit = Utils.findRequiredViewAsType(source, R.id.job_agent_depart_edit, "field 'job_agent_depart_edit'", EditText.class);
    target.emergence_type = Utils.findRequiredViewAsType(source, R.id.emergence_type, "field 'emergence_type'", RelativeLayout.class);
    target.emergence_type_name = Utils.findRequiredViewAsType(source, R.id.emergence_type_name, "field 'emergence_type_name'", TextView.class);
    target.additional_notes_edit = Utils.findRequiredViewAsType(source, R.id.additional_notes_edit, "field 'additional_notes_edit'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first, so this.target can be cleared before the fields are
    // reset.
    MatterLeaveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset here; a field added to one list must be
    // added to the other.
    target.applicant_name = null;
    target.applicant_job_name = null;
    target.applicant_depart_name = null;
    target.work_overtime = null;
    target.work_overtime_name = null;
    target.leave_type = null;
    target.leave_type_name = null;
    target.start_time = null;
    target.start_time_name = null;
    target.end_time = null;
    target.end_time_name = null;
    target.remaining_balance_name = null;
    target.attachment_name = null;
    target.leave_reason_edit = null;
    target.job_agent_edit = null;
    target.job_agent_name_edit = null;
    target.job_agent_depart_edit = null;
    target.emergence_type = null;
    target.emergence_type_name = null;
    target.additional_notes_edit = null;
  }
}
