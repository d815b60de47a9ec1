/*
 * Finds the fourteen views of the card edit screen by id in a root view and stores them in
 * SettingCardEditActivity's fields. Unbind sets those fields back to null. The constructor must
 * run before the activity uses any of them, and unbind may run only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingCardEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are gone.
   */
  public SettingCardEditActivity target;

  public SettingCardEditActivity_ViewBinding(SettingCardEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error.
    target.cardSave = Utils.findRequiredViewAsType(source, R.id.card_edit_save, "field 'cardSave'", TextView.class);
    target.cardHead = Utils.findRequiredViewAsType(source, R.id.card_edit_head, "field 'cardHead'", ImageView.class);
    target.cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardName'", TextView.class);
    target.cardEName = Utils.findRequiredViewAsType(source, R.id.card_ename, "field 'cardEName'", TextView.class);
    // The activity compares the group's checked id with card_male and card_female, and checks
    // buttons through getChildAt(0) and getChildAt(1). The two buttons are therefore expected as
    // the group's first two children, in that order.
    target.cardGenderGroup = Utils.findRequiredViewAsType(source, R.id.card_edit_group, "field 'cardGenderGroup'", RadioGroup.class);
    target.cardGenderMale = Utils.findRequiredViewAsType(source, R.id.card_male, "field 'cardGenderMale'", RadioButton.class);
    target.cardGenderFemale = Utils.findRequiredViewAsType(source, R.id.card_female, "field 'cardGenderFemale'", RadioButton.class);
    target.cardEducation = Utils.findRequiredViewAsType(source, R.id.card_education, "field 'cardEducation'", TextView.class);
    target.cardRole = Utils.findRequiredViewAsType(source, R.id.card_role, "field 'cardRole'", TextView.class);
    target.cardWork = Utils.findRequiredViewAsType(source, R.id.card_work, "field 'cardWork'", TextView.class);
    target.cardCusExperience = Utils.findRequiredViewAsType(source, R.id.card_cus_experience, "field 'cardCusExperience'", TextView.class);
    target.cardProExperience = Utils.findRequiredViewAsType(source, R.id.card_pro_experience, "field 'cardProExperience'", TextView.class);
    target.cardEmail = Utils.findRequiredViewAsType(source, R.id.card_email, "field 'cardEmail'", TextView.class);
    target.cardPhone = Utils.findRequiredViewAsType(source, R.id.card_phone, "field 'cardPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingCardEditActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every bound field is null, so the activity must not touch these views once unbind
    // has run.
    target.cardSave = null;
    target.cardHead = null;
    target.cardName = null;
    target.cardEName = null;
    target.cardGenderGroup = null;
    target.cardGenderMale = null;
    target.cardGenderFemale = null;
    target.cardEducation = null;
    target.cardRole = null;
    target.cardWork = null;
    target.cardCusExperience = null;
    target.cardProExperience = null;
    target.cardEmail = null;
    target.cardPhone = null;
  }
}
