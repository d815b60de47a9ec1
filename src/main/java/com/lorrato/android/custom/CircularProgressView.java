/*
 * Draws the ring each frame from the current progress field, using one reused paint whose colour
 * is switched between the track and the arc.
 */
package com.lorrato.android.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a percentage: a grey full ring with a blue arc from twelve o'clock, clockwise, over
 * progress/100 of the circle.
 */
public class CircularProgressView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF oval = new RectF();
    public int progress;

    public CircularProgressView(Context context) {
        super(context);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        // 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float stroke = 8 * getResources().getDisplayMetrics().density;
        float half = stroke / 2;
        // Insetting by half the 8dp stroke keeps the ring's outer edge inside the view.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#E8EDF5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#0062FF"));
        // Progress 25 sweeps 360*25/100 = 90 degrees from -90, the top, to three o'clock;
        // assigning progress directly skips the clamp and the redraw.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
