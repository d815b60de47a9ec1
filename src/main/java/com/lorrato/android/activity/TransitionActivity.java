/*
 * Shows a full-screen image, or a looping video with a close button, for the uri passed in the
 * intent. onCreate must call initViews before showMedia, because showMedia uses the views that
 * initViews finds. The video extra equal to "1" selects video mode; any other value, or none,
 * selects image mode.
 */
package com.lorrato.android.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;

import app.base.MvpActivity;
import app.presenter.BasePresenter;

public class TransitionActivity extends MvpActivity {

    public ImageView transitionImage;
    public VideoView videoView;
    public ImageView cancelButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transition_layout);

        initViews();
        showMedia();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void showMedia() {

        String uri = getIntent().getStringExtra("uri");

        // Glide loads the uri into the image view in both modes; in video mode that view is hidden
        // right after.
        Glide.with(this).load(uri).into(transitionImage);

        if ("1".equals(getIntent().getStringExtra("video"))) {
            transitionImage.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);

            Uri playUri = Uri.parse(uri);
            MediaController controller = new MediaController(this);
            controller.setVisibility(View.VISIBLE);

            //绑定控制器
            videoView.setMediaController(controller);
            // Starting playback again on completion makes the video loop until the close button
            // finishes the activity.
            videoView.setOnCompletionListener(new VideoRestartListener());
            videoView.setVideoURI(playUri);
            videoView.start();

        } else {
            transitionImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        transitionImage = (ImageView) findViewById(R.id.transition_img);
        transitionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition lets a shared-element return transition run when the
                // caller set one up; otherwise it simply finishes.
                ActivityCompat.finishAfterTransition(TransitionActivity.this);
            }
        });

        videoView = (VideoView) findViewById(R.id.video_view);
        cancelButton = (ImageView) findViewById(R.id.video_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Declared as an inner class so it can reach the outer videoView directly.
     */
    public class VideoRestartListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer pMediaPlayer) {
            videoView.start();
        }
    }
}
