/*
 * Fills nine view fields of an AttendanceMapActivity by resource id from the given source view,
 * and sets them back to null on unbind. Only views are looked up here; no listeners are attached.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class AttendanceMapActivity_ViewBinding implements Unbinder {
    public AttendanceMapActivity target;

    public AttendanceMapActivity_ViewBinding(AttendanceMapActivity target, View source) {
        this.target = target;

        // Here the field name differs from the id: attendance_action is stored in actionView. Each
        // lookup throws when the id is absent or the view is not of the named class, such as
        // RecyclerView for search_result_list.
        target.actionView = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'actionView'", TextView.class);
        target.attendanceRight = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendanceRight'", TextView.class);
        target.search_result = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'search_result'", RelativeLayout.class);
        target.search_result_list = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'search_result_list'", RecyclerView.class);
        target.search_result_empty = Utils.findRequiredViewAsType(source, R.id.search_result_empty, "field 'search_result_empty'", TextView.class);
        target.search_text_x = Utils.findRequiredViewAsType(source, R.id.search_text_x, "field 'search_text_x'", ImageView.class);
        target.search_cancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'search_cancel'", TextView.class);
        target.search_edit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'search_edit'", EditText.class);
        target.photo_attendance = Utils.findRequiredViewAsType(source, R.id.photo_attendance, "field 'photo_attendance'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AttendanceMapActivity target = this.target;
        // unbind works once per instance. It clears target first, so a later call finds target
        // null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.actionView = null;
        target.attendanceRight = null;
        target.search_result = null;
        target.search_result_list = null;
        target.search_result_empty = null;
        target.search_text_x = null;
        target.search_cancel = null;
        target.search_edit = null;
        target.photo_attendance = null;
    }
}
