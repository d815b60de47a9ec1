package com.lorrato.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Swipe-to-reveal row. Its single child is a horizontal row whose first child is stretched to this
 * view's width; the views after it (the actions) come into sight when the row is swiped left. On
 * release the row snaps open when more than half of the actions show, and shut otherwise.
 */
public class MyRecyclerViewItem extends HorizontalScrollView {

    public MyRecyclerViewItem(Context context) {
        super(context);
    }

    public MyRecyclerViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup && ((ViewGroup) getChildAt(0)).getChildCount() > 0) {
            ((ViewGroup) getChildAt(0)).getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthSpec);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getChildCount() > 0) {
            int actionsWidth = getChildAt(0).getWidth() - getWidth();
            smoothScrollTo(getScrollX() > actionsWidth / 2 ? actionsWidth : 0, 0);
        }
        return handled;
    }

    /** Shuts the row at once, e.g. when a recycled row is bound again. */
    public void reset() {
        scrollTo(0, 0);
    }
}
