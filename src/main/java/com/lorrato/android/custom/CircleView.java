package com.lorrato.android.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round image view for avatars and icons in lists and chat; callers use it as a plain ImageView
 * (Glide into(), backgrounds, visibility).
 */
public class CircleView extends CircleImageView {

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
