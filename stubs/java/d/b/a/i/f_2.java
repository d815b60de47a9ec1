// Stand-in for the picker library's OnTimeSelectChangeListener (d.b.a.i.f in the app's obfuscated names; not served).
package d.b.a.i;

import java.util.Date;

public interface f_2 {
    /** Called each time a column of the time picker turns. */
    void a(Date date);
}
