package d.h.a.a.k;

import d.h.a.a.e.i;

public interface f_2 {

    /**
     * Receives the previous and the new binding in one call.
     */
    void a(i refreshLayout, d.h.a.a.f.b_2 oldBinding, d.h.a.a.f.b_2 newBinding);
}
