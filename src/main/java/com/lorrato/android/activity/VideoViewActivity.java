/*
 * Downloads the video named by the intent's "uri" extra into a "lorrato" folder on external
 * storage, unless a file of that name is already there, and then plays it in a looping VideoView.
 * onCreate binds the views and checks storage permissions, and downloadVideo runs once they are
 * granted. downloadVideo either posts the existing path or starts a FileDownloader whose callbacks
 * only post messages to handler. On the thread the handler was created on, message 1 plays a path,
 * 2 reports failure and 3 updates the ring progress. The destroyed flag makes the handler drop
 * late messages, and redownloaded limits the retry after a playback error to one.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import app.base.BaseActivity;
import app.util.DensityUtils;
import app.util.FileDownloader;

import androidx.core.content.ContextCompat;

import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.lorrato.android.R;

import java.io.File;

/**
 * Plays the video named by the "uri" intent extra. If a file with that name is not already in the
 * "lorrato" folder of external storage, it downloads the file there first.
 */
public class VideoViewActivity extends BaseActivity{
    public VideoView videoView;
    public ImageView backButton;
    public RingProgressBar progressBar;

    /**
     * Local path most recently handed to playVideo by message 1.
     */
    public String videoUrl;

    /**
     * Set in onDestroy and checked first in handleMessage, so a message already in flight cannot
     * touch views after destruction.
     */
    private boolean destroyed;
    /**
     * False until the first playback error starts a fresh download; a second error only shows a
     * toast.
     */
    private boolean redownloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity);
        bindViews();

        checkPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;

        // Drops any queued download messages, and the handler ignores later ones, so a download
        // that finishes after the activity is destroyed does not touch its views.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1000 matches the request made in checkPermissions. Here one granted storage
        // permission is enough to start the download; if neither is granted nothing happens and
        // the screen shows no video.
        if (requestCode == 1000) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                downloadVideo();
            }
        }
    }

    /**
     * Calls start again on the same VideoView whenever playback ends, so the video loops.
     */
    public class CompletionListener implements MediaPlayer.OnCompletionListener{
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }
    }

    /**
     * Attaches a visible MediaController and the looping and error listeners before the URI is set
     * and playback starts.
     */
    public void playVideo(final String url) {
        Uri uri = Uri.parse(url);

        MediaController mc = new MediaController(this);
        mc.setVisibility(View.VISIBLE);
        videoView.setMediaController(mc);
        videoView.setOnCompletionListener(new CompletionListener());

        videoView.setVideoURI(uri);
        // On a playback error, the file at url is deleted and downloadVideo runs again, once. With the
        // file gone, downloadVideo takes the download branch instead of replaying the same file.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The url is used as a file path here, which matches the absolute path that
                // message 1 delivers.
                File file = new File(url);
                if (file.exists()) {
                    file.delete();
                }

                if (redownloaded) {
                    showToast("视频失效");
                    return true;
                }
                redownloaded = true;
                downloadVideo();
                return true;
            }
        });
        videoView.start();
    }

    /**
     * If either storage permission is missing, a toast is shown when the system asks for a
     * rationale, then both permissions are requested with code 1000 and the flow continues in
     * onRequestPermissionsResult. If both are granted, the download starts at once.
     */
    public final void checkPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (androidx.core.app.ActivityCompat
                .shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }

            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1000);
        } else {
            downloadVideo();
        }
    }

    public final void downloadVideo() {
        // The local file name comes from FileDownloader.getFileNameFromUrl, so the existence check
        // can be made before any download starts.
        String url = getIntent().getStringExtra("uri");
        final File file = new File(Environment.getExternalStorageDirectory() + "/lorrato",
                FileDownloader.getInstance().getFileNameFromUrl(url));
        if (file.exists()) {
            // A cached file goes through the same message 1 path as a finished download, so
            // playback always starts from handleMessage.
            handler.obtainMessage(1, file.getAbsolutePath()).sendToTarget();
            Log.e("onDownloading", "exists");
        } else {
            // The video stays hidden and the ring progress stays visible until message 1 or 2
            // arrives.
            videoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Concatenating with "" turns a missing extra into the string "null" instead of
            // passing a null reference.
            FileDownloader.getInstance()
                    .download("" + url, "lorrato",
                        new FileDownloader.DownloadListener() {
                            @Override
                            public void onFailure() {
                                Log.e("VideoViewActivity", "onDownloadFailed: ");
                                handler.obtainMessage(2).sendToTarget();
                            }

                            @Override
                            public void onProgress(int i) {
                                Log.e("VideoViewActivity", "onDownloading: " + i);

                                // The int progress is boxed into an Integer here and unboxed again
                                // in case 3.
                                handler.obtainMessage(3, i).sendToTarget();
                            }

                            @Override
                            public void onSuccess(File file) {
                                String filePath = file.getAbsolutePath();
                                Log.e("VideoViewActivity", "onDownloadSuccess: " + filePath);

                                handler.obtainMessage(1, filePath).sendToTarget();
                            }
                        });
        }

        // Set on every call, including the retry after a playback error, and each call replaces
        // the previous listener.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Places the back button 15dp from the left and 10dp below the status bar, because the
        // status bar height is added to the top margin.
        RelativeLayout.LayoutParams backLp =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        backLp.leftMargin = DensityUtils.dp2px(this, 15);
        backLp.topMargin = DensityUtils.dp2px(this, 10)
                + DensityUtils.getStatusBarHeight(this);
        backButton.setLayoutParams(backLp);
    }

    /**
     * 绑定Views
     */
    public final void bindViews(){
        videoView = (VideoView)findViewById(R.id.video_view);
        backButton = (ImageView)findViewById(R.id.video_back);
        progressBar = (RingProgressBar)findViewById(R.id.video_progress);
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case 1: {
                    // Swaps the progress ring for the video and plays the path carried in msg.obj.
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);

                    String url = msg.obj.toString();
                    videoUrl = url;
                    playVideo(videoUrl);
                } break;

                // Failure restores the video view, which has nothing loaded, and shows an error
                // toast.
                case 2: {
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    showToast("视频失效");
                } break;

                // Keeps the video hidden while progress updates arrive.
                case 3: {
                    Integer progress = (Integer)msg.obj;
                    progressBar.setProgress(progress);
                    videoView.setVisibility(View.GONE);
                } break;

                default: break;
            }
        }
    };
}
