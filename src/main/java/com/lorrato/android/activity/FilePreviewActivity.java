/*
 * Shows a file whose address arrives as JSON in the "filePath" extra, choosing a viewer from the
 * URL's extension. PDF and MP4 files are first downloaded into the lorrato folder of external
 * storage, "xlsx" opens in an online Office viewer inside a WebView added at runtime, and anything
 * else loads as an image through Glide. The download listeners do not touch views themselves; they
 * post numbered messages to the handler field, which updates the ring progress bars and starts
 * playback or rendering on the thread that built the activity. onDestroy tears down the WebView
 * when one was created.
 */
package com.lorrato.android.activity;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.joanzapata.pdfview.PDFView;
import com.lorrato.android.R;

import d.g.a.h.a_2;
import d.g.a.h.b_2;
import d.g.a.h.c_2;
import app.base.BaseActivity;
import app.network.ServerConfig;
import app.util.FileDownloader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件预览
 */

public class FilePreviewActivity extends BaseActivity implements c_2, b_2, a_2 {

    @BindView(R.id.setting_back)
    public ImageView backView;
    @BindView(R.id.setting_action)
    public TextView actionView;

    @BindView(R.id.file_pdf)
    public PDFView pdfView;
    @BindView(R.id.file_progress)
    public RingProgressBar pdfProgress;

    @BindView(R.id.file_image)
    public ImageView fileImage;

    @BindView(R.id.video_view)
    public VideoView videoView;
    @BindView(R.id.video_progress)
    public RingProgressBar videoProgress;

    @BindView(R.id.file_relative)
    public RelativeLayout fileRelative;

    @BindView(R.id.video_back)
    public ImageView video_back;

    @BindView(R.id.video_layout)
    public RelativeLayout video_layout;

    @BindView(R.id.data_linear)
    public LinearLayout dataLinear;

    /**
     * Created only in loadOfficeDocument, so it stays null for every type except xlsx, which is
     * why onDestroy checks it first.
     */
    public WebView webView;


    /**
     * Message codes: 1 video saved (obj is the path String), 2 video download failed, 3 video
     * percent (Integer), 4 PDF saved (obj is the File), 5 PDF percent (Integer), 6 PDF download
     * failed. Any other obj type for 3, 4 or 5 makes the cast throw.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    videoProgress.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    String picturePath = msg.obj.toString();
                    playVideo(picturePath);
                    break;
                case 2:
                    videoProgress.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    Toast.makeText(FilePreviewActivity.this, "视频失效了！", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // While percent updates keep arriving the video view stays hidden behind the
                    // ring; message 1 or 2 shows it again.
                    int videoPrecent = (int) msg.obj;
                    videoProgress.setProgress(videoPrecent);
                    videoView.setVisibility(View.GONE);
                    break;
                case 4:
                    pdfProgress.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    File file = (File) msg.obj;
                    showPdf(FilePreviewActivity.this, file);
                    break;
                case 5:
                    pdfProgress.setProgress((int) msg.obj);
                    break;
                case 6:
                    pdfProgress.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    Toast.makeText(FilePreviewActivity.this, "下载文件失败！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Set from each PDF progress report: a report of 0 makes it false and any later positive
     * report makes it true again. onSuccess only posts message 4 while it is true. It starts true,
     * so a download that reports no progress at all still opens.
     */
    public boolean downloading = true;

    public static Handler getHandler(FilePreviewActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_preview_layout);
        // Binding has to come before initTitle and loadIntentData, because both use the bound
        // views.
        ButterKnife.bind(this);
        initTitle();
        loadIntentData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The view is detached from dataLinear before it is stopped and destroyed.
            ViewParent viewParent = webView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public final void loadOfficeDocument(String urlStr) {
        // Built with the application context and inserted at index 0, so it sits ahead of
        // dataLinear's other children.
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        dataLinear.addView(webView, 0);
        webView.setHorizontalScrollBarEnabled(false);
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // The file URL is percent-encoded as one query value so its own ':', '/', '?' and '&'
        // cannot break the viewer address.
        String url = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(urlStr);
        webView.loadUrl(url);
    }

    /**
     * 播放视频
     */
    public void playVideo(String picturePath) {
        // picturePath is the absolute local path posted with message 1 once the download finished.
        Uri uri = Uri.parse(picturePath);
        MediaController mediaController = new MediaController(this);
        mediaController.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController);
        // Restarts playback on completion, so the video keeps looping while the screen is open.
        videoView.setOnCompletionListener(new FilePreviewActivity.VideoCompletionListener());
        videoView.setVideoURI(uri);
        videoView.start();

    }

    public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer onCompletion) {
            videoView.start();
        }
    }


    public void initTitle() {
        actionView.setText("文件预览");
    }

    /**
     * Either back id finishes the activity; any other id is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
        }
    }


    /**
     * Expects "filePath" to be a JSON object with an "urlStr" string. Bad JSON or a missing key is
     * only logged and no section is changed; a null or empty extra shows a toast instead.
     */
    public void loadIntentData() {
        String message = getIntent().getStringExtra("filePath");
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                String urlStr = jsonObject.getString("urlStr");
                // Anything not starting with "http" in any
                // case is treated as relative to apiHost, e.g. "/f/a.pdf" becomes apiHost +
                // "/f/a.pdf".
                if (!urlStr.toLowerCase().startsWith("http")) {
                    urlStr = ServerConfig.apiHost + urlStr;
                }
                // The type is the text after the last '.' of the last path segment, e.g.
                // ".../doc/report.v2.pdf" gives "pdf". A name with no dot yields the whole name.
                // Any query or fragment is dropped first, and the match ignores case.
                String[] strs = urlStr.split("[?#]")[0].split("/");
                String fileName = strs[strs.length - 1];
                String[] strs2 = fileName.toLowerCase().split("\\.");
                if ("pdf".equals(strs2[strs2.length - 1])) {
                    fileRelative.setVisibility(View.VISIBLE);
                    video_layout.setVisibility(View.GONE);
                    fileImage.setVisibility(View.GONE);
                    // The name taken from the URL is reused as the local file name that
                    // downloadPdf removes beforehand.
                    downloadPdf(urlStr, fileName);
                } else if ("xlsx".equals(strs2[strs2.length - 1])) {
                    fileRelative.setVisibility(View.GONE);
                    fileImage.setVisibility(View.GONE);
                    video_layout.setVisibility(View.GONE);
                    loadOfficeDocument(urlStr);
                } else if ("mp4".equals(strs2[strs2.length - 1])) {
                    fileRelative.setVisibility(View.GONE);
                    fileImage.setVisibility(View.GONE);
                    video_layout.setVisibility(View.VISIBLE);
                    // The video back button stays hidden for this screen.
                    video_back.setVisibility(View.GONE);
                    downloadVideo(urlStr);
                } else {
                    fileRelative.setVisibility(View.GONE);
                    fileImage.setVisibility(View.VISIBLE);
                    video_layout.setVisibility(View.GONE);
                    // Everything else, including names without a dot, is handed to Glide as an
                    // image straight from the URL with no local copy.
                    Glide.with(FilePreviewActivity.this).load(urlStr).into(fileImage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "文件地址为空", Toast.LENGTH_SHORT).show();
        }
    }

    public final void downloadVideo(String urlStr) {
        // Any earlier copy under external storage /lorrato is removed so playback uses the new
        // download. Its name comes from getFileNameFromUrl, while the PDF path uses the last URL
        // segment.
        File file = new File(Environment.getExternalStorageDirectory() + "/lorrato", FileDownloader.getInstance().getFileNameFromUrl(urlStr));
        if (file.exists()) {
            file.delete();
        }
        // Success, progress and failure post messages 1, 3 and 2 with the saved path, the percent
        // and nothing.
        FileDownloader.getInstance().download(urlStr + "", "lorrato", new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(File f) {
                String path = f.getAbsolutePath();
                getHandler(FilePreviewActivity.this).obtainMessage(1, path).sendToTarget();
            }

            @Override
            public void onProgress(int precent) {
                getHandler(FilePreviewActivity.this).obtainMessage(3, precent).sendToTarget();
            }

            @Override
            public void onFailure() {
                getHandler(FilePreviewActivity.this).obtainMessage(2).sendToTarget();
            }
        });

    }

    /**
     * 下载pdf
     */
    public void downloadPdf(String urlStr, String fileName) {
        // Removes any earlier copy of the same name in external storage /lorrato before the new
        // download starts.
        File file = new File(Environment.getExternalStorageDirectory() + "/lorrato", fileName);
        if (file.exists()) {
            file.delete();
        }
        FileDownloader.getInstance().download(urlStr, "lorrato", new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(File f) {
                // If the last progress report was 0, the finished file is not shown and the
                // progress ring stays up.
                if (downloading) {
                    getHandler(FilePreviewActivity.this).obtainMessage(4, f).sendToTarget();
                }
            }

            @Override
            public void onProgress(int precent) {
                // For example a report of 0 sets it false and a report of 35 sets it true.
                downloading = precent > 0;
                getHandler(FilePreviewActivity.this).obtainMessage(5, precent).sendToTarget();
            }

            @Override
            public void onFailure() {
                getHandler(FilePreviewActivity.this).obtainMessage(6).sendToTarget();
            }
        });
    }

    /**
     * Reached from handler message 4 after the PDF was saved.
     */
    public static void showPdf(FilePreviewActivity activity, File file) {
        activity.loadPdf(file);

    }

    public final void loadPdf(File file) {
        // The object returned for the file is set up by a chain of calls, with this activity
        // passed once under each of the three interfaces it implements; the no-argument call is
        // made last, after every setting.
        PDFView.c_2 configurator = pdfView.a(file);

        configurator.a(1);
        configurator.a((c_2) this);
        configurator.a((b_2) this);
        configurator.a((a_2) this);
        configurator.b(false);
        configurator.c(true);
        configurator.a(true);

        configurator.a();
    }


    /**
     * The three callbacks required by the implemented interfaces are empty, so calls to them have
     * no effect here.
     */
    @Override
    public void a(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void b(int currentPage, int pageCount) {

    }

    @Override
    public void l(int page) {

    }
}
