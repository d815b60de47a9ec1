/*
 * Finds ten profile-card views by id in a root view and stores them in the fields of a
 * SettingCardActivity. Unbind later sets those fields to null. The constructor must run before the
 * activity touches any of the fields, and unbind may be called only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;
import com.lorrato.android.custom.CircleImageView;

public class SettingCardActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  public SettingCardActivity target;

  public SettingCardActivity_ViewBinding(SettingCardActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // text names the field in that error.
    target.cardHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'cardHead'", CircleImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.tv_cardname, "field 'cardName'", TextView.class);
    target.cardGender = Utils.findRequiredViewAsType(source, R.id.iv_sex_item, "field 'cardGender'", ImageView.class);
    target.cardRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'cardRole'", TextView.class);
    target.cardEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'cardEducation'", TextView.class);
    target.cardJob = Utils.findRequiredViewAsType(source, R.id.tv_jobAge, "field 'cardJob'", TextView.class);
    target.cardCustmerExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'cardCustmerExperience'", TextView.class);
    target.cardProExperience = Utils.findRequiredViewAsType(source, R.id.tv_projectexperience, "field 'cardProExperience'", TextView.class);
    target.cardEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'cardEmail'", TextView.class);
    target.cardPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'cardPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingCardActivity target = this.target;
    // A second unbind throws instead of quietly clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any later access throws
    // NullPointerException.
    target.cardHead = null;
    target.cardName = null;
    target.cardGender = null;
    target.cardRole = null;
    target.cardEducation = null;
    target.cardJob = null;
    target.cardCustmerExperience = null;
    target.cardProExperience = null;
    target.cardEmail = null;
    target.cardPhone = null;
  }
}
