// Stand-in for com.github.chrisbanes.photoview.PhotoView (not served): an AppCompatImageView zoomed and panned by
// the served io.getstream.photoview.PhotoViewAttacher (whose own PhotoView is final).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.getstream.photoview.PhotoViewAttacher;

public class PhotoView extends AppCompatImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
    }

    /** The attacher takes the touches, so it delivers the taps. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        attacher.setOnClickListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }
}
