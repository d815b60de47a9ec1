/*
 * A full-screen viewer for one image whose URL comes from the "uri" Intent extra. Glide loads it
 * into a zoomable PhotoView, and a tap on either the photo or the surrounding root closes the
 * screen.
 */
package com.lorrato.android.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.lorrato.android.R;

import app.base.BaseActivity;

public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.pv_photoview)
    public PhotoView pvPhotoview;
    @BindView(R.id.photo_root)
    public LinearLayout photoRoot;

    public Window window;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        window =getWindow();
        // Lets content lay out behind the status bar, with stable insets, so the photo can fill
        // the screen.
        window.getDecorView().setSystemUiVisibility(  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(Integer.MIN_VALUE);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT>=21)
                window.setStatusBarColor(Color.TRANSPARENT);

        // Binding has to happen before initData, because loadPhoto uses pvPhotoview and photoRoot.
        ButterKnife.bind(this);
        initData();
    }

    public final void loadPhoto()
    {
        String photoUrl =getIntent().getStringExtra("uri");
        Glide.with(this).load(photoUrl).into(pvPhotoview);
        pvPhotoview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



    public final void initData() {
        loadPhoto();
    }
}
