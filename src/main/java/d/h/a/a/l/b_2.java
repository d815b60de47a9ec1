/*
 * Static helpers for scrolling content, plus an Interpolator. They convert between px and dp using
 * the system density, scroll and fling lists and other scrollable views, and report whether a view
 * can scroll in a direction. They also walk the view tree under a touch point to decide whether
 * the content there can still scroll up or down. c measures a view's preferred height. Instances
 * interpolate with either a quadratic ease-out or a normalized viscous-fluid curve, chosen by the
 * mode field.
 */
package d.h.a.a.l;

import android.content.res.Resources;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ScrollingView;

public class b_2 implements Interpolator {

    /**
     * Mode value that selects the quadratic curve in getInterpolation; any other mode gives the
     * viscous curve.
     */
    static public int c = 1;

    // 插值模式：等于c时为二次减速曲线，否则为粘性流体曲线
    public int a;

    static public int b;
    /**
     * System display density, read once when the class loads and shared by both conversion
     * methods.
     */
    static public float d;

    static {
        d = Resources.getSystem().getDisplayMetrics().density;
    }

    public b_2(int mode) {
        this.a = mode;
    }

    /**
     * Converts pixels to dp without rounding: at density 3, 90px gives 30.0.
     */
    static public float a(int px) {
        return px / d;
    }

    /**
     * Converts dp to px, adding 0.5 before truncation to round: at density 3, 1.3dp gives 3.9 +
     * 0.5 = 4.4, so 4.
     */
    static public int a(float dp) {
        return (int) (dp * d + 0.5f);
    }

    /**
     * Scrolls a list by y pixels. KitKat and later use scrollListBy. Before that, a ListView
     * re-selects its first visible row shifted up by y, other lists smooth-scroll, and a list with
     * no visible row is left as is.
     */
    static public void a(AbsListView lv, int y) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            lv.scrollListBy(y);
        else {
            if (lv instanceof ListView) {
                int index = lv.getFirstVisiblePosition();
                if (index == AdapterView.INVALID_POSITION) return;

                View v = lv.getChildAt(0);
                if (v == null) return;

                // Example: a first row top of -20 and y = 30 gives -50, which moves the content up
                // by 30.
                int top = v.getTop() - y;

                ((ListView) lv).setSelectionFromTop(index, top);
            } else {
                lv.smoothScrollBy(y, 0);
            }
        }
    }

    /**
     * Accepts every type b(View) accepts, plus ViewPager and NestedScrollingParent.
     */
    static public boolean a(View v) {
        return b(v) || v instanceof ViewPager || (v instanceof NestedScrollingParent);
    }

    /**
     * A positive direction asks whether content can move toward its end (scroll down); a negative
     * one asks about its start. Below API 14, lists check their first and last children and other
     * views check scrollY; otherwise View.canScrollVertically answers.
     */
    static public boolean a(View view, int direction) {
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                final int offset = absListView.getChildCount();
                if (direction > 0) {
                    if (offset > 0 && (absListView.getLastVisiblePosition() < offset - 1 || absListView.getChildAt(offset - 1).getBottom() > view.getPaddingBottom()))
                        return true;
                } else {
                    if (offset > 0 && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < view.getPaddingTop()))
                        return true;
                }
                return false;
            } else {
                final int offset = view.getScrollY();
                if (direction > 0)
                    return offset < 0;
                return offset > 0;
            }
        }
        return view.canScrollVertically(direction);
    }

    /**
     * Returns false when the view, or the visible child under the point, can still scroll up, and
     * true when nothing there can. Children are tested from last to first so the one drawn on top
     * wins, and a hit child tagged fixed or fixed-bottom blocks with false. point is in parent
     * coordinates; a non-ViewGroup or a null point ends the walk with true.
     */
    static public boolean a(View parent, PointF point) {
        if (a(parent, -1) && View.VISIBLE == parent.getVisibility()) {
            return false;
        }
        if (!(parent instanceof ViewGroup) || point == null) {
            return true;
        }
        ViewGroup group = (ViewGroup) parent;
        final int offset = group.getChildCount();
        PointF pointF = new PointF();
        for (int i = offset; i > 0; i--) {
            final View child = group.getChildAt(i - 1);
            if (a(group, child, point.x, point.y, pointF)) {
                if ("fixed".equals(child.getTag()) || "fixed-bottom".equals(child.getTag())) {
                    return false;
                }
                // point is shifted into the child's coordinates for the recursive call and shifted
                // back afterwards, so the caller's object ends unchanged.
                point.offset(pointF.x, pointF.y);
                boolean result = a(child, point);
                point.offset(-pointF.x, -pointF.y);
                return result;
            }
        }
        return true;
    }

    /**
     * Mirror of the previous method for scrolling down, where children tagged fixed or fixed-top
     * block. Recursion also stops at views that b(View) accepts. There, or when no child is hit,
     * the result is allowBottomRefresh or whether the view can scroll up. With the flag false, a
     * view that cannot scroll either way gives false.
     */
    static public boolean a(View parent, PointF point, boolean allowBottomRefresh) {
        if (a(parent, 1) && View.VISIBLE == parent.getVisibility()) {
            return false;
        }
        if (!(parent instanceof ViewGroup) || point == null || b(parent)) {
            return allowBottomRefresh || a(parent, -1);
        }
        ViewGroup group = (ViewGroup) parent;
        final int offset = group.getChildCount();
        PointF pointF = new PointF();
        for (int j = offset; j > 0; j--) {
            final View child = group.getChildAt(j - 1);
            if (a(group, child, point.x, point.y, pointF)) {
                if ("fixed".equals(child.getTag()) || "fixed-top".equals(child.getTag())) {
                    return false;
                }
                point.offset(pointF.x, pointF.y);
                boolean result = a(child, point, allowBottomRefresh);
                point.offset(-pointF.x, -pointF.y);
                return result;
            }
        }
        return allowBottomRefresh || a(parent, -1);
    }

    /**
     * Hit test in parent coordinates; invisible children never match. Example: x = 50, parent
     * scrollX 0 and child left 30 give a local x of 20. With a child width of 100 that is inside,
     * and pointF.x becomes 20 - 50 = -30, the offset to add to reach child coordinates.
     */
    static public boolean a(View parent, View child, float x, float y, PointF pointF) {
        if (child.getVisibility() != View.VISIBLE) return false;
        // point需要减去偏移值scrollX, scrollY，与childView内坐标统一
        final float[] localXY = {x + (parent.getScrollX() - child.getLeft()), y + (parent.getScrollY() - child.getTop())};
        boolean isInViewBounds = localXY[0] >= 0 && localXY[1] >= 0 && localXY[0] < child.getWidth() && localXY[1] < child.getHeight();
        if (isInViewBounds && pointF != null) {
            pointF.set(localXY[0] - x, localXY[1] - y);
        }
        return isInViewBounds;
    }

    /**
     * Viscous-fluid curve over x in 0..1. The input is scaled by 8; below 1 it follows x - (1 -
     * e^-x), and from 1 it rises from 1/e toward 1 exponentially. The two pieces meet at 1/e. b(0)
     * is 0 and b(1) is about 0.99942.
     */
    static public float b(float x) {
        final float VISCOUS_FLUID_SCALE = 8.0f;
        x *= VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            x -= (1.0f - (float) Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        return x;
    }

    static public final float e;
    static public final float f;

    static {
        // e rescales the curve so b(1) maps to 1 (about 1/0.99942). f is whatever remains of 1 -
        // e*b(1), which is zero up to float rounding.
        e = 1.0f / b(1.0f);
        f = 1.0f - e * b(1.0f);
    }

    /**
     * In quadratic mode, 0.5 gives 1 - 0.25 = 0.75. Viscous mode scales b by e and adds f only to
     * positive results, so an input of 0 stays 0.
     */
    @Override
    public float getInterpolation(float input) {
        if (a == c) {
            return 1 - (float) Math.pow(1 - input, 2);
        }
        final float result = e * b(input);
        if (result > 0) {
            return result + f;
        }
        return result;
    }


    /**
     * Flings the view with a vertical velocity. An AbsListView below Lollipop, and any type not
     * listed here, is left unmoved.
     */
    static public void b(View v, int velocity) {
        if (v instanceof ScrollView) {
            ((ScrollView) v).fling(velocity);
        } else if (v instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                ((AbsListView) v).fling(velocity);
        } else if (v instanceof WebView) {
            ((WebView) v).flingScroll(0, velocity);
        } else if (v instanceof NestedScrollView) {
            ((NestedScrollView) v).fling(velocity);
        } else if (v instanceof RecyclerView) {
            ((RecyclerView) v).fling(0, velocity);
        }
    }

    /**
     * Views treated as scrollable content; a(View) extends this set, and the bottom-edge walk
     * stops at these views.
     */
    static public boolean b(View v) {
        return v instanceof AbsListView
                || v instanceof ScrollView
                || v instanceof ScrollingView
                || v instanceof WebView
                || v instanceof NestedScrollingChild;
    }

    /**
     * Measures the view's preferred height without a parent. Missing layout params count as
     * MATCH_PARENT width and WRAP_CONTENT height. Width is UNSPECIFIED unless lp.width is a fixed
     * size, which becomes EXACTLY. Only a positive fixed height is exact; for example 120px
     * becomes EXACTLY 120, while WRAP_CONTENT or MATCH_PARENT is measured unconstrained.
     */
    static public int c(View target) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        if (lp == null)
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;

        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        target.measure(widthSpec, heightSpec);
        return target.getMeasuredHeight();

    }
}
