/*
 * Runs the daily attendance punch screen. Through the presenter it fetches the schedule, today's
 * records, the allowed Wi-Fi list and the allowed location range, then combines them with the
 * device's current BSSID and an AMap location fix to decide whether the punch button submits a
 * fixed-point punch or opens the map screen for field check-in. The ClockView callbacks store
 * results in shared fields and post view updates with runOnUiThread, and updateClockState waits
 * until both wifiLoaded and locationLoaded are true. A Handler drives a one-second clock tick, a
 * three-second Wi-Fi recheck and a twelve-second location refresh. Submitting needs a device uuid,
 * which is loaded or created through a storage-permission step before doClock sends the punch.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.lorrato.android.R;
import com.lorrato.android.entity.ClockBatchVo;
import com.lorrato.android.entity.ClockRecordOutVo;
import com.lorrato.android.entity.ClockRecordVo;
import com.lorrato.android.entity.LocRangeVo;
import com.lorrato.android.entity.WifoInfoVo;

import app.base.MvpActivity;
import app.calendar.CalendarUtil;
import app.dialog.CommonAlertDialog;
import app.dialog.ImageDialog;
import app.dialog.SingleDialog;
import app.presenter.ClockPresenter;
import app.util.AppUtils;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.util.DevSettingsChecker;
import app.util.DialogManager;
import app.util.FileUtils;
import app.util.LocationUtils;
import app.util.NetworkUtils;
import app.util.UuidStore;
import app.view.ClockView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own ClockView, so the presenter built in createPresenter reports the schedule,
 * records, Wi-Fi list, location range and punch results back through the override methods further
 * down. All state lives in public fields shared by the click handler, the Handler loops and those
 * callbacks.
 */
public class AttendanceActivity extends MvpActivity<ClockView,ClockPresenter> implements ClockView{
    //当前签到方式，1外勤签到，0定点签到
    public @BindView(R.id.empty_view)
    ImageView empty_view;
    /**
     * Set only by updateClockState: 0 when the fixed-point checks pass or no restriction applies,
     * 1 when the device is outside the configured Wi-Fi or range. onClick reads it to choose
     * between submitting a punch and opening the map screen.
     */
    public int clockMode = 0;
    public @BindView(R.id.att_time)
    TextView attTime;
    public @BindView(R.id.clockin_schedule)
    TextView mClockinSchedule;
    public @BindView(R.id.clockoff_schedule)
    TextView mClockoffSchedule;
    public @BindView(R.id.clockin_status_img)
    ImageView mClockinStatusImg;
    public @BindView(R.id.clockoff_status_img)
    ImageView mClockoffStatusImg;
    public @BindView(R.id.clockin_stauts_tag)
    TextView mClockinStatusTag;
    public @BindView(R.id.clockin_time)
    TextView mClockinTime;
    public @BindView(R.id.clockoff_stauts_tag)
    TextView mClockoffStautsTag;
    public @BindView(R.id.clockoff_time)
    TextView mClockoffTime;
    public @BindView(R.id.att_clockin)
    LinearLayout mAttClockin;
    public @BindView(R.id.att_clockoff)
    LinearLayout mAttClockoff;
    public @BindView(R.id.attendance_right)
    TextView attendance_right;
    public @BindView(R.id.att_clock_time)
    TextView mClockBtnTime;
    public @BindView(R.id.att_clock_style)
    TextView mClockStyle;
    public @BindView(R.id.wifi_clock)
    LinearLayout wifi_clock;
    public @BindView(R.id.location_clock)
    LinearLayout location_clock;
    public @BindView(R.id.clock_beyond)
    LinearLayout mClockBeyond;
    public @BindView(R.id.att_clock_btn)
    LinearLayout attClockBtn;
    public @BindView(R.id.wifi_img)
    ImageView wifiImg;
    public @BindView(R.id.wifi_name)
    TextView wifiName;
    public @BindView(R.id.wifi_status)
    TextView wifiStatus;
    public @BindView(R.id.wifi_check)
    TextView wifiCheck;
    public @BindView(R.id.wifi_photo)
    TextView wifiPhoto;
    public @BindView(R.id.location_name)
    TextView locationName;
    public @BindView(R.id.location_status)
    TextView locationStatus;
    public @BindView(R.id.location_check)
    TextView locationCheck;
    public @BindView(R.id.location_photo)
    TextView locationPhoto;
    public @BindView(R.id.location_img)
    ImageView locationImg;
    public @BindView(R.id.addr_loc)
    TextView addr_loc;
    /**
     * Created lazily the first time onClockSaved runs and reused afterwards; its only button just
     * dismisses it.
     */
    public SingleDialog illegalDialog;

    /**
     * The SSID is kept with its surrounding quotes stripped for display, while matching against
     * the allowed list uses the BSSID.
     */
    public String wifiSsid; public String wifiBssid;

    /**
     * Device identifier sent with every punch. While it is empty, clock() takes the
     * storage-permission path to load or create one instead of submitting.
     */
    public String uuid;
    /**
     * Recomputed in doClock just before each submission: "1" when developer settings or mock
     * locations are enabled, otherwise "0".
     */
    public String clockType="0";

    /**
     * Schedule and server time for today, set by the presenter callback. It is null until that
     * callback arrives, and several click paths do nothing while it is null.
     */
    public ClockBatchVo clockBatch;
    /**
     * Today's record. A non-empty clock-in time switches the button label to clock-off and marks
     * the photo punch as an end-of-day one.
     */
    public ClockRecordVo clockRecord;
    //当前时间毫秒数
    public long currentTime = 0;
    /**
     * Last fix delivered by the listener. It is kept even when it carries a non-zero error code,
     * so updateLocationView and the retry button can inspect that code.
     */
    public AMapLocation currentLocation;
    /**
     * Allowed attendance area; null or an empty address id means location is not restricted.
     */
    public LocRangeVo locRange;
    /**
     * Three self-repeating loops share this Handler on the main thread: what 0 advances the
     * displayed clock every second, what 1 rechecks Wi-Fi every three seconds, and what 2 requests
     * a new fix every twelve seconds. Each case reposts its own message, so a loop runs until
     * onStop or onDestroy removes it.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Time advances from the server value loaded in showClockBatch rather than
                    // from the device clock, so the displayed and checked times follow the server.
                    // For example, a server time of 1000 seconds becomes 1000000 ms and reads
                    // 1003000 ms after three ticks.
                    currentTime += 1000;
                    String timeStr = DateFormatUtils.formatTimestamp(String.valueOf(currentTime), "HH:mm:ss");
                    mClockBtnTime.setText(timeStr);
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 1://刷新wifi
                    refreshWifi();
                    // Started only from showWifiList when the allowed list is not empty;
                    // refreshWifi itself does nothing to the match until wifiLoaded is true.
                    handler.sendEmptyMessageDelayed(1, 3000);
                    break;
                case 2://刷新gps
                    startLocationRequest();
                    // Started by requestLocation, which guards it with timerScheduled so repeated
                    // calls do not start a second chain. onStop removes this message and clears
                    // the flag.
                    handler.sendEmptyMessageDelayed(2, 12000);
                    break;
            }
        }
    };
    //跳转wifi请求
    public int wifiRequestCode = 1;
    /**
     * Like wifiRequestCode above, this code is only passed when starting a screen.
     * onActivityResult acts only on gpsRequestCode, so the return from these screens is picked up
     * by onResume, which rechecks Wi-Fi and location.
     */
    public int locationSettingsRequestCode = 2;
    public int gpsRequestCode = 3;
    /**
     * One preview dialog is shared by every field record's thumbnail; later taps only swap its
     * image URL.
     */
    public ImageDialog photoPreviewDialog;
    /**
     * Created in setupLocationClient, then stopped, destroyed and set to null in onDestroy.
     * startLocationRequest rebuilds it if it is null.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Created in showCheatDialog during onCreate and read again by doClock, so doClock relies on
     * onCreate having already run.
     */
    public DevSettingsChecker locationChecker;
    public SingleDialog cheatDialog;
    /**
     * Only warns. The dialog appears when mock locations are enabled and its button merely
     * dismisses it; the flag itself travels with each punch as clockType.
     */
    public void showCheatDialog(){
        locationChecker = new DevSettingsChecker();
        if(locationChecker.isMockLocationEnabled(this)){
            cheatDialog = new SingleDialog(AttendanceActivity.this, "",
                    getString(R.string.attendance_loc_cheat), new SingleDialog.SingleButtonListener() {
                @Override
                public void onConfirm() {
                    cheatDialog.dismiss();
                }
            }, "我知道了");
            cheatDialog.show();
        }

    }

    /**
     * Each fix is a one-shot result because of setOnceLocation. Further fixes come only from the
     * twelve-second Handler loop, the retry button or onResume.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        /**
         * 定位回调
         */
        @Override
        public void onLocationChanged(AMapLocation loc) {
            //loading dismiss
            DialogManager.dismissAll();
            // A null fix is ignored. The loading dialog has already been dismissed, but every flag
            // stays unchanged.
            if (loc != null) {
                currentLocation = loc;
                if (loc.getErrorCode() == 0) {
                    // With no range loaded, or none configured, the method returns without
                    // touching flags or views. showClockLocRange later marks location as loaded
                    // and in range, or matches currentLocation once the range arrives.
                    if (locRange == null || TextUtils.isEmpty(locRange.getAddressId())) {
                        //没有设置位置标识获取成功
                        return;
                    }
                    //在范围
                    locationInRange = getPresenter().isInRange(loc.getLatitude(),loc.getLongitude(),locRange);
                    // The matched address id is what doClock and the photo screen submit; it is
                    // assigned only on a match.
                    if(locationInRange){ attendanceAddressId = locRange.getAddressId(); }
                    //获取定位成功
                    locationLoaded = true;
                } else {
                    //获取失败
                    locationLoaded = true;
                    //不在范围内
                    locationInRange = false;
                    // A failed fix counts as out of range, except once the range has loaded and
                    // has no address id, when no location check applies. Before the range loads,
                    // the failure stays out of range until showClockLocRange evaluates it again.
                    if(locRangeLoaded){
                        if(locRange==null || TextUtils.isEmpty(locRange.getAddressId())){
                            locationInRange = true;
                        }
                    }
                }
                //refresh location view
                updateLocationView(locationInRange);
                //update clock btn state
                updateClockState();
            }
        }
    };
    //签到用wifi信息
    public String attendanceWifiId = "";
    /**
     * Starts false. showWifiList sets it true for an empty allowed list; otherwise refreshWifi
     * re-evaluates it every three seconds.
     */
    public Boolean wifiInRange = false;
    /**
     * Filled in place by showWifiList; empty means Wi-Fi is not restricted.
     */
    public List<WifoInfoVo> wifiList = new ArrayList<>();
    /**
     * Set once the allowed list has arrived; refreshWifi and updateClockState do no matching or
     * mode choice before that.
     */
    public Boolean wifiLoaded = false;
    public Boolean locationInRange = false;
    /**
     * Address id sent with a punch; it stays an empty string when no range applies.
     */
    public String attendanceAddressId = "";
    /**
     * Set by the first fix, success or failure, or by showClockLocRange when no range applies.
     * updateClockState waits for it together with wifiLoaded.
     */
    public Boolean locationLoaded = false;
    /**
     * Lets a failed fix tell "range not loaded yet" apart from "no range configured".
     */
    public Boolean locRangeLoaded = false;

    /**
     * False until showClockBatch reads the roster flag. While false, the button uses the disabled
     * background and onClick's fixed-point branch never submits.
     */
    public Boolean isRoster = false;

    /**
     * Today's field check-in records, replaced by showClockRecords and rendered in refreshRecords.
     */
    public List<ClockRecordOutVo> clockRecordsOut = new ArrayList<>();

    /**
     * The order matters. ButterKnife.bind must run before hideAttendanceRight touches a bound
     * view, and the location client must exist before checkLocationPermission may request a fix.
     * loadWifiInfo reads the current BSSID before initState asks the presenter for the list that
     * showWifiList matches against it. initState reads the stored uuid before
     * checkStoragePermission decides whether to prompt, and showCheatDialog creates
     * locationChecker, which doClock needs later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_layout);
        ButterKnife.bind(this);
        hideAttendanceRight();
        initLocation();
        //检查定位
        checkLocationPermission();
        //加载wifi
        loadWifiInfo();
        //初始化信息
        initState();
        // Being offline only produces a toast; the presenter requests in initState have already
        // been issued.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showToast("当前设备没有联网");
        }

        //检查读写手机存储权限
        checkStoragePermission();
        showCheatDialog();
    }


    /**
     * 初始化定位
     */
    public void initLocation() {
        //初始化client
        setupLocationClient();
    }

    /**
     * Single click handler for the screen's buttons, dispatched by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attendance_back:
                finish();
                break;
            case R.id.att_clock_btn:
                // Every punch path goes through AppUtils.isClickAllowed; when it returns false the
                // tap is dropped.
                if(AppUtils.isClickAllowed()){
                    //外勤签到
                    if (clockMode == 1) {
                        // Field check-in checks location services first, then permission, and only
                        // then opens the map screen with from=1.
                        if (!LocationUtils.isLocationEnabled(this)) {
                            showGpsDialog();
                        } else if (!LocationUtils.hasLocationPermission(this)) {
                            showCoarseLocationDialog();
                        } else {
                            //选择地址
                            Intent intent = new Intent(this, AttendanceMapActivity.class);
                            //从打卡发起
                            intent.putExtra("from",1);
                            startActivity(intent);
                        }
                    }
                    //定点打卡
                    if (clockMode == 0) {
                        //wifi 不匹配
                        if (!wifiInRange) {
                            // Wi-Fi is checked before location, so when both fail only the Wi-Fi
                            // icon blinks. Alpha goes 1 to 0.5 to 1 over 500 ms, and with a repeat
                            // count of 5 the animation runs six times, about three seconds.
                            ObjectAnimator animator = ObjectAnimator.ofFloat(wifiImg, "alpha",  1.0f, 0.5f, 1.0f);
                            animator.setDuration(500);
                            animator.setRepeatMode(ObjectAnimator.REVERSE);
                            animator.setRepeatCount(5);
                            animator.start();
                        } else if (!locationInRange) {
                            //定位不匹配
                            ObjectAnimator animator = ObjectAnimator.ofFloat(locationImg, "alpha",  1.0f, 0.5f, 1.0f);
                            animator.setDuration(500);
                            animator.setRepeatMode(ObjectAnimator.REVERSE);
                            animator.setRepeatCount(5);
                            animator.start();
                        } else {
                            // Non-roster users get no feedback here; the roster dialog from
                            // showClockBatch is the message they see.
                            if(isRoster){
                                if (locationInRange && wifiInRange) {
                                    // The early clock-off warning is offered only while
                                    // isDateAllowed holds. If checkEarlyClock shows its
                                    // confirmation, the method returns and the dialog's confirm
                                    // calls clock() itself; otherwise the punch is submitted at
                                    // once.
                                    if(isDateAllowed()) if (checkEarlyClock()) return;
                                    clock();
                                }
                            }

                        }
                    }
                }

                break;
            // Both photo buttons open the photo punch screen with the same extras.
            case R.id.wifi_photo:
            case R.id.location_photo:
                //进入拍照考勤
                openPhotoActivity();
                break;
            case R.id.wifi_check:

                // With Wi-Fi on, the check screen receives the current SSID, the BSSID and the
                // allowed network names. With Wi-Fi off, the system network picker opens instead.
                // Either way, onResume re-reads the Wi-Fi state on return.
                Intent wifiIntent = null;
                if (NetworkUtils.isWifiEnabled(this)) {
                    wifiIntent = new Intent(this, AttendanceWifiCheckActivity.class);
                    wifiIntent.putExtra("wifi_name", wifiSsid);
                    wifiIntent.putExtra("wifi_mac", wifiBssid);
                    if (wifiList != null && !wifiList.isEmpty()) {
                        ArrayList<String> wifis = new ArrayList<>();
                        for (WifoInfoVo wifi : wifiList) {
                            String name = wifi.getWifiName();
                            // Names are de-duplicated in first-seen order before being joined with
                            // commas, so allowed entries named A, B, A become "A,B".
                            if (wifis.indexOf(name) == -1) {
                                wifis.add(name);
                            }
                        }
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < wifis.size(); i++) {
                            sb.append(wifis.get(i));
                            if (i != wifis.size() - 1) {
                                sb.append(",");
                            }
                        }
                        wifiIntent.putExtra("wifi_list", sb.toString());
                    }
                } else {
                    wifiIntent = new Intent();
                    wifiIntent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                }
                startActivityForResult(wifiIntent, wifiRequestCode);
                break;
            // The retry re-checks location services and permission only when the last fix reported
            // error code 12. In that case a missing setting opens the matching dialog and breaks
            // out before any loading dialog is shown.
            case R.id.location_check:
                //直接重新加载定位
                if (currentLocation != null && currentLocation.getErrorCode() == 12) {
                    //未获得定位许可 检查GPS
                    if (!LocationUtils.isLocationEnabled(this)) {
                        showGpsDialog();
                        break;
                    }
                    //检查定位权限
                    if (!LocationUtils.hasLocationPermission(this)) {
                        showCoarseLocationDialog();
                        break;
                    }
                }
                // The loading dialog gets a 15-second timeout; the listener dismisses it as soon
                // as the next fix arrives.
                DialogManager.timeoutMillis = 15000;
                //显示loading
                DialogManager.showDimmedDialog(AttendanceActivity.this,R.layout.clock_location_loading,false);
                startLocationRequest();
                break;
            case R.id.att_log:
                // Ignored until the schedule has loaded. Leaders open the statistics screen for
                // their organisation id, and everyone else opens their own statistics.
                if (clockBatch != null) {
                    Intent i = null;
                    if (clockBatch.isLeader()) {
                        i = new Intent(this, AttendanceStatisticsLeaderActivity.class);
                        //组织id用来统计领导的考勤
                        i.putExtra("org_id", clockBatch.getOrgId());
                    } else {
                        i = new Intent(this, AttendanceStatisticsActivity.class);
                    }
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the uuid from UuidStore and starts the three presenter loads. Their results arrive
     * through the ClockView callbacks, with the Wi-Fi list in showWifiList and the range in
     * showClockLocRange.
     */
    public void initState() {
        uuid = UuidStore.getUuid(AttendanceActivity.this);
        Log.i("uuid",uuid+"uuid");
        getPresenter().loadWifiList();
        getPresenter().loadRange();
        getPresenter().loadLeave();
    }





    /**
     * 得到当天年月日
     */
    public String getCurrentDate() {
        // Returns the attendance date as yyyy-MM-dd from the server-based currentTime, where any
        // time up to and including 05:00:00 counts as the previous day. A day part of 07 before
        // five becomes 06. Day 1 of month 3 becomes the last day of month 2 from
        // CalendarUtil.getDaysInMonth, and day 1 of month 1 becomes month 12, day 31 of the year
        // before. An empty string comes back when formatting fails or the date does not split into
        // three parts.
        String attDate = "";
        StringBuilder sb = new StringBuilder();
        long curTime = currentTime;
        attDate = DateFormatUtils.formatTimestamp(String.valueOf(curTime), "yyyy-MM-dd");
        if (!TextUtils.isEmpty(attDate)) {
            //当天5点之前算作前一天
            long fiveTime = Long.valueOf(DateFormatUtils.toUnixSeconds(attDate + " 05:00:00", "yyyy-MM-dd HH:mm:ss")) * 1000;
            if (curTime > fiveTime) {
                sb.append(attDate);
            } else {
                String[] dates = attDate.split("-");
                if (dates != null && dates.length == 3) {
                    String dayStr = dates[2];
                    String monthStr = dates[1];
                    String yearStr = dates[0];
                    if (!TextUtils.isEmpty(dayStr) && !TextUtils.isEmpty(monthStr) && !TextUtils.isEmpty(yearStr)) {
                        int day = Integer.valueOf(dayStr);
                        int month = Integer.valueOf(monthStr);
                        int year = Integer.valueOf(yearStr);
                        if (day == 1) {
                            if (month == 1) {
                                month = 12;
                                day = 31;
                                year--;
                            } else {
                                month--;
                                //获取上个月的日期
                                day = CalendarUtil.getDaysInMonth(year, month);
                            }
                        } else {
                            day--;
                        }
                        sb.append(year);
                        sb.append("-");
                        // Month and day are zero-padded by hand to keep the yyyy-MM-dd shape that
                        // isDateAllowed parses and loadAttendance receives.
                        if (month < 10) {
                            sb.append("0");
                        }
                        sb.append(month);
                        sb.append("-");
                        if (day < 10) {
                            sb.append("0");
                        }
                        sb.append(day);
                    }
                }
            }

        }
        return sb.toString();
    }

    /**
     * 请求读写手机存储权限
     */
    public void checkStoragePermission() {
        // Prompts only when no uuid is stored yet, and the dialog leads to the app settings page
        // rather than requesting the permissions directly. It also runs again after any denied
        // request.
        if (TextUtils.isEmpty(uuid)) {
            if (ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //提示权限开启
                showStoragePermissionDialog();
            }
        }
    }

    /**
     * Called from clock() when no uuid is stored. With both storage permissions granted it goes
     * straight to loadUuid, which submits the punch; otherwise the request uses code 100, which
     * onRequestPermissionsResult checks.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadUuid();
        } else {
            //申请
            ActivityCompat.requestPermissions(AttendanceActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }
    }


    /**
     * 读取手机存储设备内的uuid
     */

    public void loadUuid() {
        // Looks for an identifier in three places in turn: the value already held, then uuid.txt
        // under the app root path, and finally a fresh random UUID. A new UUID is stored in
        // UuidStore and appended to that file, while one read from the file is copied into
        // UuidStore. Either way the method ends by submitting the punch through doClock.
        if (TextUtils.isEmpty(uuid)) {
            //尝试本地读取
            File phoneUUIDFile = new File(FileUtils.getAppRootPath() + "uuid.txt");
            uuid = FileUtils.readTextFile(phoneUUIDFile);
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            if (!TextUtils.isEmpty(uuid)) {
                //保存uuid到app内
                saveUuid(uuid);
                FileUtils.appendToFile(uuid, FileUtils.getAppRootPath(), "uuid.txt");
            }
        } else {
            saveUuid(uuid);
        }
        doClock();
    }

    /**
     * Replaces any open loading dialog with the clocking one under a 15-second timeout, computes
     * clockType, then submits. It sends the range's configured name and coordinates, or empty
     * strings when no range has loaded, together with the matched Wi-Fi and address ids. The
     * loading dialog is closed by whichever ClockView callback runs next, since each of them calls
     * DialogManager.dismissAll.
     */
    public void doClock() {
        //清空loading
        DialogManager.dismissAll();
        //设置超时
        DialogManager.timeoutMillis = 15000;
        //显示loading
        DialogManager.showDimmedDialog(AttendanceActivity.this,R.layout.clocking_loading,false);
        //检测到作弊风险时为1，否则为0



        clockType = locationChecker.isDevSettingsEnabled(AttendanceActivity.this) || locationChecker.isMockLocationEnabled(AttendanceActivity.this) ? "1" : "0";
        //打卡
        getPresenter().submitClock(uuid, "1",
                locRange != null ? locRange.getAddressName() : "",
                locRange != null ? String.valueOf(locRange.getLon()) : "",
                locRange != null ? String.valueOf(locRange.getLat()) : "",
                attendanceWifiId, attendanceAddressId, "", "", "",clockType);
    }

    /**
     * Reads the connected network through the application-context WifiManager. The SSID is
     * reported quoted, so the quotes are removed for display; both values stay unchanged when the
     * manager or the connection info is null.
     */
    public void loadWifiInfo() {
        WifiManager wifiManager = (WifiManager) AttendanceActivity.this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                wifiSsid = wifiInfo.getSSID();
                if (!TextUtils.isEmpty(wifiSsid)) { wifiSsid = wifiSsid.replaceAll("\"", ""); }
                wifiBssid = wifiInfo.getBSSID();
            }
        }
    }

    /**
     * Hands the photo screen the uuid, the matched Wi-Fi and address ids (empty strings when
     * none), type "1", and whether this is an end-of-day punch. That flag is true only when a
     * clock-in time exists and isDateAllowed holds. closing_time2 is added only when the schedule
     * has an end time.
     */
    public void openPhotoActivity() {
        Intent intent = new Intent(this, AttendancePhotoActivity.class);
        //uuid必传
        intent.putExtra("uuid", uuid);
        //wifi id 如果没有传空串
        intent.putExtra("attendance_wifi_id", attendanceWifiId);
        //地址id,如果没有传空串
        intent.putExtra("attendance_address_id", attendanceAddressId);
        //照片打卡
        intent.putExtra("type", "1");
        if (clockRecord != null && !TextUtils.isEmpty(clockRecord.getClockInTime())
                && isDateAllowed()) {
            intent.putExtra("finish_daily_attendance", true);
        } else {
            intent.putExtra("finish_daily_attendance", false);
        }
        if(clockBatch!=null&&!TextUtils.isEmpty(clockBatch.getEndTime())){
            intent.putExtra("closing_time2",clockBatch.getEndTime());
        }
        startActivity(intent);
    }



    public final void hideAttendanceRight() {
        attendance_right.setVisibility(View.GONE);
    }


    /**
     * Configures a one-shot, high-accuracy fix with caching off, address lookup on and a 30-second
     * HTTP timeout, with results going to locationListener. Because of the one-shot setting, each
     * later fix needs another startLocation call.
     */
    public void setupLocationClient() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


        //设置单次定位并返回
        locationOption.setOnceLocation(true);

        //关闭缓存机制
        locationOption.setLocationCacheEnable(false);
        //设置定位地址信息
        locationOption.setNeedAddress(true);

        //连接超时
        locationOption.setHttpTimeOut(30*1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    //直接定位
    public void requestLocation() {

        // Requests a fix now and starts the twelve-second refresh loop at most once, until onStop
        // clears timerScheduled.
        startLocationRequest();
        //开启定时刷新
        if (!timerScheduled) {
            handler.sendEmptyMessageDelayed(2, 12000);
            timerScheduled= true;
        }

    }

    /**
     * 判断时间是否合法
     */
    public Boolean isDateAllowed() {
        // Returns false only when the calendar date of currentTime is later than the attendance
        // date from getCurrentDate, which happens from midnight up to 05:00. If either conversion
        // yields an empty string, the answer stays true.
        Boolean flag = true;
        String attendanceTime = DateFormatUtils.toUnixSeconds(getCurrentDate(),"yyyy-MM-dd");
        String currentTimeStr = DateFormatUtils.toUnixSeconds(DateFormatUtils.formatTimestamp(String.valueOf(currentTime),"yyyy-MM-dd"),"yyyy-MM-dd");
        if (!TextUtils.isEmpty(attendanceTime) && !TextUtils.isEmpty(currentTimeStr)) {
            if(Long.valueOf(currentTimeStr) > Long.valueOf(attendanceTime)) flag = false;
        }
        return flag;
    }

    public Boolean timerScheduled = false;
    /**
     * Runs every three seconds once started. Before the allowed list has loaded, it only refreshes
     * the SSID and BSSID.
     */
    public void refreshWifi() {
        loadWifiInfo();
        //比较wifi
        if (wifiLoaded) {
            if (wifiList.isEmpty()) {
                // An empty allowed list means any network is accepted.
                wifiInRange = true;
            } else {
                //验证是否在wifi里
                wifiInRange = getPresenter().matchWifi(wifiList, wifiBssid);
                if (wifiInRange) {
                    // attendanceWifiId is updated only when the BSSID matches.
                    attendanceWifiId = getPresenter().findWifiName(wifiList,wifiBssid);
                }
            }
            updateWifiView(wifiInRange);
            //update clock btn state
            updateClockState();
        }
    }


    /**
     * 显示上下班时间
     */
    public void showSchedule() {
        // Shows the start and end times after fixed labels, or a "(null)" placeholder when a time
        // is missing; nothing changes before the schedule loads.
        if (clockBatch != null) {
            //显示上下班时间
            if (!TextUtils.isEmpty(clockBatch.getStartTime())) {
                mClockinSchedule.setText("上班  " + clockBatch.getStartTime());
            } else {
                mClockinSchedule.setText("上班(null)");
            }
            if (!TextUtils.isEmpty(clockBatch.getEndTime())) {
                mClockoffSchedule.setText("下班  " + clockBatch.getEndTime());
            } else {
                mClockoffSchedule.setText("下班(null)");
            }
        }
    }

    /**
     * 更新打卡按钮状态
     */
    public void updateClockState() {
        // Picks the punch mode and the button look once both the Wi-Fi list and a location result
        // are in. The four branches follow from which restrictions exist: none, Wi-Fi only, range
        // only, or both. With both, being inside either one keeps fixed-point mode, but the button
        // looks enabled only when both match and the user is on the roster. Being outside both
        // switches to field check-in.
        if (!locationLoaded || !wifiLoaded) {
            return;
        }
        //wifi和位置都为空，正常打卡
        if (wifiList.isEmpty() && (locRange == null || TextUtils.isEmpty(locRange.getAddressId()))) {
            // No restriction at all gives fixed-point mode with both check panels and the address
            // line hidden.
            clockMode = 0;
            if(isRoster){
                attClockBtn.setBackgroundResource(R.drawable.clock_btn_selector);
            }else{
                attClockBtn.setBackgroundResource(R.drawable.attendance_clockbtn_disabled_bg);
            }

            if (clockRecord != null && !TextUtils.isEmpty(clockRecord.getClockInTime())) {
                //下班状态
                mClockStyle.setText("下班打卡");
            } else {
                //未打上班卡
                mClockStyle.setText("上班打卡");
            }
            wifi_clock.setVisibility(View.GONE);
            location_clock.setVisibility(View.GONE);
            addr_loc.setVisibility(View.GONE);
        } else if (!wifiList.isEmpty() && (locRange == null || TextUtils.isEmpty(locRange.getAddressId()))) {
            //wifi有位置无
            if (wifiInRange) {
                clockMode = 0;
                if (clockRecord != null && !TextUtils.isEmpty(clockRecord.getClockInTime())) {
                    //下班状态
                    mClockStyle.setText("下班打卡");
                } else {
                    //未打上班卡
                    mClockStyle.setText("上班打卡");
                }
                wifi_clock.setVisibility(View.VISIBLE);
                location_clock.setVisibility(View.GONE);
                addr_loc.setVisibility(View.GONE);
            } else {
                // Outside the allowed Wi-Fi with no range configured falls back to field check-in.
                // The panel stays visible with its network name and photo button hidden, and the
                // current address is shown.
                clockMode = 1;
                //wifi 不在范围内 外勤打卡
                //设置外勤打卡
                mClockStyle.setText("外勤签到");
                wifi_clock.setVisibility(View.VISIBLE);
                //wifi 不显示
                wifiName.setVisibility(View.GONE);
                wifiPhoto.setVisibility(View.GONE);
                location_clock.setVisibility(View.GONE);
                addr_loc.setVisibility(View.VISIBLE);
            }
            if(isRoster){
                attClockBtn.setBackgroundResource(R.drawable.clock_btn_selector);
            }else{
                attClockBtn.setBackgroundResource(R.drawable.attendance_clockbtn_disabled_bg);
            }
        } else if (wifiList.isEmpty() && !(locRange == null || TextUtils.isEmpty(locRange.getAddressId()))) {
            //location
            if (locationInRange) {
                // Inside the allowed range with no Wi-Fi restriction.
                clockMode = 0;

                if (clockRecord != null && !TextUtils.isEmpty(clockRecord.getClockInTime())) {
                    //下班状态
                    mClockStyle.setText("下班打卡");
                } else {
                    //未打上班卡
                    mClockStyle.setText("上班打卡");
                }
                wifi_clock.setVisibility(View.GONE);
                location_clock.setVisibility(View.VISIBLE);
                addr_loc.setVisibility(View.GONE);
            } else {
                // Outside the range gives field check-in, showing the current address instead of
                // the range name.
                clockMode = 1;
                mClockStyle.setText("外勤签到");
                wifi_clock.setVisibility(View.GONE);
                location_clock.setVisibility(View.VISIBLE);
                locationName.setVisibility(View.GONE);
                locationPhoto.setVisibility(View.GONE);
                addr_loc.setVisibility(View.VISIBLE);
            }
            if(isRoster){
                attClockBtn.setBackgroundResource(R.drawable.clock_btn_selector);
            }else{
                attClockBtn.setBackgroundResource(R.drawable.attendance_clockbtn_disabled_bg);
            }
        } else if (wifiInRange || locationInRange) {
            // Both restrictions exist and at least one matches. onClick still refuses to submit
            // unless both match, and blinks the failing icon instead.
            clockMode = 0;
            if (locationInRange && wifiInRange && isRoster) {
                attClockBtn.setBackgroundResource(R.drawable.clock_btn_selector);
            } else{
                attClockBtn.setBackgroundResource(R.drawable.attendance_clockbtn_disabled_bg);
            }
            if (clockRecord != null && !TextUtils.isEmpty(clockRecord.getClockInTime())) {
                //下班状态
                mClockStyle.setText("下班打卡");
            } else {
                //未打上班卡
                mClockStyle.setText("上班打卡");
            }
            wifi_clock.setVisibility(View.VISIBLE);
            location_clock.setVisibility(View.VISIBLE);
            addr_loc.setVisibility(View.GONE);


        } else {
            // Both restrictions exist and neither matches.
            clockMode = 1;
            if(isRoster){
                attClockBtn.setBackgroundResource(R.drawable.clock_btn_selector);
            }else{
                attClockBtn.setBackgroundResource(R.drawable.attendance_clockbtn_disabled_bg);
            }
            mClockStyle.setText("外勤签到");
            wifi_clock.setVisibility(View.VISIBLE);
            wifiName.setVisibility(View.GONE);
            wifiPhoto.setVisibility(View.GONE);
            location_clock.setVisibility(View.VISIBLE);
            locationName.setVisibility(View.GONE);
            locationPhoto.setVisibility(View.GONE);
            addr_loc.setVisibility(View.VISIBLE);
        }
    }
    //显示已打卡上班打卡
    public void showClockedIn() {
        // Relies on clockRecord having a clock-in time of at least five characters. The first five
        // are shown, so 08:30:15 appears as 08:30.
        mAttClockin.setBackgroundResource(R.drawable.att_clock_bg);
        mClockinStatusImg.setBackgroundResource(R.drawable.clock_in_logo);
        mClockinSchedule.setTextColor(getResources().getColor(R.color.clock_main));
        mClockinStatusTag.setTextColor(getResources().getColor(R.color.clock_main));
        mClockinStatusTag.setBackgroundResource(R.drawable.clock_status_bg);
        mClockinStatusTag.setText("已打卡");
        mClockinTime.setVisibility(View.VISIBLE);
        String time = clockRecord.getClockInTime().substring(0, 5);
        mClockinTime.setText(time);
    }

    //显示未打卡上班打卡
    public void showNotClockedIn() {
        // Restores the grey styling and hides the time. It is used both when no record exists and
        // when the record lacks a clock-in time.
        mAttClockin.setBackgroundResource(R.drawable.att_clocknot_bg);
        mClockinStatusImg.setBackgroundResource(R.drawable.clock_innot_logo);
        mClockinSchedule.setTextColor(getResources().getColor(R.color.textColorDart));
        mClockinStatusTag.setTextColor(getResources().getColor(R.color.textColorDart));
        mClockinStatusTag.setBackgroundResource(R.drawable.clocknot_status_bg);
        mClockinStatusTag.setText("未打卡");
        mClockinTime.setVisibility(View.GONE);
    }

    //显示已打卡下班打卡
    public void showClockedOff() {
        // Mirrors the clock-in card using getClockOffTime; refreshRecords calls it only when that
        // time is non-empty.
        mAttClockoff.setBackgroundResource(R.drawable.att_clock_bg);
        mClockoffStatusImg.setBackgroundResource(R.drawable.clock_off_logo);
        mClockoffSchedule.setTextColor(getResources().getColor(R.color.clock_main));
        mClockoffStautsTag.setTextColor(getResources().getColor(R.color.clock_main));
        mClockoffStautsTag.setBackgroundResource(R.drawable.clock_status_bg);
        mClockoffStautsTag.setText("已打卡");
        mClockoffTime.setVisibility(View.VISIBLE);
        String time = clockRecord.getClockOffTime().substring(0, 5);
        mClockoffTime.setText(time);
    }

    //显示未打卡下班打卡
    public void showNotClockedOff() {
        mAttClockoff.setBackgroundResource(R.drawable.att_clocknot_bg);
        mClockoffStatusImg.setBackgroundResource(R.drawable.clock_offnot_logo);
        mClockoffSchedule.setTextColor(getResources().getColor(R.color.textColorDart));
        mClockoffStautsTag.setTextColor(getResources().getColor(R.color.textColorDart));
        mClockoffStautsTag.setBackgroundResource(R.drawable.clocknot_status_bg);
        mClockoffStautsTag.setText("未打卡");
        mClockoffTime.setVisibility(View.GONE);
    }


    //显示当前时间考勤
    public void showClockBatch() {
        // Seeds currentTime from the server seconds scaled to milliseconds, starts the one-second
        // tick loop, shows the attendance date and loads the record for that date. The date comes
        // from getCurrentDate, so before 05:00 it is the previous day.
        if (clockBatch != null) {
            currentTime = Long.valueOf(clockBatch.getCurrentTime()) * 1000;
            //将当前时间转换为hh:mm:ss
            String timeStr = DateFormatUtils.formatTimestamp(String.valueOf(currentTime), "HH:mm:ss");
            mClockBtnTime.setText(timeStr);
            handler.sendEmptyMessageDelayed(0, 1000);
            String date = getCurrentDate();
            String dateStr = DateFormatUtils.toUnixSeconds(getCurrentDate(), "yyyy-MM-dd");
            if (!TextUtils.isEmpty(dateStr)) {
                // The attendance date is turned back into seconds and then milliseconds, because
                // formatChineseDate is given a millisecond timestamp string.
                String formatedDate = DateFormatUtils.formatChineseDate(String.valueOf(Long.valueOf(dateStr) * 1000));
                if (!TextUtils.isEmpty(formatedDate)) {
                    attTime.setText(formatedDate);
                } else {
                    attTime.setText("");
                }
            }
            //加载指定考勤详情
            getPresenter().loadAttendance(date);
        }
    }

    //加载考勤记录
    public void refreshRecords() {
        //设置上下班状态
        if (clockRecord != null) {
            // Sets the two status cards from clockRecord, treating a null record as neither punch
            // made, then rebuilds the field record list.
            if (!TextUtils.isEmpty(clockRecord.getClockInTime())) {
                showClockedIn();
            } else {
                showNotClockedIn();
            }
            if (!TextUtils.isEmpty(clockRecord.getClockOffTime())) {
                showClockedOff();
            } else {
                showNotClockedOff();
            }
        } else {
            showNotClockedIn();
            showNotClockedOff();
        }
        //外勤签到记录
        if (clockRecordsOut != null && !clockRecordsOut.isEmpty()) {
            // Rows are rebuilt only when the list has entries; with an empty or null list the
            // container is left as it was.
            mClockBeyond.removeAllViews();
            for (int i = 0; i < clockRecordsOut.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.clock_beyond_item, null, false);
                // Each row is 76 dp tall, with a 10 dp gap below every row except the last, which
                // gets 40 dp.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(AttendanceActivity.this, 76));
                //最后一个bottom为40
                if (i == clockRecordsOut.size() - 1) {
                    params.bottomMargin = DensityUtils.dpToPx(this, 40);
                } else {
                    params.bottomMargin = DensityUtils.dpToPx(this, 10);
                }
                view.setLayoutParams(params);
                TextView schedule = view.findViewById(R.id.clockbeyond_schedule);
                TextView loacaiton = view.findViewById(R.id.clockbeyond_loacaiton);
                // The record's clock time is in seconds and is scaled to milliseconds before being
                // formatted as HH:mm.
                ImageView img = view.findViewById(R.id.clockbeyond_img);
                //赋值
                final ClockRecordOutVo outRecord = clockRecordsOut.get(i);
                //打卡时间
                schedule.setText("外勤签到 " + DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(outRecord.getClockTime()) * 1000), "HH:mm"));
                loacaiton.setText(outRecord.getAddress());
                if (!TextUtils.isEmpty(outRecord.getImageUrl())) {
                    img.setVisibility(View.VISIBLE);
                    Glide.with(AttendanceActivity.this).load(outRecord.getImageUrl()).into(img);
                    // The listener captures this row's final outRecord, so each thumbnail previews
                    // its own image in the shared dialog.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (photoPreviewDialog == null) {
                                photoPreviewDialog = new ImageDialog(AttendanceActivity.this, outRecord.getImageUrl());
                            } else {
                                photoPreviewDialog.setImageUrl(outRecord.getImageUrl());
                            }
                            photoPreviewDialog.show();
                        }
                    });
                } else {
                    img.setVisibility(View.GONE);
                }
                mClockBeyond.addView(view);
            }
        }
    }

    /**
     * Re-checks location services before showing anything. Going to settings returns through
     * onActivityResult with gpsRequestCode. Cancelling continues with the permission dialog or,
     * when permission is already granted, a location request.
     */
    public void showGpsDialog() {
        if (!LocationUtils.isLocationEnabled(AttendanceActivity.this)) {
            CommonAlertDialog dialog = new CommonAlertDialog(this, getString(R.string.gps_switch),
                    getString(R.string.gps_describe), new CommonAlertDialog.ButtonListener() {
                @Override
                public void onSubmit() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,gpsRequestCode);
                }

                @Override
                public void onCancel() {
                    if (!LocationUtils.hasLocationPermission(AttendanceActivity.this)) {
                        showCoarseLocationDialog();
                    } else {
                        requestLocation();
                    }
                }
            }, "去设置", "取消");
            dialog.show();
        }
    }


    /**
     * Opens this app's details page in system settings so the user can grant location; the SDK 8
     * branch targets an older settings screen. Cancelling still tries a fix with whatever access
     * exists.
     */
    public void showCoarseLocationDialog() {
        CommonAlertDialog dialog = new CommonAlertDialog(this, getString(R.string.coarse_location),
                getString(R.string.coarse_location_describe), new CommonAlertDialog.ButtonListener() {
            @Override
            public void onSubmit() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", AttendanceActivity.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", AttendanceActivity.this.getPackageName());
                }
                startActivityForResult(intent,locationSettingsRequestCode);
            }

            @Override
            public void onCancel() {
                //灰色文本的 取消  直接定位获取
                requestLocation();
            }
        }, "去设置", "取消");
        dialog.show();
    }

    /**
     * The first resume right after onCreate is skipped because onCreate already loads everything.
     * Later resumes, such as after returning from settings, the map or the photo screen, reload
     * today's record and re-check Wi-Fi and location.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            //refresh attendance data
            String date = getCurrentDate();
            getPresenter().loadAttendance(date);
            //更新定位数据和wifi数据
            refreshWifi();
            requestLocation();

        }
        firstResume = false;
    }
    public Boolean firstResume = true;

    /**
     * Clears every pending Handler message so no tick, Wi-Fi or location loop outlives the screen.
     * It also sets the DialogManager timeout back to 20 seconds and releases the location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //清空消息队列未执行的所有消息，包括未启动的计时器
        handler.removeMessages(0);
        handler.removeCallbacksAndMessages(null);
        //设置超时
        DialogManager.timeoutMillis = 20000;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * Posted to the UI thread before logging out and redirecting.
     */
    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });

    }

    /**
     * Stores the schedule at once, then reads the roster flag on the UI thread. A non-roster user
     * gets a dialog whose only button closes the screen. The schedule, the clock and the button
     * state are still refreshed behind it.
     */
    @Override
    public void showClockBatch(final ClockBatchVo clockDetail) {
        clockBatch = clockDetail;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(clockBatch!=null){
                    isRoster = clockBatch.isRoster();
                }
                // If clockDetail is null, isRoster keeps its previous value, false at first, so
                // the dialog appears in that case too.
                if(!isRoster){
                    Dialog singleDialog = new SingleDialog(AttendanceActivity.this, "", "你的花名册信息未录入系统，请联系管理员添加",
                            new SingleDialog.SingleButtonListener() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            }, "确定");
                    // The back key and outside taps cannot dismiss this dialog; only its button,
                    // which finishes the activity, can.
                    singleDialog.setCancelable(false);
                    singleDialog.setCanceledOnTouchOutside(false);
                    singleDialog.show();
                }
                empty_view.setVisibility(View.GONE);
                showSchedule();
                showClockBatch();
                updateClockState();

            }
        });

    }

    /**
     * Both fields are replaced before posting, so a list passed as null is stored as null;
     * refreshRecords tolerates that.
     */
    @Override
    public void showClockRecords(final ClockRecordVo clockRecord, final List<ClockRecordOutVo> clockRecordsOut) {
        this.clockRecord = clockRecord;
        this.clockRecordsOut = clockRecordsOut;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                empty_view.setVisibility(View.GONE);
                refreshRecords();
                //update clock btn state
                updateClockState();
            }
        });

    }

    /**
     * Fills wifiList in place rather than replacing it. An empty list counts as in range at once;
     * otherwise the current BSSID is matched once and the three-second recheck loop starts. The
     * matched Wi-Fi id is then looked up and wifiLoaded is set before the views are refreshed on
     * the UI thread.
     */
    @Override
    public void showWifiList(List<WifoInfoVo> items) {
        wifiList.clear();
        wifiList.addAll(items);
        if (wifiList.isEmpty()) {
            wifiInRange = true;
        } else {
            //wifi已经加载完毕 先遍历一次
            Boolean inRange = getPresenter().matchWifi(wifiList, wifiBssid);
            wifiInRange = inRange;
            //3秒后开始定时检查wifi
            handler.sendEmptyMessageDelayed(1, 3000);
        }
        attendanceWifiId = getPresenter().findWifiName(wifiList,wifiBssid);
        wifiLoaded = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示wifi是否合法
                empty_view.setVisibility(View.GONE);
                updateWifiView(wifiInRange);
                updateClockState();
            }
        });
    }
    /**
     * The in-range state shows the connected SSID. The out-of-range state shows "or" between the
     * Wi-Fi check and photo buttons.
     */
    public void updateWifiView(Boolean inRange) {
        if (inRange) {
            wifiImg.setBackgroundResource(R.drawable.clock_enabled);
            wifiStatus.setText("已连接考勤网络：");
            wifiName.setVisibility(View.VISIBLE);
            String currentWifi = wifiSsid;
            wifiName.setText(currentWifi);
            wifiCheck.setVisibility(View.GONE);
            wifiPhoto.setVisibility(View.GONE);
        } else {
            wifiImg.setBackgroundResource(R.drawable.clock_disabled);
            wifiStatus.setText("未连接考勤网络：");
            wifiName.setVisibility(View.VISIBLE);
            wifiName.setText("或");
            wifiCheck.setVisibility(View.VISIBLE);
            wifiPhoto.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks the range as loaded. With no address id, location counts as loaded and in range and
     * the address id is cleared. Otherwise a fix that already arrived is matched now, and without
     * one, locationLoaded waits for the listener's next result.
     */
    @Override
    public void showClockLocRange(final LocRangeVo items) {
        locRange = items;
        locRangeLoaded = true;
        //判断位置信息是否可用
        if (locRange == null || TextUtils.isEmpty(locRange.getAddressId())) {
            locationInRange = true;
            attendanceAddressId = "";
            locationLoaded = true;
        } else {
            if (currentLocation != null) {
                locationInRange = getPresenter().isInRange(currentLocation.getLatitude(),currentLocation.getLongitude(),locRange);
                if(locationInRange){ attendanceAddressId = locRange.getAddressId(); }
                locationLoaded = true;
            }

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                empty_view.setVisibility(View.GONE);
                //refresh location view
                updateLocationView(locationInRange);
                //update clock btn state
                updateClockState();
            }
        });


    }

    public void saveUuid(String uuidStr) {
        UuidStore.saveUuid(AttendanceActivity.this, uuidStr);
    }

    /**
     * The address line shows the fix's address with all spaces removed and is left unchanged when
     * that address is blank. A fix with an error, or no fix yet, shows the not-found text.
     */
    public void updateLocationView(Boolean inRange) {
        if (currentLocation != null && currentLocation.getErrorCode() ==0) {
            String addrInfo = currentLocation.getAddress();
            if (addrInfo != null) {
                addrInfo = addrInfo.replaceAll(" ", "");
            }
            if (!TextUtils.isEmpty(addrInfo) && !TextUtils.isEmpty(addrInfo.trim())) {
                addr_loc.setText("当前位置：" + addrInfo);
            }

        } else {
            addr_loc.setText("未获取到当前位置");

        }

        if (inRange) {
            locationImg.setBackgroundResource(R.drawable.clock_enabled);
            locationStatus.setText("已进入考勤范围：");
            locationName.setVisibility(View.VISIBLE);
            // The range name replaces the text only when present; otherwise the previous text
            // stays.
            if(locRange != null && !TextUtils.isEmpty(locRange.getAddressName()) ){
                locationName.setText(locRange.getAddressName());
            }
            locationCheck.setVisibility(View.GONE);
            locationPhoto.setVisibility(View.GONE);
        } else {
            locationImg.setBackgroundResource(R.drawable.clock_disabled);
            locationStatus.setText("未进入考勤范围：");
            locationName.setVisibility(View.VISIBLE);
            locationName.setText("或");
            locationCheck.setVisibility(View.VISIBLE);
            locationPhoto.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only dismisses the loading dialogs; the message text is not shown.
     */
    @Override
    public void showMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
            }
        });
    }

    /**
     * Dismisses the loading dialog and shows the attendance_illegal text in the reused
     * single-button dialog.
     */
    @Override
    public void onClockSaved() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                if(illegalDialog == null){
                    illegalDialog = new SingleDialog(AttendanceActivity.this, "",
                            AttendanceActivity.this.getString(R.string.attendance_illegal), new SingleDialog.SingleButtonListener() {
                        @Override
                        public void onConfirm() {
                            illegalDialog.dismiss();
                        }
                    }, "确定");
                }
                illegalDialog.show();
            }
        });

    }

    /**
     * Dismisses the clocking dialog and shows the clock_success layout with a two-second timeout.
     * It then reloads today's record so the status cards update.
     */
    @Override
    public void showError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                //设置超时
                DialogManager.timeoutMillis = 2000;
                DialogManager.showDimmedDialog(AttendanceActivity.this,R.layout.clock_success,true);
                //refresh attendance data
                String date = getCurrentDate();
                getPresenter().loadAttendance(date);
            }
        });

    }

    /**
     * Offers a photo punch or a retry. The retry goes through clock(), so a missing uuid still
     * takes the storage permission path.
     */
    @Override
    public void onClockCleared() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                CommonAlertDialog dialog = new CommonAlertDialog(AttendanceActivity.this, "打卡失败", "由于网络不稳定，暂时无法准确定位，建议重试打卡或拍照打卡", new CommonAlertDialog.ButtonListener() {
                    @Override
                    public void onSubmit() {
                        openPhotoActivity();
                    }

                    @Override
                    public void onCancel() {
                        //重试打卡
                        clock();
                    }
                }, "拍照打卡", "重试");


                dialog.show();


            }
        });


    }

    /**
     * Dismisses loading and shows the given text as a toast.
     */
    @Override
    public void showClockMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast(message);
            }
        });

    }



    /**
     * Entry point for submitting. With a uuid it submits at once; otherwise
     * requestStoragePermission loads or creates one and then submits.
     */
    public void clock() {
        //check uuid
        if (!TextUtils.isEmpty(uuid)) {
            doClock();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * 请求定位异步方法
     */
    public void startLocationRequest() {
        // Rebuilds the client if onDestroy already released it. Each call asks for one new fix,
        // delivered to locationListener.
        if (locationClient == null) {
            setupLocationClient();
        }
        locationClient.startLocation();
    }

    /**
     * Only the return from location settings is handled here; if permission is still missing, the
     * permission dialog follows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == gpsRequestCode) {
            //检查定位权限
            if (!LocationUtils.hasLocationPermission(this)) {
                showCoarseLocationDialog();
            }
        }
    }

    /**
     * Uses the same settings intent as the location dialog but starts it without a result code.
     * Cancelling does nothing, leaving uuid empty until a later punch asks again.
     */
    public void showStoragePermissionDialog() {

        CommonAlertDialog dialog = new CommonAlertDialog(this, "", "考勤打卡需要读写手机存储权限", new CommonAlertDialog.ButtonListener() {
            @Override
            public void onSubmit() {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", AttendanceActivity.this.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", AttendanceActivity.this.getPackageName());
                }
                startActivity(intent);
            }

            @Override
            public void onCancel() {
            }
        }, "去设置", "取消");
        dialog.show();
    }

    /**
     * Reads the real permission state rather than grantResults. It loads the uuid, which submits
     * the punch, only for request code 100 with both permissions granted; any other outcome shows
     * the settings prompt again through checkStoragePermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AttendanceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && requestCode == 100) {
            //开启了权限 重新加载uuid
            loadUuid();
        } else {
            //再次提示设置 权限 直到加载
            checkStoragePermission();
        }
    }


    /**
     * Stops only the location loop, so the clock tick and the Wi-Fi loop keep running while the
     * screen is stopped. timerScheduled is cleared so the next requestLocation, from onResume,
     * restarts it.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(2);
        timerScheduled = false;
    }

    /**
     * 定位权限检查
     */
    public void checkLocationPermission() {
        //检查GPS
        if (!LocationUtils.isLocationEnabled(AttendanceActivity.this)) {
            //show dialog
            showGpsDialog();
        } else {
            //检查定位权限
            if (!LocationUtils.hasLocationPermission(AttendanceActivity.this)) {
                // Without permission no fix is requested here. The dialog's cancel button or a
                // later onResume starts location instead.
                showCoarseLocationDialog();
            } else {
                requestLocation();
            }
        }
    }

    @Override
    public ClockPresenter createPresenter() {
        return new ClockPresenter();
    }

    /**
     * Returns true only when it has shown the early clock-off confirmation. That requires a
     * clock-in time, a schedule end time and a displayed time whose parsed second count is below
     * the end time's on the same date. The date part uses the server time with a colon-separated
     * yyyy:MM:dd pattern, joined to the displayed time and parsed by parseColonMinuteToSeconds.
     * Confirming calls clock(); cancelling does nothing.
     */
    public Boolean checkEarlyClock(){
        Boolean flag = false;
        if(clockBatch!=null){
            String todayDate = DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(clockBatch.getCurrentTime())*1000),"yyyy:MM:dd");
            String todayTime = mClockBtnTime.getText().toString();
            // An empty display time, before showClockBatch has set it, skips the check and lets
            // the punch go straight through.
            if(!TextUtils.isEmpty(todayTime)){
                String dateStr = todayDate+" "+todayTime;
                if(clockRecord!=null && !TextUtils.isEmpty(clockRecord.getClockInTime())&&!TextUtils.isEmpty(clockBatch.getEndTime())){
                    //已上班打卡，此次为下班打卡
                    Long curTimeSecond = Long.valueOf(DateFormatUtils.parseColonMinuteToSeconds(dateStr,""));
                    Long clockEndTimeSecond1 = Long.valueOf(DateFormatUtils.parseColonMinuteToSeconds(todayDate+" "+clockBatch.getEndTime(),""));
                    if(curTimeSecond<clockEndTimeSecond1){
                        //早于下班时间
                        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(AttendanceActivity.this, getString(R.string.attendance_early_str),
                                "打卡时间  "+mClockBtnTime.getText().toString(), new CommonAlertDialog.ButtonListener() {
                            @Override
                            public void onSubmit() {
                                clock();
                            }
                            @Override
                            public void onCancel() {}
                        }, "确定","取消");
                        commonAlertDialog.show();
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }
}
