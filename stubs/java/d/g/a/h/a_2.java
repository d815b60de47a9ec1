// Stand-in for the PDF viewer library's OnDrawListener (d.g.a.h.a in the app's obfuscated names; not served).
package d.g.a.h;

import android.graphics.Canvas;

public interface a_2 {
    /** Called after a page is drawn, with its drawn size and 1-based number. */
    void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
