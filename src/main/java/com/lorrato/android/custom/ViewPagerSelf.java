/*
 * A ViewPager that pages normally but also reports to an optional ScrollListener, on every move
 * event, how far the finger has moved vertically since it went down, divided by ten.
 */
package com.lorrato.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerSelf extends ViewPager {

    public ScrollListener listener;
    public float startY;

    public ViewPagerSelf(Context context) {
        super(context);
    }

    public ViewPagerSelf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The raw screen Y, cast to int, is the reference point for every later move in
                // this gesture.
                startY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endY = (int) ev.getRawY();
                // Measured from the down point, so the value is cumulative and positive when the
                // finger moves up. Example: start 800 and now 650 gives 150, and the listener gets
                // 15; a 9-pixel move gives 0.
                int diffY = (int) (startY - endY);
                if (listener != null)
                    listener.onScroll(diffY / 10);
                break;
        }
        // Always passed on, so paging works whether or not a listener is set.
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void onScroll(int scrollY);
    }
}
