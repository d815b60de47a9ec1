/*
 * Draws a vertical column of time labels, one per MeetingRoomApplyView slot and as tall as the
 * grid's rows, and highlights the rows whose start minute falls in the range set by setTimeRange.
 * The column scrolls only vertically. Every scroll goes through the clamped scrollTo, whether it
 * comes from setCurrentPos or from a finger drag, and only drags are reported to the
 * ScrollListener. onDraw paints only the rows inside the current scroll window.
 */
package com.lorrato.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Time column beside MeetingRoomApplyView: one row per half hour, of the grid's row height, with
 * its start time; rows of the selected range are highlighted. Dragging it scrolls it vertically
 * and reports the scroll.
 */
public class TimeLeft extends View {

    /**
     * One paint serves both the highlight fill and the text, so its color is set before each draw
     * call.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Taken from MeetingRoomApplyView so that each label row lines up with a grid row.
     */
    public final float rowHeight;
    /**
     * How far a finger must move from the down point before the move counts as a drag.
     */
    public final int touchSlop;
    /** Highlighted range in minutes of the day, start inclusive, end exclusive; -1 for none. */
    public int rangeStart = -1, rangeEnd = -1;
    public ScrollListener scrollListener;
    /**
     * downY is used only for the slop test; lastY is the previous move's y, from which each scroll
     * step is taken.
     */
    public float downY, lastY;
    public boolean dragging;

    public TimeLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = MeetingRoomApplyView.rowHeight(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setTimeRange(int startTimeMin, int endTimeMin) {
        rangeStart = startTimeMin;
        rangeEnd = endTimeMin;
        invalidate();
    }

    /**
     * Goes through the clamped scrollTo, so an out-of-range y ends at the nearest edge; the
     * listener is not called here.
     */
    public void setCurrentPos(int y) {
        scrollTo(getScrollX(), y);
    }

    public void redraw() {
        invalidate();
    }

    /** Clears the highlighted range, as the grid drops its selection when its data is replaced. */
    public void refresh() {
        rangeStart = rangeEnd = -1;
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The highest scroll is the content height (all slots times rowHeight, rounded) minus the
        // view height, and never below 0. Content of 1920 px in a 600 px view allows 0..1320;
        // content shorter than the view allows only 0.
        int maxY = Math.max(0, Math.round(MeetingRoomApplyView.SLOTS * rowHeight) - getHeight());
        super.scrollTo(0, Math.max(0, Math.min(y, maxY)));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-clamps the current offset against the new height, since a taller view lowers the
        // largest allowed scroll.
        scrollTo(0, getScrollY());
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The canvas is already shifted by the scroll, so rows sit at s * rowHeight. With scrollY
        // 100, rowHeight 40 and height 200, rows 2 through 7 are drawn.
        int first = Math.max(0, (int) (getScrollY() / rowHeight));
        int last = Math.min(MeetingRoomApplyView.SLOTS - 1, (int) ((getScrollY() + getHeight()) / rowHeight));
        for (int s = first; s <= last; s++) {
            int minutes = s * MeetingRoomApplyView.SLOT_MINUTES;
            // The start is inclusive and the end exclusive. With both bounds at -1, no minute is
            // below -1, so nothing is highlighted.
            boolean selected = minutes >= rangeStart && minutes < rangeEnd;
            float top = s * rowHeight;
            if (selected) {
                paint.setColor(Color.parseColor("#E5EFFF"));
                canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
            }
            paint.setColor(selected ? Color.parseColor("#0062FF") : Color.parseColor("#999999"));
            // Shifting the baseline by half of ascent plus descent puts the text's visual middle
            // on the row's middle.
            canvas.drawText(MeetingRoomApplyView.timeText(minutes), getWidth() / 2f,
                    top + rowHeight / 2 - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Past the slop, the parent is told not to intercept, so an enclosing scroller
                // cannot take the gesture over.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving up by d pixels raises scrollY by d; the listener then gets
                    // the clamped position.
                    scrollTo(0, Math.round(getScrollY() + lastY - event.getY()));
                    lastY = event.getY();
                    if (scrollListener != null) scrollListener.onScroll(getScrollX(), getScrollY());
                }
                return true;
        }
        return true;
    }

    public interface ScrollListener {
        void onScroll(float scrollX, float scrollY);
    }
}
