// Stand-in for the picker library's OnOptionsSelectListener (d.b.a.i.e in the app's obfuscated names; not served).
package d.b.a.i;

import android.view.View;

public interface e_2 {
    /** The picked index in each column (0 for a column not shown) and the confirm button. */
    void a(int options1, int options2, int options3, View v);
}
