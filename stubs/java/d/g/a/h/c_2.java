// Stand-in for the PDF viewer library's OnPageChangeListener (d.g.a.h.c in the app's obfuscated names; not served).
package d.g.a.h;

public interface c_2 {
    /** page is 1-based. */
    void b(int page, int pageCount);
}
