/*
 * Single callback that receives a RefreshLayout, paired with b_2 in e_2.
 */
package d.h.a.a.k;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface d_2 {

    void a(RefreshLayout refreshLayout);
}
