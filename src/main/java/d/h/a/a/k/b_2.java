package d.h.a.a.k;

import d.h.a.a.e.i;

/**
 * Joined with d_2 into e_2, so e_2 implementers must provide this.
 */
public interface b_2 {

    void b(i refreshLayout);
}
