/*
 * Drives the notice, file-preview, video and media-picker screens under Robolectric and reads
 * their views and the intents they start. Asynchronous work is awaited by until, which advances
 * the paused main looper and sleeps so network threads can finish, and open waits for the first
 * layout before anything is touched. Files come from the replacement server over OkHttp, and the
 * object store is filled by PUT uploads. For the picker, DeviceMedia stands in for the system
 * media provider on an in-memory SQLite database, which deviceMedia fills with PNG copies and one
 * video row.
 */
package com.lorrato.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrato.android.activity.FilePreviewActivity;
import com.lorrato.android.activity.ImagePickerActivity;
import com.lorrato.android.activity.MainActivity;
import com.lorrato.android.activity.NoticeActivity;
import com.lorrato.android.activity.NoticeDetailActivity;
import com.lorrato.android.activity.PhotoViewActivity;
import com.lorrato.android.activity.TransitionActivity;
import com.lorrato.android.activity.VideoViewActivity;
import com.lorrato.android.entity.NoticeVo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.network.ServerConfig;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {

    @After
    public void endCalls() { AppServers.endCalls(); }

    @Before
    public void startServers() {
        // the native-graphics test shares the servers another sandbox started, so that one's setting stays put
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY || System.getProperty("app.server") == null)
            AppServers.start();
    }

    /** Runs the main looper, its clock, frames and delayed work included, until the condition holds (10 s bound). */
    static boolean until(BooleanSupplier done) throws Exception {
        // The deadline uses the real clock, so time advanced on the looper does not use it up.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            // Each round moves the looper's clock 20 ms, running posted and delayed tasks and
            // frames due by then, then sleeps 10 ms of real time for background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Checked once more so a condition met during the last round still counts.
        return done.getAsBoolean();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        T activity = StartJobsTest.open(type, intent);
        // Width turns positive only after the first layout pass; before it lists have no rows and
        // touches have no target.
        until(() -> activity.getWindow().getDecorView().getWidth() > 0);
        return activity;
    }

    static Intent next(Activity from, Class<?> type) {
        // Reads the last intent the activity started and fails if it names another screen.
        Intent intent = StartJobsTest.nextScreen(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View row(RecyclerView list, int position) throws Exception {
        // The holder exists only once the list has laid out the scrolled-to row, hence the wait.
        list.scrollToPosition(position);
        assertTrue(until(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Response http(Request.Builder request) throws Exception {
        // Synchronous; the caller owns the response and must close it.
        return new OkHttpClient().newCall(request.build()).execute();
    }

    /** What the replacement server serves at path. */
    static byte[] served(String path) throws Exception {
        // Resolves path against the API host and returns the whole body, closing the response.
        try (Response r = http(new Request.Builder().url(ServerConfig.apiHost + path))) {
            return r.body().bytes();
        }
    }

    /** Stores bytes in the object store, as an upload does. */
    static void upload(String url, byte[] body) throws Exception {
        // A PUT with no media type; the response is closed unread.
        http(new Request.Builder().url(url).put(RequestBody.create(null, body))).close();
    }

    static Intent preview(String url) throws Exception {
        // The preview reads its URL from the urlStr key of a JSON string extra.
        return new Intent(RuntimeEnvironment.getApplication(), FilePreviewActivity.class)
                .putExtra("filePath", new JSONObject().put("urlStr", url).toString());
    }

    static File stored(String name) {
        // Where the preview and video screens keep downloads, as the assertions compare:
        // /files/handbook.pdf lands in handbook.pdf here.
        return new File(Environment.getExternalStorageDirectory(), "lorrato/" + name);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theHomeCardOpensTheNoticeListWhichPagesSearchesRefreshesAndMarksRead() throws Exception {
        MainActivity main = StartJobsTest.open(MainActivity.class, StartJobsTest.logIn("13800000002", "Staff#2024a"));
        assertTrue(until(() -> main.findViewById(R.id.homepage_style1_notice) != null));
        View card = main.findViewById(R.id.homepage_style1_notice);
        while (card.getId() != R.id.root_view) card = (View) card.getParent();
        card.performClick();
        NoticeActivity list = open(NoticeActivity.class, next(main, NoticeActivity.class));
        RecyclerView rows = list.recyclerView;
        // The first page holds 11 notices; scrolling to the last row loads the next page, adding 2
        // for 13.
        assertTrue(until(() -> list.notices.size() == 11));
        assertEquals("技术部考勤制度更新", text(row(rows, 0), R.id.notice_title));
        assertEquals("自3月起技术部迟到10分钟内不计迟到。", text(row(rows, 0), R.id.notice_content));

        rows.smoothScrollToPosition(10);
        assertTrue(until(() -> list.notices.size() == 13));
        assertEquals("年会节目征集", text(row(rows, 11), R.id.notice_title));

        // A keyword narrows the list to 2 notices; clearing it brings back the first page of 11.
        list.searchEdit.setText("考勤");
        assertTrue(until(() -> list.notices.size() == 2));
        assertEquals("技术部考勤制度更新", text(row(rows, 0), R.id.notice_title));
        list.searchEdit.setText("");
        assertTrue(until(() -> list.notices.size() == 11));

        NoticeVo opened = list.notices.get(0);
        // The unread mark shows before opening; the row passes its NoticeVo itself, id 3, to the
        // detail.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.notice_status).getVisibility());
        row(rows, 0).performClick();
        assertEquals("3", ((NoticeVo) next(list, NoticeDetailActivity.class).getSerializableExtra("notice")).getId());

        // Refreshing replaces the list objects, so a new object at row 0 shows the reload arrived;
        // the opened notice now comes back read with its mark hidden, while row 1 keeps its mark.
        pullDown(list.pullToRefreshList);
        assertTrue(until(() -> list.notices.get(0) != opened));
        assertEquals("1", list.notices.get(0).getIsRead());
        assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.notice_status).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.notice_status).getVisibility());
    }

    /** A finger pulling the list down from its top and letting go. */
    static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // Starts 40 px below the top, moves down 20, 40 and 300 px with rising event times, and
        // releases 300 px lower.
        float x = view.getWidth() / 2f, y = 40;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy : new int[] {20, 40, 300}) view.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 300, 0));
    }

    @Test
    public void aNoticeShowsItsHtmlBodyAndItsAttachmentOpensThePreview() throws Exception {
        StartJobsTest.logIn("13800000001", "Leader#2024");
        NoticeActivity list = open(NoticeActivity.class, null);
        assertTrue(until(() -> list.notices.size() == 11));
        row(list.recyclerView, 1).performClick();
        NoticeDetailActivity detail = open(NoticeDetailActivity.class, next(list, NoticeDetailActivity.class));
        assertEquals("员工手册（2025版）", detail.notice_title.getText().toString());
        assertEquals("王磊", detail.notice_name.getText().toString());
        // The body is loaded into the web view as data, so its text is searched in what was
        // loaded.
        assertTrue(shadowOf(detail.webView).getLastLoadData().data.contains("新版员工手册已发布，请查看附件。"));
        assertEquals("1", detail.notice_enclosure.getText().toString());
        View attachment = detail.attach_linear.getChildAt(0);
        assertEquals("员工手册.pdf", text(attachment, R.id.attach_name));
        attachment.performClick();
        Intent preview = next(detail, FilePreviewActivity.class);
        // The attachment URL reaches the preview as given, relative to the server.
        assertEquals("/files/handbook.pdf", new JSONObject(preview.getStringExtra("filePath")).getString("urlStr"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPdfIsDownloadedFromItsRelativeUrlAndShownPageByPage() throws Exception {
        FilePreviewActivity preview = open(FilePreviewActivity.class, preview("/files/handbook.pdf"));
        // Done when the progress bar is hidden and the page view has been laid out.
        assertTrue(until(() -> preview.pdfProgress.getVisibility() == View.GONE && preview.pdfView.getWidth() > 0));
        assertEquals("文件预览", preview.actionView.getText().toString());
        // The saved copy must match the server's bytes exactly.
        assertArrayEquals(served("/files/handbook.pdf"), Files.readAllBytes(stored("handbook.pdf").toPath()));
        Bitmap first = drawn(preview.pdfView);
        assertTrue(ink(first) > 50);

        // A 200 px upward drag over 20 ms moves the document so another part is drawn.
        long t = SystemClock.uptimeMillis();
        float x = preview.pdfView.getWidth() / 2f;
        preview.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        preview.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 200, 0));
        preview.pdfView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, 100, 0));
        Bitmap second = drawn(preview.pdfView);
        assertTrue(ink(second) > 50);
        // Both renderings carry text yet differ, showing the view moved rather than went blank.
        assertFalse(first.sameAs(second));
    }

    static Bitmap drawn(View view) {
        // ARGB_8888 so each pixel's alpha and colour channels can be read by ink.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Dark pixels: the page's text. */
    static int ink(Bitmap bitmap) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int p = bitmap.getPixel(x, y);
                // Counts opaque pixels, alpha above 200, whose three channels are all under 100,
                // so white page and transparent background are left out.
                if (Color.alpha(p) > 200 && Color.red(p) < 100 && Color.green(p) < 100 && Color.blue(p) < 100) n++;
            }
        return n;
    }

    @Test
    public void thePreviewPicksItsViewerByExtensionAndSaysWhenADownloadFails() throws Exception {
        FilePreviewActivity sheet = open(FilePreviewActivity.class, preview("/files/report.xlsx"));
        // Office files go to an online viewer with the absolute, encoded file URL as src; the
        // local file and video areas stay hidden.
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(ServerConfig.apiHost + "/files/report.xlsx"),
                shadowOf(sheet.webView).getLastLoadedUrl());
        assertEquals(View.GONE, sheet.fileRelative.getVisibility());
        assertEquals(View.GONE, sheet.video_layout.getVisibility());
        // An upper-case extension followed by a query still picks that viewer, and the query stays
        // inside the encoded URL.
        FilePreviewActivity upper = open(FilePreviewActivity.class, preview("/files/REPORT.XLSX?v=2"));
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(ServerConfig.apiHost + "/files/REPORT.XLSX?v=2"),
                shadowOf(upper.webView).getLastLoadedUrl());

        // The video is put in the object store first so the preview can download it to local
        // storage and play that file.
        upload(ServerConfig.ossBucketUrl + "pictures/clip.mp4", "clip".getBytes());
        FilePreviewActivity video = open(FilePreviewActivity.class, preview(ServerConfig.ossBucketUrl + "pictures/clip.mp4"));
        assertTrue(until(() -> stored("clip.mp4").getAbsolutePath().equals(shadowOf(video.videoView).getVideoURIString())));
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        assertEquals(View.GONE, video.videoProgress.getVisibility());
        // Pausing and then firing completion shows playback restarts after the end.
        video.videoView.pause();
        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());

        FilePreviewActivity image = open(FilePreviewActivity.class, preview("/files/avatar.png"));
        assertEquals(View.VISIBLE, image.fileImage.getVisibility());
        assertTrue(until(() -> image.fileImage.getDrawable() != null));
        assertEquals(View.GONE, image.fileRelative.getVisibility());

        // A path the server does not hold ends in a failure toast with the progress bar hidden.
        FilePreviewActivity missing = open(FilePreviewActivity.class, preview("/files/missing.pdf"));
        assertTrue(until(() -> "下载文件失败！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, missing.pdfProgress.getVisibility());
    }

    @Test
    public void theChatVideoIsCachedPlayedInALoopAndDownloadedAgainAfterAnError() throws Exception {
        String url = ServerConfig.ossBucketUrl + "pictures/1700000000001.mp4";
        // The cache file is named after the URL's last segment.
        File cached = stored("1700000000001.mp4");
        upload(url, "first cut".getBytes());
        grantStorage();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class).putExtra("uri", url);
        VideoViewActivity player = open(VideoViewActivity.class, chat);
        assertTrue(until(() -> cached.getAbsolutePath().equals(shadowOf(player.videoView).getVideoURIString())));
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        player.videoView.pause();
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());

        upload(url, "second cut".getBytes());
        // New content on the server is not fetched on a second open: the cached first cut still
        // plays.
        VideoViewActivity again = open(VideoViewActivity.class, chat);
        assertTrue(until(() -> cached.getAbsolutePath().equals(shadowOf(again.videoView).getVideoURIString())));
        assertEquals("first cut", new String(Files.readAllBytes(cached.toPath())));

        // A play error starts a fresh download: the progress bar shows until the file holds the
        // second cut, then playing restarts.
        shadowOf(again.videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, again.progressBar.getVisibility());
        assertTrue(until(() -> cached.exists() && again.progressBar.getVisibility() == View.GONE));
        assertEquals("second cut", new String(Files.readAllBytes(cached.toPath())));
        assertEquals(ShadowVideoView.START, shadowOf(again.videoView).getCurrentVideoState());

        shadowOf(again.videoView).getOnErrorListener().onError(null, 1, 0); // the new copy can't be played either
        // A second error ends with a toast and a hidden progress bar.
        assertEquals("视频失效", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.progressBar.getVisibility());
    }

    /** The device's media store, as the system's media provider keeps it. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Lives as long as the provider; create(null) makes an in-memory database, so each
         * registration starts empty.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Column names match the MediaStore constants deviceMedia writes.
            db.execSQL("create table images (_id integer primary key, _data text, _display_name text, date_added integer, _size integer)");
            db.execSQL("create table video (_id integer primary key, _data text, _display_name text, duration integer)");
            return true;
        }

        static String table(Uri uri) {
            // The second path segment names the table: the external images URI,
            // external/images/media, gives images, and the video URI gives video.
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Grouping and having stay null; projection, selection and order pass straight to
            // SQLite.
            return db.query(table(uri), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the given URI with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "vnd.android.cursor.dir/" + table(uri);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }
    }

    /** Saves count images (a PNG each, the newest last) and one five-second video on the device; returns the image paths. */
    static String[] deviceMedia(int count) throws Exception {
        // Registers the provider under the media authority so resolver calls on MediaStore URIs
        // reach it.
        Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // Each image is a copy of the server's avatar PNG, so it decodes as a real picture.
        byte[] png = served("/files/avatar.png");
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "IMG_" + i + ".png");
            Files.write(file.toPath(), png);
            paths[i] = file.getAbsolutePath();
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, paths[i]);
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // Rising DATE_ADDED makes the last saved image the newest.
            row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000 + i);
            row.put(MediaStore.Images.Media.SIZE, png.length);
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.VideoColumns.DATA, new File(dir, "VID_0.mp4").getAbsolutePath());
        video.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, "VID_0.mp4");
        // Duration in milliseconds: 5000 shows as 00:05.
        video.put(MediaStore.Video.VideoColumns.DURATION, 5000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        grantStorage();
        return paths;
    }

    static ImagePickerActivity picker(int from) throws Exception {
        // from 0 lists images and 1 videos, as the titles asserted below show.
        return open(ImagePickerActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class).putExtra("from", from));
    }

    static View cell(ImagePickerActivity picker, int position) {
        // Builds a fresh cell with no view to reuse, so any position can be clicked whether or not
        // the grid has shown it.
        return picker.adapter.getView(position, null, picker.imageGrid);
    }

    @Test
    public void thePickerListsTheDevicesImagesOrVideosAndReturnsTheChosenPaths() throws Exception {
        String[] images = deviceMedia(3);
        ImagePickerActivity picker = picker(0);
        assertEquals("请选择图片", picker.settingAction.getText().toString());
        assertEquals(3, picker.adapter.getCount());
        // Newest first, so images[2], saved last, heads the list.
        assertEquals(images[2], picker.photos.get(0).getPath());
        cell(picker, 0).findViewById(R.id.select_status).performClick();
        cell(picker, 2).findViewById(R.id.select_status).performClick();
        assertEquals("2/9发送", picker.sendButton.getText().toString());
        picker.sendButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Paths come back in the order picked, cell 0 (images[2]) before cell 2 (images[0]), under
        // the key reslut_path as spelled.
        assertEquals(List.of(images[2], images[0]), shadowOf(picker).getResultIntent().getStringArrayListExtra("reslut_path"));

        ImagePickerActivity videos = picker(1);
        assertEquals("请选择视频", videos.settingAction.getText().toString());
        assertEquals(1, videos.adapter.getCount());
        assertEquals("00:05", text(cell(videos, 0), R.id.video_time));
        assertEquals(View.VISIBLE, cell(videos, 0).findViewById(R.id.video_bg).getVisibility());
    }

    @Test
    public void thePickerTakesAtMostNine() throws Exception {
        deviceMedia(10);
        ImagePickerActivity picker = picker(0);
        // The tenth pick is refused with a toast and stays unchecked.
        for (int i = 0; i < 10; i++) cell(picker, i).findViewById(R.id.select_status).performClick();
        assertEquals("最多选择9张", ShadowToast.getTextOfLatestToast());
        assertEquals("9/9发送", picker.sendButton.getText().toString());
        assertFalse(picker.photos.get(9).getChecked());
        // Unchecking one frees a slot, so the tenth can then be checked.
        cell(picker, 0).findViewById(R.id.select_status).performClick();
        assertEquals("8/9发送", picker.sendButton.getText().toString());
        cell(picker, 9).findViewById(R.id.select_status).performClick();
        assertEquals("9/9发送", picker.sendButton.getText().toString());
        assertTrue(picker.photos.get(9).getChecked());
    }

    @Test
    public void theViewersShowTheImageOrVideoTheyAreGiven() throws Exception {
        String[] images = deviceMedia(1);
        ImagePickerActivity picker = picker(0);
        // Tapping the picture rather than the check mark opens the viewer with the file path as
        // uri.
        cell(picker, 0).findViewById(R.id.img_id).performClick();
        TransitionActivity image = open(TransitionActivity.class, next(picker, TransitionActivity.class));
        assertEquals(images[0], image.getIntent().getStringExtra("uri"));
        assertTrue(until(() -> image.transitionImage.getDrawable() != null));
        assertEquals(View.GONE, image.videoView.getVisibility());

        ImagePickerActivity videos = picker(1);
        cell(videos, 0).findViewById(R.id.img_id).performClick();
        TransitionActivity video = open(TransitionActivity.class, next(videos, TransitionActivity.class));
        assertEquals(View.VISIBLE, video.videoView.getVisibility());
        assertEquals(View.GONE, video.transitionImage.getVisibility());
        // The video row's path reaches the viewer and plays; cancel closes the viewer.
        assertTrue(shadowOf(video.videoView).getVideoURIString().endsWith("DCIM/VID_0.mp4"));
        assertEquals(ShadowVideoView.START, shadowOf(video.videoView).getCurrentVideoState());
        video.cancelButton.performClick();
        assertTrue(video.isFinishing());

        PhotoViewActivity photo = open(PhotoViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("uri", ServerConfig.apiHost + "/files/avatar.png"));
        assertTrue(until(() -> photo.pvPhotoview.getDrawable() != null));
        // A tap anywhere on the photo viewer's root closes it.
        photo.photoRoot.performClick();
        assertTrue(photo.isFinishing());
    }
}
