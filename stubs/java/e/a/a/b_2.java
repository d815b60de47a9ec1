// Stand-in for the popup menu library's option menu view (e.a.a.b in the app's obfuscated names; not served):
// only its click listener type is used.
package e.a.a;

public interface b_2 {

    interface a_2 {
        /** An option was clicked: its position and the option; true closes the popup. */
        boolean a(int position, e.a.a.a_2 option);
    }
}
