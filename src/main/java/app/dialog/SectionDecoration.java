/*
 * Draws section header bands in a RecyclerView. getItemOffsets reserves headerHeight (30 dp) above
 * each item whose SectionBean tag starts a group, and onDraw paints a grey band with the section
 * title into that space. onDrawOver then paints a band over the top of the list for the first
 * visible child. That band is pushed up by the last item of a group as the next group arrives.
 * Titles are read from sections by adapter position, so the list needs an entry for every position
 * shown, and every child's tag must be a SectionBean.
 */
package app.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.R;
import com.lorrato.android.entity.SectionBean;

import java.util.List;

import app.util.DensityUtils;

public class SectionDecoration extends RecyclerView.ItemDecoration {
    public int headerHeight;
    public List<String> sections;
    public Context context;
    public TextPaint textPaint;
    public Paint dividerPaint;

    public SectionDecoration(List<String> sections, Context context) {
        this.context = context;
        Resources res = context.getResources();
        this.sections = sections;
        dividerPaint = new Paint();
        dividerPaint.setColor(res.getColor(R.color.dividerMiddle));
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtils.dip2px(context, 14.f));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        headerHeight = DensityUtils.dip2px(context, 30);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; ++index) {
            View view = parent.getChildAt(index);
            int position = parent.getChildAdapterPosition(view);
            // Skips children that have no adapter position, since the title lookup needs one.
            if (position != -1) {
                SectionBean bean = (SectionBean) view.getTag();
                if (bean.isGroupStart)
                    drawSectionHeader(c, parent, view, position);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int leftPadding = DensityUtils.dip2px(context, 16);
        int leftBorder = parent.getPaddingLeft();
        int rightBorder = parent.getWidth() - parent.getPaddingRight();
        int bottomBorder = headerHeight;
        int topBorder = 0;
        View currChild = parent.getChildAt(0);
        View nextChild;
        SectionBean currBean, nextBean;
        int textBottom;
        int position;
        // Needs at least two visible children, because the push-up check compares the first child
        // with the second.
        if (currChild != null && (nextChild = parent.getChildAt(1)) != null) {
            currBean = (SectionBean) currChild.getTag();
            nextBean = (SectionBean)nextChild.getTag();
            position = parent.getChildAdapterPosition(currChild);
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // When the first child ends its group and the next starts one, the band follows that
            // child's bottom: headerHeight 90 and bottom 50 draw the band from -40 to 50, partly
            // off screen.
            if (currBean.isGroupEnd && nextBean.isGroupStart && currChild.getBottom() <= headerHeight) {
                bottomBorder = currChild.getBottom();
                topBorder = bottomBorder - headerHeight;
            }
            Rect sectionRect = new Rect(leftBorder, topBorder, rightBorder, bottomBorder);
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centres the text vertically: for a band from 0 to 90 with font top -40 and bottom
            // 10, (90 + 0 - 10 + 40) / 2 = 60, so the glyphs span 20 to 70 around the middle at
            // 45.
            textBottom = (sectionRect.bottom + sectionRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;

            c.drawRect(leftBorder, topBorder, rightBorder, bottomBorder, dividerPaint);

            c.drawText(this.sections.get(position), leftBorder + leftPadding, textBottom, textPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        SectionBean bean = (SectionBean) view.getTag();
        if (bean.isGroupStart) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

    public final void drawSectionHeader(Canvas c, RecyclerView parent, View view, int position) {
        int leftPadding = DensityUtils.dip2px(context, 16);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int leftBorder = parent.getPaddingLeft();
        int rightBorder = parent.getWidth() - parent.getPaddingRight();
        // The band ends just above the item's top edge, excluding its top margin, and moves with
        // its translation so it stays attached during item animations.
        int bottomBorder = view.getTop() - lp.topMargin + Math.round(androidx.core.view.ViewCompat.getTranslationY(view));
        int topBorder = bottomBorder - headerHeight;
        Rect sectionRect = new Rect(leftBorder, topBorder, rightBorder, bottomBorder);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        int textBottom = (sectionRect.bottom + sectionRect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        c.drawRect(leftBorder, topBorder, rightBorder, bottomBorder, dividerPaint);
        c.drawText(this.sections.get(position), leftBorder + leftPadding, textBottom, textPaint);
    }
}
