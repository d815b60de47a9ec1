/*
 * A vertical letter index: the view's height is split into equal slots, one per entry in letters,
 * and a touch selects the slot under the finger. dispatchTouchEvent updates selectedIndex and
 * touchUp, notifies the listener and requests a redraw. onDraw then paints the letters, circles
 * the selected one, and reports it through onShowLetter, or through onTouchReleased once touchUp
 * is set.
 */
package com.lorrato.android.custom.dd_sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**自定义侧边索引栏
 */
public class SideBar extends View {

    /**
     * Starts with one blank entry, so letters.length is never zero before setLetters runs; onDraw
     * divides by it in integer arithmetic.
     */
    public static String[] letters = {""};
    public int selectedIndex = 0;
    public Paint paint = new Paint();
    public SideBarListener listener;
    public Boolean touchUp = false;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float touchY = event.getY();
        int oldSelectedIndex = selectedIndex;
        // A local variable that shadows the field: the slot under the finger. Example: touchY 55
        // on a 260-pixel view with 26 letters gives 55 / 260 * 26 = 5.5, truncated to 5.
        int selectedIndex = (int) (touchY / getHeight() * letters.length);
        if (action != MotionEvent.ACTION_UP) {
            touchUp = false;
            if (oldSelectedIndex != selectedIndex) {
                // A touch above or below the view gives a negative index or one past the end; both
                // are ignored, so the last valid letter stays selected.
                if (selectedIndex >= 0 && selectedIndex < letters.length) {
                    if (listener != null) {
                        listener.onLetterChanged(letters[selectedIndex]);
                    }
                    this.selectedIndex = selectedIndex;
                    invalidate();
                }
            }
        } else {
            // On release the background goes transparent and the listener is told. touchUp is then
            // set, so the redraw that invalidate triggers reports onTouchReleased as well.
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            invalidate();
            if (listener != null) {
                listener.onTouchReleased();
            }
            touchUp = true;
        }
        // Returning true consumes every event, so this view keeps getting the rest of the gesture,
        // including moves outside its bounds.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer slot height, and leftover pixels fall below the last slot: 250 / 26 gives 9.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            // Colour, typeface and size are set again on each pass because the reset at the end of
            // the loop clears them.
            paint.setColor(Color.rgb(102, 102, 102));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20.0F);
            float xPos = width / 2 - paint.measureText(letters[i])/2;
            // Baseline at the middle of slot i: with a slot height of 10, letter 3 sits at 35.
            float yPos = singleHeight * i + singleHeight / 2;
            if (i == selectedIndex) {
                Rect rect = new Rect();
                paint.getTextBounds(letters[i], 0, letters[i].length(), rect);
                int textHeight = rect.height();
                paint.setColor(Color.parseColor("#0062FF"));
                paint.setStyle(Paint.Style.FILL);

                // The circle is centred half a text height above the baseline, with a radius of
                // one full text height.
                canvas.drawCircle(width/2,yPos-textHeight/2, textHeight, paint);
                paint.reset();
                paint.setColor(Color.WHITE);
                paint.setFakeBoldText(true);
                paint.setTextSize(20.0F);
                canvas.drawText(letters[i], xPos, yPos, paint);
                if (listener != null) {
                    if (!touchUp) {
                        // While the finger is down, reports the circle's vertical centre and the
                        // letter each time the view draws.
                        listener.onShowLetter((int) (yPos - textHeight / 2),letters[i]);
                    } else {
                        listener.onTouchReleased();
                    }
                }
            }
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    /**
     * 刷新数据源
     */
    public void setLetters(ArrayList<String> letterArr) {
        // A new array is built each time, replacing the letters for every instance. An empty list
        // gives a single blank entry, so the length stays above zero.
        letters = letterArr.isEmpty() ? new String[]{""} : new String[letterArr.size()];
        for (int i = 0; i < letterArr.size(); i++) {
            letters[i] = letterArr.get(i);
        }
        invalidate();
    }

    public interface SideBarListener {
        void onLetterChanged(String s);

        void onShowLetter(int topMargin,String show);

        void onTouchReleased();
    }


    public void setOnTouchingLetterChangedListener(SideBarListener listener) {
        this.listener = listener;
    }
}
