// Stand-in for the picker library's TimePickerView (d.b.a.k.c in the app's obfuscated names; not served):
// a column for each of year, month, day, hour, minute, second that the builder's type turns on.
package d.b.a.k;

import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;

import d.b.a.g.PickerOptions;

/**
 * The month, day and time wheels always span their full ranges, and a time picked outside
 * start..end is snapped back to the nearer bound after the turn. The library instead narrows those
 * wheels at the ends of the range.
 */
public class c_2 extends BasePicker {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar time = Calendar.getInstance(), start = Calendar.getInstance(), end = Calendar.getInstance();

    public c_2(PickerOptions o) {
        super(o);
        start.set(1900, 0, 1, 0, 0, 0);
        end.set(2100, 11, 31, 23, 59, 59);
        if (o.start != null) start.setTimeInMillis(o.start.getTimeInMillis());
        if (o.end != null) end.setTimeInMillis(o.end.getTimeInMillis());
        if (o.date != null) time.setTimeInMillis(o.date.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= o.type.length || !o.type[i]) continue;
            int field = FIELDS[i];
            wheels[i] = column();
            wheels[i].setOnValueChangedListener((wheel, old, now) -> turn(field, now));
        }
        sync();
    }

    /** setTitleText */
    public void a(String text) {
        title.setText(text);
    }

    @Override
    void submit(View confirm) {
        o.timeListener.a(time.getTime(), confirm);
    }

    private void turn(int field, int value) {
        int day = time.get(Calendar.DAY_OF_MONTH);
        time.set(Calendar.DAY_OF_MONTH, 1);
        time.set(field, field == Calendar.MONTH ? value - 1 : value);
        if (field == Calendar.DAY_OF_MONTH) day = value;
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        sync();
        if (o.timeChangeListener != null) o.timeChangeListener.a(time.getTime());
    }

    /** Keeps the time inside the range and the wheels on the time. */
    private void sync() {
        if (time.before(start)) time.setTimeInMillis(start.getTimeInMillis());
        if (time.after(end)) time.setTimeInMillis(end.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            wheels[i].setMaxValue(i == 0 ? end.get(Calendar.YEAR) : i == 1 ? 12
                    : i == 2 ? time.getActualMaximum(Calendar.DAY_OF_MONTH) : i == 3 ? 23 : 59);
            wheels[i].setMinValue(i == 0 ? start.get(Calendar.YEAR) : i < 3 ? 1 : 0);
            wheels[i].setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }
}
