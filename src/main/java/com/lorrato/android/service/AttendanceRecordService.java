/*
 * Uploads locally stored attendance clock records, one at a time, in the background. The records
 * are kept as a JSON array under "json" in the "clockList" preferences. Each start that finds no
 * chain running loads them, keeps today's records whose photo file still exists, and writes that
 * list back. It then runs a chain per record: compress the photo, upload it with OssUploader, and
 * submit the record with the photo URL through AttendanceApi. Handler messages drive the chain: 2
 * carries the compressed file, 1 moves on after a submit, and 0 ends the run.
 */
package com.lorrato.android.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lorrato.android.entity.ClockInfoVo;

import app.api.AttendanceApi;
import app.calendar.CalendarUtil;
import app.http.callback.HttpCallback;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.util.DateFormatUtils;
import app.util.ImageCompressor;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRecordService extends Service implements HttpCallback {

    /**
     * Filled by loadClocks from storage; it is cleared before each load, so it never holds records
     * from an earlier start.
     */
    public ArrayList<ClockInfoVo> cachedClocks = new ArrayList<>();
    /**
     * Upload queue, whose head is the record in progress; the head is removed only when message 1
     * arrives after a submit with code 1.
     */
    public ArrayList<ClockInfoVo> pendingClocks;
    public AttendanceApi recordSubmitter;
    public OssUploader uploader;
    /**
     * Record being processed; a non-null value is what onStartCommand reads as a chain still
     * running, and message 0 resets it to null.
     */
    public ClockInfoVo currentClock;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recordSubmitter = new AttendanceApi();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A chain from an earlier start is still running; let it finish.
        if (currentClock != null)
            return super.onStartCommand(intent, flags, startId);
        loadClocks();
        String todayString = CalendarUtil.getCurrentYear() + ":" + CalendarUtil.getCurrentMonth()
                + ":" + CalendarUtil.getToday() + " 00:00";
        // Start of today, parsed from a "year:month:day 00:00" string; each record's time string
        // is compared against it as a number.
        long todayStart = Long.valueOf(DateFormatUtils.parseColonMinuteToSeconds(todayString, ""));

        // The list is rebuilt on every start that finds no chain running. Older records and records whose photo is gone are
        // removed from storage when it is written back below.
        pendingClocks = new ArrayList<>();

        // only today's records whose photo file still exists are uploaded
        for (ClockInfoVo clock : cachedClocks) {
            // Records with an empty time are skipped, as are those older than todayStart.
            if (!TextUtils.isEmpty(clock.getTime()) && Long.valueOf(clock.getTime()) >= todayStart) {
                String path = clock.getPhotoPath();
                if (!TextUtils.isEmpty(path) && fileExists(path))
                    pendingClocks.add(clock);
            }
        }

        // The uploader is created once per service instance and reused by later starts. A failed
        // upload posts 0 and ends the run. A successful one submits currentClock with the bucket
        // URL joined to the returned object name.
        if (uploader == null) {
            uploader = new OssUploader(this);
            uploader.setUploadCallback(new OssUploader.UploadCallback() {
                @Override
                public void onFailure2() {
                    Log.i("attendanceService", "fail");
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onSuccess2(String name) {
                    submitRecord(currentClock, ServerConfig.ossBucketUrl + name);
                    Log.i("attendanceService", ServerConfig.ossBucketUrl + name);
                }
            });
        }

        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("clockList", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writing the filtered queue back is what removes old or photo-less records from storage.
        editor.putString("json", toJson(pendingClocks));
        editor.commit();

        Log.i("attendanceService", toJson(pendingClocks));

        // With an empty queue the service stops at once, and currentClock stays null so the next
        // start rebuilds the queue.
        if (!pendingClocks.isEmpty()) {
            ClockInfoVo clock = pendingClocks.get(0);
            uploadPhoto(clock);
        } else
            stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }

    public Boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * Sets currentClock before compression so the upload callback can find the record later. The
     * compressed copy is named after the last path segment, so "/a/b/img.jpg" gives "img.jpg"; its
     * saved path comes back through message 2.
     */
    public void uploadPhoto(ClockInfoVo clock) {
        currentClock = clock;
        String photoPath = clock.getPhotoPath();
        if (!TextUtils.isEmpty(photoPath)) {
            String[] ss = photoPath.split("/");
            if (ss.length > 0)
                ImageCompressor.compressAndSave(photoPath, ss[ss.length - 1],
                        new ImageCompressor.OnImageSavedListener() {
                            @Override
                            public void onImageSaved(String filePath) {
                                handler.obtainMessage(2, filePath).sendToTarget();
                            }
                        });
        }
    }

    /**
     * A type of "1" goes to attendanceClock with an extra "0" argument. Any other type, including
     * null, goes to attendanceOutClock. Both report back to this service's HttpCallback methods.
     */
    public void submitRecord(ClockInfoVo clock, String path) {
        if ("1".equals(clock.getType())) {
            recordSubmitter.attendanceClock(clock.getMac(), clock.getType(), clock.getName(),
                    String.valueOf(clock.getLon()), String.valueOf(clock.getLat()),
                    clock.getAttendanceWifiId(), clock.getAttendanceAddressId(), path,
                    clock.getMemos(), clock.getTime(), "0", this);
        } else {
            recordSubmitter.attendanceOutClock(clock.getMac(), clock.getType(),
                    clock.getName(), String.valueOf(clock.getLon()),
                    String.valueOf(clock.getLat()), clock.getAttendanceWifiId(),
                    clock.getAttendanceAddressId(), path, clock.getMemos(),
                    clock.getTime(), this);
        }
    }

    /**
     * Each array element is turned back into a ClockInfoVo by Gson. A JSONException keeps whatever
     * records were added before it and returns the partial list.
     */
    public ArrayList<ClockInfoVo> loadClocks() {
        cachedClocks.clear();
        final SharedPreferences sharedPreferences = getSharedPreferences("clockList",
                Context.MODE_PRIVATE);
        String jsonArrayString = sharedPreferences.getString("json", "");
        if (!TextUtils.isEmpty(jsonArrayString)) {
            JSONArray jsonArray;
            Gson gson;
            try {
                jsonArray = new JSONArray(jsonArrayString);
                gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    ClockInfoVo clock = gson.fromJson(object.toString(), ClockInfoVo.class);
                    cachedClocks.add(clock);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedClocks;
    }

    /**
     * Only these eight fields are stored, so a record reloaded by loadClocks carries no
     * attendanceWifiId or attendanceAddressId.
     */
    public String toJson(ArrayList<ClockInfoVo> clocks) {

        JSONArray array = new JSONArray();

        for (ClockInfoVo clock : clocks) {

            JSONObject object = new JSONObject();
            try {
                object.put("mac", clock.getMac());
                object.put("type", clock.getType());
                object.put("name", clock.getName());
                object.put("lon", clock.getLon());
                object.put("lat", clock.getLat());
                object.put("photoPath", clock.getPhotoPath());
                object.put("memos", clock.getMemos());
                object.put("time", clock.getTime());

                array.put(object);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return array.toString();

    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Drops the finished head and persists the shorter queue, so a later start does
                // not resend it. It then compresses the next record, or posts 0 when none remain.
                case 1:
                    Log.i("todaylist", currentClock.getPhotoPath());
                    if (!pendingClocks.isEmpty()) {
                        pendingClocks.remove(0);
                        final SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("clockList", Context.MODE_PRIVATE);
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("json", toJson(pendingClocks));
                        editor.commit();
                        if (!pendingClocks.isEmpty()) {
                            ClockInfoVo clock = pendingClocks.get(0);
                            uploadPhoto(clock);
                        } else
                            handler.sendEmptyMessage(0);
                    }
                    break;
                // Clearing currentClock lets the next onStartCommand rebuild the queue and start a
                // new chain.
                case 0:
                    Log.i("todaylist", "stopSelf");
                    currentClock = null;
                    stopSelf();
                    break;

                // msg.obj is the compressed file path posted from uploadPhoto's listener.
                case 2:
                    Log.i("attendanceService", "COMPRESS_SUCCESS");
                    uploader.uploadImage((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * A reply whose code is 1 advances the queue and any other code ends the run. A reply that is
     * not valid JSON posts no message.
     */
    @Override
    public void onSuccess(String result) {
        try {
            JSONObject responseObject = new JSONObject(result);
            int code = responseObject.optInt("code");
            if (code == 1) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure ends the run; the failed record stays at the queue head in storage for the next
     * start.
     */
    @Override
    public void onFailure(String message) {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onFinish() {
        handler.sendEmptyMessage(0);
    }
}
