// Stand-in for the popup menu library's option item (e.a.a.a in the app's obfuscated names; not served).
package e.a.a;

public class a_2 {
    public final int id;
    public final CharSequence title;

    public a_2(int id, CharSequence title) {
        this.id = id;
        this.title = title;
    }
}
