/*
 * Binds the views of a ConferenceMineActivity layout to that activity's fields, and later releases
 * them. The constructor looks up each view by id under the source view and assigns it to the
 * matching field. unbind sets those same fields back to null. Each lookup is required, so an
 * absent id or a view of another class fails construction with an exception that quotes the field
 * description. A binding can be unbound only once.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class ConferenceMineActivity_ViewBinding implements Unbinder {
  public ConferenceMineActivity target;

  /**
   * Every field assigned here has a matching null assignment in unbind. Adding or removing a bound
   * view therefore means editing both methods.
   */
  public ConferenceMineActivity_ViewBinding(ConferenceMineActivity target, View source) {
    this.target = target;

    target.attendance_right = Utils.findRequiredViewAsType(source, R.id.attendance_right, "field 'attendance_right'", TextView.class);
    target.attendance_action = Utils.findRequiredViewAsType(source, R.id.attendance_action, "field 'attendance_action'", TextView.class);
    // The layout must hold three RecyclerViews under distinct ids. Each lookup checks the class,
    // so swapping one for another view type fails here rather than later in the activity.
    target.month_recycler = Utils.findRequiredViewAsType(source, R.id.month_recycler, "field 'month_recycler'", RecyclerView.class);
    target.meeting_recycler = Utils.findRequiredViewAsType(source, R.id.meeting_recycler, "field 'meeting_recycler'", RecyclerView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.month, "field 'monthView'", TextView.class);
    target.search_view = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'search_view'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", RelativeLayout.class);
    target.meeting_search_linear = Utils.findRequiredViewAsType(source, R.id.meeting_search_linear, "field 'meeting_search_linear'", LinearLayout.class);
    target.meeting_search_cancel = Utils.findRequiredViewAsType(source, R.id.meeting_search_cancel, "field 'meeting_search_cancel'", TextView.class);
    target.meeting_search_edit = Utils.findRequiredViewAsType(source, R.id.meeting_search_edit, "field 'meeting_search_edit'", EditText.class);
    target.meeting_search_recyclerview = Utils.findRequiredViewAsType(source, R.id.meeting_search_recyclerview, "field 'meeting_search_recyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ConferenceMineActivity target = this.target;
    // A null target means unbind already ran. A second call fails fast instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the view fields so that any later call trips the guard above.
    // The local copy still reaches the activity for the clearing below.
    this.target = null;

    target.attendance_right = null;
    target.attendance_action = null;
    target.month_recycler = null;
    target.meeting_recycler = null;
    target.monthView = null;
    target.search_view = null;
    target.emptyView = null;
    target.meeting_search_linear = null;
    target.meeting_search_cancel = null;
    target.meeting_search_edit = null;
    target.meeting_search_recyclerview = null;
  }
}
