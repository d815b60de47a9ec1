/*
 * Single callback that receives a RefreshLayout; e_2 joins it with d_2.
 */
package d.h.a.a.k;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface b_2 {

    void b(RefreshLayout refreshLayout);
}
