// Stand-in for the PDF viewer library's OnLoadCompleteListener (d.g.a.h.b in the app's obfuscated names; not served).
package d.g.a.h;

public interface b_2 {
    void l(int pageCount);
}
