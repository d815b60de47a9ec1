/*
 * Binds thirty views from an inflated layout into the public fields of an AttendanceActivity, and
 * later clears them. The constructor looks up each view by resource id in the given source view
 * and casts it to the type the field declares. unbind drops the stored activity reference and sets
 * each of those fields back to null, so one binding instance can be unbound only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendanceActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. unbind sets this to null, and that null is how a
     * second unbind call is detected.
     */
    public AttendanceActivity target;

    /**
     * Every lookup is required. Butter Knife's findRequiredViewAsType throws if the id is absent
     * from source or if the view is not of the given class. The quoted field name goes into that
     * error message. So a layout change that removes or retypes one of these ids fails here at
     * bind time, instead of showing up later as a null field.
     */
    public AttendanceActivity_ViewBinding(AttendanceActivity target, View source) {
        this.target = target;

        target.attTime = Utils.findRequiredViewAsType(source, R.id.att_time, "field 'attTime'", TextView.class);
        target.attClockBtn = Utils.findRequiredViewAsType(source, R.id.att_clock_btn, "field 'attClockBtn'", LinearLayout.class);
        target.mClockinTime = Utils.findRequiredViewAsType(source, R.id.clockin_time, "field 'mClockinTime'", TextView.class);
        target.mClockStyle = Utils.findRequiredViewAsType(source, R.id.att_clock_style, "field 'mClockStyle'", TextView.class);
        target.mClockBtnTime = Utils.findRequiredViewAsType(source, R.id.att_clock_time, "field 'mClockBtnTime'", TextView.class);
        target.wifiImg = Utils.findRequiredViewAsType(source, R.id.wifi_img, "field 'wifiImg'", ImageView.class);
        target.wifiStatus = Utils.findRequiredViewAsType(source, R.id.wifi_status, "field 'wifiStatus'", TextView.class);
        target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
        target.wifiCheck = Utils.findRequiredViewAsType(source, R.id.wifi_check, "field 'wifiCheck'", TextView.class);
        target.wifiPhoto = Utils.findRequiredViewAsType(source, R.id.wifi_photo, "field 'wifiPhoto'", TextView.class);
        target.locationImg = Utils.findRequiredViewAsType(source, R.id.location_img, "field 'locationImg'", ImageView.class);
        target.locationStatus = Utils.findRequiredViewAsType(source, R.id.location_status, "field 'locationStatus'", TextView.class);
        target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
        target.locationCheck = Utils.findRequiredViewAsType(source, R.id.location_check, "field 'locationCheck'", TextView.class);
        target.locationPhoto = Utils.findRequiredViewAsType(source, R.id.location_photo, "field 'locationPhoto'", TextView.class);
        target.mClockinSchedule = Utils.findRequiredViewAsType(source, R.id.clockin_schedule, "field 'mClockinSchedule'", TextView.class);
        target.mClockoffSchedule = Utils.findRequiredViewAsType(source, R.id.clockoff_schedule, "field 'mClockoffSchedule'", TextView.class);
        target.mAttClockin = Utils.findRequiredViewAsType(source, R.id.att_clockin, "field 'mAttClockin'", LinearLayout.class);
        target.mClockinStatusImg = Utils.findRequiredViewAsType(source, R.id.clockin_status_img, "field 'mClockinStatusImg'", ImageView.class);
        // The id clockin_stauts_tag binds to the field mClockinStatusTag, and the two names are
        // spelled differently. Renaming either the layout id or the activity field means editing
        // this line to match.
        target.mClockinStatusTag = Utils.findRequiredViewAsType(source, R.id.clockin_stauts_tag, "field 'mClockinStatusTag'", TextView.class);
        target.mAttClockoff = Utils.findRequiredViewAsType(source, R.id.att_clockoff, "field 'mAttClockoff'", LinearLayout.class);
        target.mClockoffStatusImg = Utils.findRequiredViewAsType(source, R.id.clockoff_status_img, "field 'mClockoffStatusImg'", ImageView.class);
        target.mClockoffStautsTag = Utils.findRequiredViewAsType(source, R.id.clockoff_stauts_tag, "field 'mClockoffStautsTag'", TextView.class);
        target.mClockoffTime = Utils.findRequiredViewAsType(source, R.id.clockoff_time, "field 'mClockoffTime'", TextView.class);
        target.mClockBeyond = Utils.findRequiredViewAsType(source, R.id.clock_beyond, "field 'mClockBeyond'", LinearLayout.class);
        target.wifi_clock = Utils.findRequiredViewAsType(source, R.id.wifi_clock, "field 'wifi_clock'", LinearLayout.class);
        target.location_clock = Utils.findRequiredViewAsType(source, R.id.location_clock, "field 'location_clock'", LinearLayout.class);
        target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", ImageView.class);
        target.addr_loc = Utils.findRequiredViewAsType(source, R.id.addr_loc, "field 'addr_loc'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local first so the field can be cleared before the views are
        // released through the local reference.
        AttendanceActivity target = this.target;
        // A null target means unbind has already run on this instance. Calling it twice throws
        // rather than passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After these assignments the activity no longer holds the views of this layout. Any
        // activity code that reads these fields after unbind gets null.
        target.attTime = null;
        target.attClockBtn = null;
        target.mClockinTime = null;
        target.mClockStyle = null;
        target.mClockBtnTime = null;
        target.wifiImg = null;
        target.wifiStatus = null;
        target.wifiName = null;
        target.wifiCheck = null;
        target.wifiPhoto = null;
        target.locationImg = null;
        target.locationStatus = null;
        target.locationName = null;
        target.locationCheck = null;
        target.locationPhoto = null;
        target.mClockinSchedule = null;
        target.mClockoffSchedule = null;
        target.mAttClockin = null;
        target.mClockinStatusImg = null;
        target.mClockinStatusTag = null;
        target.mAttClockoff = null;
        target.mClockoffStatusImg = null;
        target.mClockoffStautsTag = null;
        target.mClockoffTime = null;
        target.mClockBeyond = null;
        target.wifi_clock = null;
        target.location_clock = null;
        target.attendance_right = null;
        target.empty_view = null;
        target.addr_loc = null;
    }
}
