// Stand-in for com.joanzapata.pdfview.PDFView (PDF viewer library, not served): shows one page at a time,
// rendered with pdfbox-android (android.graphics.pdf.PdfRenderer needs a native library the host lacks); a fling
// turns the page.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

import d.g.a.h.a_2;
import d.g.a.h.b_2;

/**
 * Opens the document inside load and renders each page inside onDraw, so both block the calling
 * (UI) thread, while the library decodes and renders in background tasks. Each page is always
 * fitted whole, with none of the library's pinch or double-tap zoom.
 */
public class PDFView extends View {
    private final GestureDetector gestures;
    private final Paint framePaint = new Paint();
    private final RectF dst = new RectF();
    private PDDocument document;
    private PDFRenderer renderer;
    private Bitmap bitmap;
    private int page;
    private c_2 config;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GRAY);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (config == null || !config.swipe) return false;
                float v = config.vertical ? vy : vx;
                showPage(v < 0 ? page + 1 : page - 1);
                return true;
            }
        });
    }

    /** fromFile: the returned configurator's a() opens the file. */
    public c_2 a(File file) {
        return new c_2(file);
    }

    /** The configurator (fromFile's result). */
    public class c_2 {
        private final File file;
        private int defaultPage = 1;
        private d.g.a.h.c_2 pageChange;
        private b_2 loadComplete;
        private a_2 draw;
        private boolean minimap, swipe = true, vertical;

        c_2(File file) {
            this.file = file;
        }

        /** defaultPage, 1-based. */
        public c_2 a(int page) { defaultPage = page; return this; }
        public c_2 a(d.g.a.h.c_2 listener) { pageChange = listener; return this; }
        public c_2 a(b_2 listener) { loadComplete = listener; return this; }
        public c_2 a(a_2 listener) { draw = listener; return this; }
        /** showMinimap */
        public c_2 b(boolean show) { minimap = show; return this; }
        /** enableSwipe */
        public c_2 c(boolean enable) { swipe = enable; return this; }
        /** swipeVertical */
        public c_2 a(boolean on) { vertical = on; return this; }

        /** load */
        public void a() {
            close();
            config = this;
            try {
                PDFBoxResourceLoader.init(getContext());
                document = PDDocument.load(file);
                renderer = new PDFRenderer(document);
            } catch (IOException e) {
                Log.e("PDFView", "cannot open " + file, e);
                close();
                return;
            }
            if (loadComplete != null) loadComplete.l(document.getNumberOfPages());
            page = -1;
            showPage(defaultPage - 1);
        }
    }

    private void showPage(int index) {
        if (renderer == null) return;
        index = Math.max(0, Math.min(index, document.getNumberOfPages() - 1));
        if (index == page) return;
        page = index;
        bitmap = null;
        invalidate();
        if (config.pageChange != null) config.pageChange.b(page + 1, document.getNumberOfPages());
    }

    private Bitmap render(int width) {
        try {
            return renderer.renderImage(page, width > 0 ? width / document.getPage(page).getCropBox().getWidth() : 1f);
        } catch (IOException e) {
            Log.e("PDFView", "cannot render page " + (page + 1), e);
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (renderer == null || page < 0) return;
        if (bitmap == null) bitmap = render(getWidth());
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(bitmap, null, dst, null);
        if (config.draw != null) {
            canvas.save();
            canvas.translate(dst.left, dst.top);
            config.draw.a(canvas, w, h, page + 1);
            canvas.restore();
        }
        if (config.minimap) {
            float m = getWidth() / 5f;
            dst.set(getWidth() - m - 8, 8, getWidth() - 8, 8 + m * bitmap.getHeight() / bitmap.getWidth());
            canvas.drawBitmap(bitmap, null, dst, null);
            canvas.drawRect(dst, framePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private void close() {
        try {
            if (document != null) document.close();
        } catch (IOException ignored) {
        }
        document = null;
        renderer = null;
        bitmap = null;
    }
}
