/*
 * Callback given a RefreshLayout with its previous and new RefreshState, for reacting to state
 * transitions.
 */
package d.h.a.a.k;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface f_2 {

    void a(RefreshLayout refreshLayout, com.scwang.smart.refresh.layout.constant.RefreshState oldBinding, com.scwang.smart.refresh.layout.constant.RefreshState newBinding);
}
