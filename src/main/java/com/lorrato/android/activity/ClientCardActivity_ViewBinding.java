/*
 * Binds ClientCardActivity's @BindView fields: the constructor looks up each view by id in source
 * and stores it on the target, and unbind clears them again. ButterKnife.bind(activity) creates
 * this class by its name, so its field list must match the activity's annotated fields.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ClientCardActivity_ViewBinding implements Unbinder {
  public ClientCardActivity target;

  public ClientCardActivity_ViewBinding(ClientCardActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view is not of the given class.
    target.actionView = Utils.findRequiredViewAsType(source, R.id.setting_action, "field 'actionView'", TextView.class);
    target.clientCompany = Utils.findRequiredViewAsType(source, R.id.client_company, "field 'clientCompany'", TextView.class);
    target.clientRemakeWhole = Utils.findRequiredViewAsType(source, R.id.client_remake_whole, "field 'clientRemakeWhole'", LinearLayout.class);
    target.clientRemake = Utils.findRequiredViewAsType(source, R.id.client_remake, "field 'clientRemake'", TextView.class);
    target.clientIndus = Utils.findRequiredViewAsType(source, R.id.client_indus, "field 'clientIndus'", TextView.class);
    target.clientWeb = Utils.findRequiredViewAsType(source, R.id.client_web, "field 'clientWeb'", TextView.class);
    target.clientPro = Utils.findRequiredViewAsType(source, R.id.client_pro, "field 'clientPro'", TextView.class);
    target.clientEmail = Utils.findRequiredViewAsType(source, R.id.client_email, "field 'clientEmail'", TextView.class);
    target.clientPhone = Utils.findRequiredViewAsType(source, R.id.client_phone, "field 'clientPhone'", TextView.class);
  }

  @Override
  public void unbind() {
    ClientCardActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds references to the views.
    target.actionView = null;
    target.clientCompany = null;
    target.clientRemakeWhole = null;
    target.clientRemake = null;
    target.clientIndus = null;
    target.clientWeb = null;
    target.clientPro = null;
    target.clientEmail = null;
    target.clientPhone = null;
  }
}
