// Stand-in for the picker library's base picker view (not served): a dialog with cancel, title and confirm
// above a row of NumberPicker columns, styled from the builder's PickerOptions.
package d.b.a.k;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import d.b.a.g.PickerOptions;

/**
 * Builds on the platform NumberPicker and a Dialog in both modes. The library draws its own wheel
 * views and, when not a dialog, adds the picker to the bottom of the activity's window instead of
 * opening a Dialog.
 */
public abstract class BasePicker {
    protected final PickerOptions o;
    protected final Dialog dialog;
    protected final TextView title;
    protected final LinearLayout columns;

    BasePicker(PickerOptions o) {
        this.o = o;
        dialog = new Dialog(o.context);
        LinearLayout bar = new LinearLayout(o.context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(button(android.R.string.cancel, o.cancelColor, v -> dialog.dismiss()));
        title = new TextView(o.context);
        title.setText(o.title);
        title.setTextSize(o.titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(android.R.string.ok, o.submitColor, v -> {
            dialog.dismiss();
            submit(v);
        }));
        View line = new View(o.context);
        line.setBackgroundColor(o.dividerColor);
        columns = new LinearLayout(o.context);
        LinearLayout root = new LinearLayout(o.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(columns);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        if (!o.dialog) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** show */
    public void m() {
        dialog.show();
    }

    /** Confirm pressed: hand the picked values to the listener. */
    abstract void submit(View confirm);

    /** Adds a wheel column, three rows of the content size times the line spacing tall. */
    NumberPicker column() {
        NumberPicker wheel = new NumberPicker(o.context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, o.contentSize, o.context.getResources().getDisplayMetrics());
        // Below Android 10 the wheel text keeps NumberPicker's own size and colour. There
        // contentSize only sets the column height and centerColor goes unused, whereas the
        // library's wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(px);
            wheel.setTextColor(o.centerColor);
        }
        columns.addView(wheel, new LinearLayout.LayoutParams(0, (int) (3 * px * o.lineSpacing), 1));
        return wheel;
    }

    private TextView button(int text, int color, View.OnClickListener listener) {
        TextView button = new TextView(o.context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(o.buttonSize);
        int pad = (int) (12 * o.context.getResources().getDisplayMetrics().density);
        button.setPadding(2 * pad, pad, 2 * pad, pad);
        button.setOnClickListener(listener);
        return button;
    }
}
