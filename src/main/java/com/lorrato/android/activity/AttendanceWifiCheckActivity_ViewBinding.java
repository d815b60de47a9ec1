/*
 * Binds the Wi-Fi check screen's six text views by id into the activity's fields: the title, the
 * right-hand option, network name, MAC address and two help paragraphs. unbind nulls all six
 * fields, and a repeated call throws.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendanceWifiCheckActivity_ViewBinding implements Unbinder {
  public AttendanceWifiCheckActivity target;

  public AttendanceWifiCheckActivity_ViewBinding(AttendanceWifiCheckActivity target, View source) {
    this.target = target;

    // Each lookup requires a TextView at that id, or Butter Knife throws during binding.
    target.attendanceAction = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendanceAction'", TextView.class);
    target.attendanceRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendanceRight'", TextView.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.wifiMac = Utils.findRequiredViewAsType(source, R.id.wifi_mac, "field 'wifiMac'", TextView.class);
    target.wifiSolutions1 = Utils.findRequiredViewAsType(source, R.id.wifi_solutions1, "field 'wifiSolutions1'", TextView.class);
    target.wifiSolutions2 = Utils.findRequiredViewAsType(source, R.id.wifi_solutions2, "field 'wifiSolutions2'", TextView.class);
  }

  @Override
  public void unbind() {
    AttendanceWifiCheckActivity target = this.target;
    // The null check makes unbind usable only once per binding instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These six assignments mirror the constructor one for one, so an added view needs a line in
    // both places.
    target.attendanceAction = null;
    target.attendanceRight = null;
    target.wifiName = null;
    target.wifiMac = null;
    target.wifiSolutions1 = null;
    target.wifiSolutions2 = null;
  }
}
