/*
 * Links RemarkEditActivity's et_input field to the view with that id in the given root. unbind
 * clears the field again and forgets the target.
 */
package com.lorrato.android.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class RemarkEditActivity_ViewBinding implements Unbinder {

    public RemarkEditActivity target;

    public RemarkEditActivity_ViewBinding(RemarkEditActivity target, View source) {
        this.target = target;

        target.et_input = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'et_input'", EditText.class);
    }

    @Override
    public void unbind() {
        RemarkEditActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_input = null;
    }
}
