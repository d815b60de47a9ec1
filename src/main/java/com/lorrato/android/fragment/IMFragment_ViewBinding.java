/*
 * Binds IMFragment's radio group and its two tab buttons from the inflated layout and clears them
 * on unbind. Each lookup throws if its id is missing or the view has another type. A second unbind
 * throws IllegalStateException because target was already cleared, and after unbind those fields
 * are null.
 */
package com.lorrato.android.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrato.android.R;

public class IMFragment_ViewBinding implements Unbinder {

    public IMFragment target;

    public IMFragment_ViewBinding(IMFragment target, View source) {
        this.target = target;

        target.selectGroup = Utils.findRequiredViewAsType(source, R.id.select_group, "field 'selectGroup'", RadioGroup.class);
        target.msgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msgList'", RadioButton.class);
        target.addList = Utils.findRequiredViewAsType(source, R.id.addr_list, "field 'addList'", RadioButton.class);
    }

    @Override
    public void unbind() {
        IMFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectGroup = null;
        target.msgList = null;
        target.addList = null;
    }
}
