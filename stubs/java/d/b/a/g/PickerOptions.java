// Stand-in for the picker library's shared picker settings (not served), filled by the builders d.b.a.g.a_2 / b_2.
package d.b.a.g;

import android.content.Context;

import java.util.Calendar;

public class PickerOptions {
    public final Context context;
    public String title = "";
    /** Text sizes in sp: title, cancel/confirm buttons, wheel items. */
    public int titleSize = 18, buttonSize = 17, contentSize = 18;
    public int dividerColor = 0xFFD5D5D5, centerColor = 0xFF2A2A2A, submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF;
    /** true: a centred dialog; false: a full-width sheet at the bottom. */
    public boolean dialog;
    public float lineSpacing = 1.6f;
    /** Time picker: shown columns (year, month, day, hour, minute, second), preset date and range. */
    public boolean[] type = {true, true, true, false, false, false};
    public Calendar date, start, end;
    public d.b.a.i.e_2 optionsListener;
    public d.b.a.i.g_2 timeListener;
    public d.b.a.i.f_2 timeChangeListener;

    PickerOptions(Context context) {
        this.context = context;
    }
}
