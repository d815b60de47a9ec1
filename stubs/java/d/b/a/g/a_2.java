// Stand-in for the picker library's OptionsPickerBuilder (d.b.a.g.a in the app's obfuscated names; not served).
package d.b.a.g;

import android.content.Context;

import d.b.a.i.e_2;
import d.b.a.k.b_2;

public class a_2 {
    private final PickerOptions o;

    public a_2(Context context, e_2 listener) {
        o = new PickerOptions(context);
        o.optionsListener = listener;
    }

    /** setTitleText */
    public a_2 a(String title) { o.title = title; return this; }
    /** setDividerColor */
    public a_2 b(int color) { o.dividerColor = color; return this; }
    /** setTextColorCenter */
    public a_2 c(int color) { o.centerColor = color; return this; }
    /** setContentTextSize (sp) */
    public a_2 a(int size) { o.contentSize = size; return this; }
    /** isDialog */
    public a_2 a(boolean dialog) { o.dialog = dialog; return this; }
    /** setLineSpacingMultiplier */
    public a_2 a(float multiplier) { o.lineSpacing = multiplier; return this; }

    /** build */
    public b_2 a() {
        return new b_2(o);
    }
}
