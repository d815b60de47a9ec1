// Stand-in for the picker library's OptionsPickerView (d.b.a.k.b in the app's obfuscated names; not served):
// one column, or two linked ones, of option names.
package d.b.a.k;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Collections;
import java.util.List;

import d.b.a.g.PickerOptions;

public class b_2 extends BasePicker {
    private NumberPicker first, second;

    public b_2(PickerOptions o) {
        super(o);
    }

    /** setPicker with one column. */
    public void a(List<?> items) {
        a(items, null);
    }

    /** setPicker with two columns: items2.get(i) is the second column while items1.get(i) is picked. */
    public void a(List<?> items1, List<? extends List<?>> items2) {
        columns.removeAllViews();
        first = column();
        fill(first, items1);
        second = items2 == null ? null : column();
        if (second != null) {
            fill(second, at(items2, 0));
            first.setOnValueChangedListener((wheel, old, now) -> fill(second, at(items2, now)));
        }
    }

    @Override
    void submit(View confirm) {
        o.optionsListener.a(first == null ? 0 : first.getValue(), second == null ? 0 : second.getValue(), 0, confirm);
    }

    private static List<?> at(List<? extends List<?>> lists, int i) {
        return i < lists.size() ? lists.get(i) : Collections.emptyList();
    }

    private static void fill(NumberPicker wheel, List<?> items) {
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = String.valueOf(items.get(i));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }
}
