package d.h.a.a.k;

import d.h.a.a.e.i;

/**
 * Joined with b_2 into e_2; both take the same layout.
 */
public interface d_2 {

    void a(i refreshLayout);
}
