package d.h.a.a.k;

/**
 * Implementers must also handle the d_2 and b_2 callbacks from e_2 and the binding change from
 * f_2, each with separate item and group overloads.
 */
public interface c_2 extends e_2, f_2 {

    void a(d.h.a.a.e.e_2 itemModel, int startPos, int itemCount);

    void a(d.h.a.a.e.e_2 itemModel, boolean isSelect);

    void a(d.h.a.a.e.e_2 itemModel, boolean isSelect, float selectedProgress, int startPos, int itemCount,
           int total);

    void a(d.h.a.a.e.f_2 groupModel, int startPos, int itemCount);

    void a(d.h.a.a.e.f_2 groupModel, boolean isSelect);

    void a(d.h.a.a.e.f_2 groupModel, boolean isSelect, float selectedProgress, int startPos, int itemCount,
           int total);

    void b(d.h.a.a.e.e_2 itemModel, int startPos, int itemCount);

    void b(d.h.a.a.e.f_2 groupModel, int startPos, int itemCount);


}
