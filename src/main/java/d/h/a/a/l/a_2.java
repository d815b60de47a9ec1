/*
 * Bridges AppBarLayout offsets to a d.h.a.a.k.a_2 listener. When the content view is a
 * CoordinatorLayout, nested scrolling is switched off on the refresh layout reached through the
 * kernel. A listener is then added to each direct AppBarLayout child. Any other content view is
 * left untouched.
 */
package d.h.a.a.l;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import com.scwang.smart.refresh.layout.api.RefreshKernel;

/**
 * CoordinatorLayout中监听AppBarLayout的偏移，回调是否滑动到顶部或底部
 */

public class a_2 {


    public static void a(View contentView, RefreshKernel host, final d.h.a.a.k.a_2 stateListener) {
        try {
            if (contentView instanceof CoordinatorLayout) {
                host.getRefreshLayout().setEnableNestedScroll(false);
                for (int i = ((ViewGroup) contentView).getChildCount() - 1; i >= 0; i--) {
                    View child = ((ViewGroup) contentView).getChildAt(i);
                    if (child instanceof AppBarLayout) {
                        ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                            @Override
                            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                                // Offset 0 means fully expanded, so isTop is true. With a total
                                // range of 300, offset -300 gives -300 + 300 = 0, so isBottom is
                                // true. Offset -150 gives false for both.
                                stateListener.a(verticalOffset >= 0, verticalOffset + appBarLayout.getTotalScrollRange() <= 0);
                            }
                        });
                    }
                }
            }

        } catch (Throwable throwable) {
            // Any failure is printed and swallowed, so listeners added before it stay attached.
            throwable.printStackTrace();
        }
    }


}
