/*
 * Finds the item editor's five views by id in a root view and assigns them to
 * SettingCardItemActivity's fields. Unbind sets them back to null once and throws if called again.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingCardItemActivity_ViewBinding implements Unbinder {
  public SettingCardItemActivity target;

  public SettingCardItemActivity_ViewBinding(SettingCardItemActivity target, View source) {
    this.target = target;

    target.cardItemBack = Utils.findRequiredViewAsType(source, R.id.card_item_back, "field 'cardItemBack'", TextView.class);
    target.cardItemSave = Utils.findRequiredViewAsType(source, R.id.card_item_save, "field 'cardItemSave'", TextView.class);
    target.cardItemTitle = Utils.findRequiredViewAsType(source, R.id.card_item_title, "field 'cardItemTitle'", TextView.class);
    target.cardItemName = Utils.findRequiredViewAsType(source, R.id.card_item_name, "field 'cardItemName'", TextView.class);
    // Must resolve to an EditText, since the activity reads its text and sets its selection.
    target.cardItemInput = Utils.findRequiredViewAsType(source, R.id.card_item_input, "field 'cardItemInput'", EditText.class);
  }

  @Override
  public void unbind() {
    SettingCardItemActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardItemBack = null;
    target.cardItemSave = null;
    target.cardItemTitle = null;
    target.cardItemName = null;
    target.cardItemInput = null;
  }
}
