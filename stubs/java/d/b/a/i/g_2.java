// Stand-in for the picker library's OnTimeSelectListener (d.b.a.i.g in the app's obfuscated names; not served).
package d.b.a.i;

import android.view.View;

import java.util.Date;

public interface g_2 {
    /** The picked time and the confirm button. */
    void a(Date date, View v);
}
