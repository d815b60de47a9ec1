/*
 * Two-flag callback fired by d.h.a.a.l.a_2 on each AppBarLayout offset change.
 */
package d.h.a.a.k;

/**
 * CoordinatorLayout内可滑动指定监听器
 */
public interface a_2 {

    void a(boolean isTop, boolean isBottom);
}
