// Stand-in for the picker library's TimePickerBuilder (d.b.a.g.b in the app's obfuscated names; not served).
package d.b.a.g;

import android.content.Context;

import java.util.Calendar;

import d.b.a.i.f_2;
import d.b.a.i.g_2;
import d.b.a.k.c_2;

public class b_2 {
    private final PickerOptions o;

    public b_2(Context context, g_2 listener) {
        o = new PickerOptions(context);
        o.timeListener = listener;
    }

    /** setSubCalSize (sp) */
    public b_2 b(int size) { o.buttonSize = size; return this; }
    /** setTitleSize (sp) */
    public b_2 e(int size) { o.titleSize = size; return this; }
    /** setContentTextSize (sp) */
    public b_2 c(int size) { o.contentSize = size; return this; }
    /** setSubmitColor */
    public b_2 d(int color) { o.submitColor = color; return this; }
    /** setCancelColor */
    public b_2 a(int color) { o.cancelColor = color; return this; }
    /** setRangDate */
    public b_2 a(Calendar start, Calendar end) { o.start = start; o.end = end; return this; }
    /** setType: year, month, day, hour, minute, second */
    public b_2 a(boolean[] type) { o.type = type; return this; }
    /** setDate */
    public b_2 a(Calendar date) { o.date = date; return this; }
    /** isDialog */
    public b_2 a(boolean dialog) { o.dialog = dialog; return this; }
    /** setLineSpacingMultiplier */
    public b_2 a(float multiplier) { o.lineSpacing = multiplier; return this; }
    /** setTimeSelectChangeListener */
    public b_2 a(f_2 listener) { o.timeChangeListener = listener; return this; }

    /** build */
    public c_2 a() {
        return new c_2(o);
    }
}
