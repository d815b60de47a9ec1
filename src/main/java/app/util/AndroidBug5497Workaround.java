package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a full-screen window adjustResize does not shrink the content when the keyboard opens
 * (Android issue 5497): this sizes the content view to the visible area instead.
 */
public class AndroidBug5497Workaround {

    public final View child;
    public final FrameLayout.LayoutParams params;
    public int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    public AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = (FrameLayout.LayoutParams) child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    public void resizeChild() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int[] top = new int[2];
        ((View) child.getParent()).getLocationOnScreen(top);
        int usableHeight = r.bottom - top[1];
        if (usableHeight == usableHeightPrevious || usableHeight <= 0) return;
        int fullHeight = child.getRootView().getHeight() - top[1];
        // keyboard shown when more than a quarter of the screen is covered
        params.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
