/*
 * Setting the count or the current page triggers a redraw; onDraw paints count dots of 3dp radius,
 * 10dp apart, on the vertical centre line.
 */
package com.lorrato.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots under the emoji pager: one dot per page, centred, the current page dark and
 * the others light.
 */
public class IndicatorView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count;
    public int current;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurIndicatorIndex(int index) {
        current = index;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density, gap = 10 * density;
        // Starts half the span left of centre: with 3 dots the centres sit at -10dp, 0 and +10dp
        // from the middle. A count of zero draws nothing.
        float x = getWidth() / 2f - (count - 1) * gap / 2;
        for (int i = 0; i < count; i++) {
            // A current index outside 0..count-1 leaves every dot light.
            paint.setColor(i == current ? Color.parseColor("#666666") : Color.parseColor("#D8D8D8"));
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
