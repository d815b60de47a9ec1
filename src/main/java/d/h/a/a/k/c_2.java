/*
 * Listener contract combining e_2 and f_2, and through them d_2 and b_2. It adds eight overloads
 * of a and b, each taking a RefreshFooter or RefreshHeader plus position, count, flag or progress
 * arguments. Implementers must supply all of them, since none has a default body.
 */
package d.h.a.a.k;

public interface c_2 extends e_2, f_2 {

    void a(com.scwang.smart.refresh.layout.api.RefreshFooter itemModel, int startPos, int itemCount);

    void a(com.scwang.smart.refresh.layout.api.RefreshFooter itemModel, boolean isSelect);

    void a(com.scwang.smart.refresh.layout.api.RefreshFooter itemModel, boolean isSelect, float selectedProgress, int startPos, int itemCount,
           int total);

    void a(com.scwang.smart.refresh.layout.api.RefreshHeader groupModel, int startPos, int itemCount);

    void a(com.scwang.smart.refresh.layout.api.RefreshHeader groupModel, boolean isSelect);

    void a(com.scwang.smart.refresh.layout.api.RefreshHeader groupModel, boolean isSelect, float selectedProgress, int startPos, int itemCount,
           int total);

    void b(com.scwang.smart.refresh.layout.api.RefreshFooter itemModel, int startPos, int itemCount);

    void b(com.scwang.smart.refresh.layout.api.RefreshHeader groupModel, int startPos, int itemCount);


}
