/*
 * Wires the preference screen's view fields to views found by id in a given root, and clears them
 * again on unbind. The constructor looks up all seventeen views, so each id must exist in that
 * root with the declared type, and unbind can succeed only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class SettingPreferenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public SettingPreferenceActivity target;

  /**
   * Ids and field names differ for some views: the indGoodat fields read the indus_goodat ids, and
   * companyName reads sub_company. The quoted field names go into the error raised when a required
   * view is missing or of the wrong type.
   */
  public SettingPreferenceActivity_ViewBinding(SettingPreferenceActivity target, View source) {
    this.target = target;

    target.settingBack = Utils.findRequiredViewAsType(source, R.id.setting_back, "field 'settingBack'", ImageView.class);
    target.settingAction = Utils.findRequiredViewAsType(source, R.id.setting_action, "field 'settingAction'", TextView.class);
    target.proGoodat0 = Utils.findRequiredViewAsType(source, R.id.pro_goodat0, "field 'proGoodat0'", TextView.class);
    target.proGoodat1 = Utils.findRequiredViewAsType(source, R.id.pro_goodat1, "field 'proGoodat1'", TextView.class);
    target.proGoodat2 = Utils.findRequiredViewAsType(source, R.id.pro_goodat2, "field 'proGoodat2'", TextView.class);
    target.proGoodat3 = Utils.findRequiredViewAsType(source, R.id.pro_goodat3, "field 'proGoodat3'", TextView.class);
    target.proGoodat4 = Utils.findRequiredViewAsType(source, R.id.pro_goodat4, "field 'proGoodat4'", TextView.class);
    target.proGoodat5 = Utils.findRequiredViewAsType(source, R.id.pro_goodat5, "field 'proGoodat5'", TextView.class);
    target.indGoodat0 = Utils.findRequiredViewAsType(source, R.id.indus_goodat0, "field 'indGoodat0'", TextView.class);
    target.indGoodat1 = Utils.findRequiredViewAsType(source, R.id.indus_goodat1, "field 'indGoodat1'", TextView.class);
    target.indGoodat2 = Utils.findRequiredViewAsType(source, R.id.indus_goodat2, "field 'indGoodat2'", TextView.class);
    target.indGoodat3 = Utils.findRequiredViewAsType(source, R.id.indus_goodat3, "field 'indGoodat3'", TextView.class);
    target.indGoodat4 = Utils.findRequiredViewAsType(source, R.id.indus_goodat4, "field 'indGoodat4'", TextView.class);
    target.indGoodat5 = Utils.findRequiredViewAsType(source, R.id.indus_goodat5, "field 'indGoodat5'", TextView.class);
    target.entryTime = Utils.findRequiredViewAsType(source, R.id.entry_time, "field 'entryTime'", TextView.class);
    target.homePlace = Utils.findRequiredViewAsType(source, R.id.homeplace, "field 'homePlace'", TextView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.sub_company, "field 'companyName'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingPreferenceActivity target = this.target;
    // target is cleared before the fields, so any later unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the bound view tree.
    target.settingBack = null;
    target.settingAction = null;
    target.proGoodat0 = null;
    target.proGoodat1 = null;
    target.proGoodat2 = null;
    target.proGoodat3 = null;
    target.proGoodat4 = null;
    target.proGoodat5 = null;
    target.indGoodat0 = null;
    target.indGoodat1 = null;
    target.indGoodat2 = null;
    target.indGoodat3 = null;
    target.indGoodat4 = null;
    target.indGoodat5 = null;
    target.entryTime = null;
    target.homePlace = null;
    target.companyName = null;
  }
}
