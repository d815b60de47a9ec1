/*
 * download builds the target file from dirName and the URL's last segment, then enqueues the
 * request on the shared OkHttp client. The response is streamed to the file in 8 KB chunks with
 * percent updates. Each outcome ends in onFailure, or in onProgress(100) followed by onSuccess.
 */
package app.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL into a folder on shared storage, reporting progress in percent. The listener is
 * called on OkHttp's worker thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(int percent);

        void onFailure();
    }

    public static volatile FileDownloader instance;
    /**
     * Reuses the client from HttpClientHolder, so downloads share its connection pool with the
     * other requests built on it.
     */
    public final OkHttpClient client = HttpClientHolder.getInstance().getClient();

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    /** The last segment of the URL, e.g. "a.pdf" for "http://host/f/a.pdf". */
    public String getFileNameFromUrl(String url) {
        // A URL without '/' is returned whole, since lastIndexOf gives -1.
        return url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
    }

    /** Saves url as external storage/dirName/getFileNameFromUrl(url). */
    public void download(String url, String dirName, final DownloadListener listener) {
        final File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        final File file = new File(dir, getFileNameFromUrl(url));
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            // An unparseable URL fails at once on the caller's thread, not on OkHttp's.
            listener.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx status or a missing body closes the response and reports failure
                    // before the folder or file is created.
                    response.close();
                    listener.onFailure();
                    return;
                }
                if (!dir.exists()) dir.mkdirs();
                // contentLength is -1 when the server sends no length; percent then stays 0 until
                // the final 100.
                long total = body.contentLength();
                long done = 0;
                int last = -1;
                try (InputStream in = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        os.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only changed values below 100 are sent, so 51200 of 204800 bytes reports
                        // 25 once; 100 is sent once, after the streams close.
                        if (percent != last && percent < 100) {
                            last = percent;
                            listener.onProgress(percent);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partial file is deleted so that a failed download leaves nothing at the
                    // target path.
                    file.delete();
                    listener.onFailure();
                    return;
                } finally {
                    // Runs on every exit from the try, including the IOException return, so the
                    // connection is released before the listener hears of success.
                    response.close();
                }
                listener.onProgress(100);
                listener.onSuccess(file);
            }
        });
    }
}
