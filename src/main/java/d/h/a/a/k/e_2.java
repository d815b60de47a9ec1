/*
 * Declares nothing itself; implementing it requires both d_2.a and b_2.b.
 */
package d.h.a.a.k;

public interface e_2 extends d_2, b_2 {
}
