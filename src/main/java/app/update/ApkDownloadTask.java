package app.update;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

/**
 * Downloads the APK in the background via the system Download Manager.
 */
public class ApkDownloadTask implements Runnable {

    /**
     * Static and shared across instances; each createDownloadRequest overwrites it, so it holds
     * only the most recent file name.
     */
    public static String apkFileName = "";

    public Context context;
    public String url;
    public Handler handler;

    public ApkDownloadTask(Context context, String url, Handler handler) {
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    /**
     * Enqueues the download and monitors until completion.
     * @return the download ID from DownloadManager
     */
    public final long downloadApk() {
        // Blocks the calling thread until polling in doDownLoad ends, so this should run through
        // run() on a worker thread.
        DownloadManager manager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request downloadrequest = createDownloadRequest(url);
        long enqueue = manager.enqueue(downloadrequest);
        doDownLoad(enqueue,manager);
        return enqueue;
    }

    public final DownloadManager.Request createDownloadRequest(String url){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        // Timestamped name such as tdao1700000000000.apk, so repeated downloads get distinct files
        // in the app's external Downloads directory.
        ApkDownloadTask.apkFileName="tdao" + System.currentTimeMillis() + ".apk";
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, ApkDownloadTask.apkFileName);
        return request;
    }

    /**
     * Polls the download status and posts it to the handler until the download
     * succeeds, fails or an error occurs.
     */
    public final void doDownLoad(long downloadId, DownloadManager manager){

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        boolean state = true;
        // The loop does not sleep between queries. It stops on FAILED or SUCCESSFUL, when any
        // exception breaks out, or when a query finds no row, in which case it posts nothing.
        while (state) {
            try {
                Cursor cur = manager.query(query);
                if (cur != null && cur.moveToFirst()) {

                    switch (cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_PAUSED:
                            Message pausedMsg = handler.obtainMessage(DownloadManager.STATUS_PAUSED);
                            pausedMsg.sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Message pendingMsg = handler.obtainMessage(DownloadManager.STATUS_PENDING);
                            pendingMsg.sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int total = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int currentProgress = cur.getInt(cur.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Float division before scaling: 512 of 2048 bytes gives 25. No
                            // percentage is posted while the total is unknown (-1) or zero.
                            if (total <= 0) {
                                break;
                            }
                            int pro = (int) ((float) currentProgress / total * 100);
                            // The percentage travels in msg.obj as a boxed Integer. msg.what is
                            // always the DownloadManager status constant.
                            Message progressMsg = handler.obtainMessage(DownloadManager.STATUS_RUNNING,pro);
                            progressMsg.sendToTarget();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            Message failMsg = handler.obtainMessage(DownloadManager.STATUS_FAILED);
                            failMsg.sendToTarget();
                            state=false;
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Message finishMsg = handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL);
                            finishMsg.sendToTarget();
                            state=false;
                            break;
                    }
                } else {
                    state = false;
                }
                if (cur != null) {
                    cur.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public void run() {
        downloadApk();
    }
}
