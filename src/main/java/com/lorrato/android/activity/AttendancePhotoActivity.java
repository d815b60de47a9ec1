/*
 * Lets a user take or pick a photo, stamps it with a time and address watermark, uploads it and
 * submits an attendance clock-in with location, memo and device uuid. A one-shot AMap location fix
 * fills the location views, and the map screen can replace it. Each new photo starts a race
 * between the real time or address source (server time, EXIF time, reverse geocoding) and a
 * five-second handler fallback; the timeSet and addressReady flags make the later arrival do
 * nothing. Submitting checks the photo, the watermark and the early-leave rule, ensures a uuid,
 * compresses and uploads the image through OssUploader, then hands the returned URL to
 * SubmitPresenter. Presenter callbacks are posted to the UI thread, re-enable the submit action,
 * and in some failure cases cache the record as JSON in SharedPreferences.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.entity.ClockInfoVo;

import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.dialog.HeadSelectDialog;
import app.dialog.SingleDialog;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.presenter.SubmitPresenter;
import app.util.AppUtils;
import app.util.BitmapSaver;
import app.util.CameraHelper;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.FileUtils;
import app.util.ImageCompressor;
import app.util.LocationUtils;
import app.util.NetworkUtils;
import app.util.UriUtils;
import app.util.UuidStore;
import app.view.ResultView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤拍照页面
 */
public class AttendancePhotoActivity extends MvpActivity<ResultView, SubmitPresenter> implements ResultView, OssUploader.UploadCallback, HeadSelectDialog.HeadSelectListener, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Views below are filled by ButterKnife.bind in onCreate, so they are null until
     * setContentView and bind have both run.
     */
    @BindView(R.id.attendance_action)
    public TextView attendanceAction;
    @BindView(R.id.attendance_right)
    public TextView attendanceRight;
    @BindView(R.id.att_photo_location)
    public TextView photoLocation;
    @BindView(R.id.att_photo_describe)
    public TextView photoAddress;
    @BindView(R.id.location_error)
    public TextView locationError;
    /**
     * Add-photo prompt: hidden while a photo preview is shown in photoCamera, and shown again when
     * photo_x removes the photo.
     */
    @BindView(R.id.att_photo_add_linear)
    public LinearLayout att_photo_add_linear;
    @BindView(R.id.photo_x)
    public ImageView photoX;
    @BindView(R.id.photo_camera)
    public ImageView photoCamera;
    /**
     * Memo text sent with the submission and stored in the offline cache; the watcher in initViews
     * mirrors its length into memosCount.
     */
    @BindView(R.id.memos_edit)
    public EditText memosEdit;
    @BindView(R.id.memos_count)
    public TextView memosCount;

    /**
     * Request code for the app-details settings screen opened by showLocationPermissionDialog;
     * onActivityResult restarts location on return whatever the result code. It does not clash
     * with camera type 2, which only reaches onRequestPermissionsResult.
     */
    public int locationRequestCode = 2;
    /**
     * Request code for the system location-source settings; on return onActivityResult either asks
     * for permission again or restarts location.
     */
    public int settingsRequestCode = 4;
    public SingleDialog cacheDialog;
    public SingleDialog illegalDialog;
    /**
     * Latest location result, or one built from the map screen's pick; it can carry a nonzero
     * error code, so readers check getErrorCode() == 0 before using its address.
     */
    public AMapLocation location;
    /**
     * Device id sent with each clock-in; read from UuidStore at start and, if still empty, filled
     * by prepareUuid before the upload.
     */
    public String uuid;
    /**
     * Attendance kind from the intent, defaulting to "1"; "1" selects map mode 0,
     * submitRegistrationExtended and the early-leave check, while "2" makes closing the screen
     * return RESULT_OK.
     */
    public String attendanceType;
    public String wifiId;
    public String addressId;
    /**
     * Together with closingTime this enables the early-leave check in checkEarlyClock, and only
     * for attendanceType "1".
     */
    public Boolean finishDailyAttendance = false;
    public String closingTime;
    /**
     * Sent as the last argument of submitRegistrationExtended.
     */
    public String extraFlag = "0";
    public HeadSelectDialog photoDialog;

    public OssUploader photoUploader;

    /**
     * Local file of the current photo: set before the camera starts or from the picked Uri, then
     * replaced by the watermarked copy and finally by the compressed copy. Empty means no photo,
     * which blocks submission.
     */
    public String photoPath;
    /**
     * Skipping both Glide caches makes every load read the file again, so a preview at a reused
     * path never shows an older cached image.
     */
    public RequestOptions glideOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * Receives the one-shot fix, closes every DialogManager dialog (including the loading dialog
     * from checkLocation) and stores the result even when it failed, so updateLocationViews can
     * show the error view.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            DialogManager.dismissAll();
            location = loc;
            updateLocationViews();
        }
    };

    /**
     * In-memory copy of the offline cache; loadClockList clears and refills it from
     * SharedPreferences before saveClockCache appends to it.
     */
    public ArrayList<ClockInfoVo> clockList = new ArrayList<>();

    public GeocodeSearch geocodeSearch;// 逆地理编码
    /**
     * Watermark time: the EXIF time for album photos, or the server time or local-clock fallback
     * for camera photos.
     */
    public String photoTime;
    /**
     * Watermark address: the current fix's address for camera photos, the reverse-geocoded EXIF
     * coordinates for album photos, or empty.
     */
    public String addressText;
    /**
     * Set once the album photo's address source has finished or been given up on, so the geocode
     * callback and the five-second fallback draw the watermark only once between them.
     */
    public Boolean addressReady = false;
    /**
     * False from a new photo until loadPhotoWithWatermark finishes; the submit click refuses to
     * proceed while it is false.
     */
    public Boolean watermarkReady = false;
    /**
     * Camera-photo counterpart of addressReady: whichever of onServerTimeLoaded and handler
     * message 2 comes first sets it, and the other then does nothing.
     */
    public Boolean timeSet = false;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 closes the screen after the success dialog. Message 1 is the album address
            // fallback sent five seconds after picking. Message 2 is the camera time fallback that
            // stamps the local clock if the server time has not arrived.
            switch (msg.what) {
                case 0:
                    // 打卡页面跳转
                    if ("2".equals(attendanceType)) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                    break;
                case 1:
                    // Geocoding already answered and drew the watermark, so the fallback stops
                    // here.
                    if (isAddressReady(AttendancePhotoActivity.this)) {
                        break;
                    }
                    setAddressReady(AttendancePhotoActivity.this, true);
                    loadPhotoWithWatermark();
                    break;
                case 2:
                    if (timeSet) {
                        break;
                    }
                    timeSet = true;
                    // Local device time stands in for the server time that did not arrive within
                    // five seconds.
                    photoTime = DateFormatUtils.formatTimestamp(String.valueOf(System.currentTimeMillis()), "yyy-MM-dd HH:mm:ss");
                    loadPhotoWithWatermark();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Cleared by uploadPhoto and set again by every presenter callback, so extra taps on submit
     * cannot start a second upload while one is running.
     */
    public Boolean actionEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_photo_layout);
        ButterKnife.bind(this);
        // Extras must be read before anything uses wifiId, addressId or attendanceType, and the
        // location client must exist before startLocation uses it.
        readIntentExtras();
        initViews();
        initLocationClient();
        startLocation();
    }

    /**
     * 读取参数
     */
    public void readIntentExtras() {
        // Missing ids become empty strings, so submitAttendance never passes null for them.
        wifiId = getIntent().getStringExtra("attendance_wifi_id");
        addressId = getIntent().getStringExtra("attendance_address_id");
        uuid = UuidStore.getUuid(this);
        Log.i("uuid", "uuid:" + uuid);
        attendanceType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(wifiId)) {
            wifiId = "";
        }
        if (TextUtils.isEmpty(addressId)) {
            addressId = "";
        }
        if (TextUtils.isEmpty(attendanceType)) {
            attendanceType = "1";
        }
        finishDailyAttendance = getIntent().getBooleanExtra("finish_daily_attendance", false);
        closingTime = getIntent().getStringExtra("closing_time2");
    }

    /**
     * The submit branch checks, in order, that a photo is present, that the watermark is finished
     * and that this is not an early leave, and only then starts the upload.
     */
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.attendance_back:
                finish();
                break;
            case R.id.att_photo_add:
                if (AppUtils.isClickAllowed()) {
                    // 上传照片
                    showPhotoDialog();
                }
                break;
            case R.id.photo_x:// 移除照片
                // Removing the photo clears both the local path and any uploaded URL, so submit
                // asks for a photo again.
                att_photo_add_linear.setVisibility(View.VISIBLE);
                photoX.setVisibility(View.GONE);
                photoCamera.setVisibility(View.GONE);
                photoPath = "";
                photoUrl = "";
                break;
            case R.id.location_error:
                // 重新获取位置
                checkLocation();
                break;
            case R.id.att_photo_location_re:// 重新选址
                Intent intent;
                // Type "1" opens the map with from=0 and other types with from=2; the pick comes
                // back through request code 3 in onActivityResult.
                if ("1".equals(attendanceType)) {
                    intent = new Intent(AttendancePhotoActivity.this, AttendanceMapActivity.class);
                    intent.putExtra("from", 0);
                } else {
                    intent = new Intent(AttendancePhotoActivity.this, AttendanceMapActivity.class);
                    intent.putExtra("from", 2);
                }
                startActivityForResult(intent, 3);
                break;
            case R.id.attendance_right:
                // actionEnabled is false while an upload or submission is in progress.
                if (!AppUtils.isClickAllowed() || !actionEnabled) {
                    return;
                }
                if (TextUtils.isEmpty(photoPath)) {
                    showToast("请上传照片！");
                    return;
                } else if (!watermarkReady) {
                    showToast("请等待照片水印合成！");
                    return;
                }
                // When it is an early leave, checkEarlyClock shows its own dialog whose confirm
                // button calls startUpload, so this path stops here.
                if (checkEarlyClock()) {
                    return;
                }
                startUpload();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化组件
     */
    public final void initViews() {
        attendanceAction.setText("拍照打卡");
        attendanceRight.setText("提交");
        // 添加文本变更监听
        memosEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only lengths up to 50 update the counter; a longer text leaves the last count
                // that was shown.
                if (s.length() <= 50) {
                    memosCount.setText(memosEdit.getText().length() + "");
                }
            }
        });
        memosEdit.clearFocus();
    }

    /**
     * 拍照弹窗>>摄影/相册选择
     */
    public final void showPhotoDialog() {
        // The dialog is created once and reused; this activity is its listener, so the choice
        // arrives at onCameraSelected or onAlbumSelected.
        if (photoDialog == null) {
            photoDialog = new HeadSelectDialog(this, R.style.dialog, this);
        }
        photoDialog.show();
    }

    /**
     * 打卡数据缓存提示
     */
    public void saveClockCache() {
        // The notice dialog is shown first, then the current clock-in is appended to the stored
        // list.
        cacheDialog = new SingleDialog(this, "", getString(R.string.clock_data_cache), new SingleDialog.SingleButtonListener() {
            @Override
            public void onConfirm() {
                cacheDialog.dismiss();
            }
        }, getString(R.string.confirm));
        cacheDialog.show();
        // Each record keeps the photo's local path, not the uploaded URL, and empty strings for
        // name and coordinates when there is no location.
        ClockInfoVo clockInfo = new ClockInfoVo();
        // 相关关键信息数据缓存
        clockInfo.setMac(uuid);
        clockInfo.setType(attendanceType);
        if (location != null) {
            clockInfo.setName(location.getPoiName());
            clockInfo.setLon(location.getLongitude() + "");
            clockInfo.setLat(location.getLatitude() + "");
        } else {
            clockInfo.setName("");
            clockInfo.setLon("");
            clockInfo.setLat("");
        }
        clockInfo.setPhotoPath(photoPath);
        clockInfo.setMemos(memosEdit.getText().toString());
        // Stored in seconds: 5,000,123 ms becomes "5000".
        clockInfo.setTime(System.currentTimeMillis() / 1000 + "");// 单位s
        // Reloading first keeps records saved earlier, because clockList is refilled from storage
        // before the new record is added.
        loadClockList();
        if (clockList != null) {
            clockList.add(clockInfo);
        }
        // Mode 0 is private; commit writes synchronously, so the record is on disk before the
        // method returns.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("clockList", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("json", clockListToJson(clockList));
        editor.commit();
    }

    /**
     * 初始化定位客户端
     */
    public void initLocationClient() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        // Battery_Saving, set second, is the mode the client keeps.
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // 设置是否只定位一次
        locationOption.setOnceLocation(true);
        // The client is set for a single fix, so every retry path below calls startLocation again.
        locationOption.setOnceLocationLatest(true);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        // 设置定位请求超时时间，单位是毫秒
        locationOption.setHttpTimeOut(30000);
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    /**
     * 检测当前是否有定位权限，没有则引导开通
     */
    public void checkLocation() {
        // For error code 12 it first routes to the location-services or permission dialog and
        // returns, and retries without the loading dialog only if both checks pass. Any other
        // state shows the loading dialog, which the listener dismisses when the fix arrives.
        if (location != null && location.getErrorCode() == 12) {
            if (!LocationUtils.isLocationEnabled(AttendancePhotoActivity.this)) {
                showGpsSettingDialog();
                return;
            } else if (!LocationUtils.hasLocationPermission(this)) {
                showLocationPermissionDialog();
                return;
            }
        } else {
            DialogManager.dismissAll();
            DialogManager.showDimmedDialog(AttendancePhotoActivity.this, R.layout.clock_location_loading, false);
        }
        startLocation();
    }

    /**
     * 更新位置信息
     */
    public void updateLocationViews() {
        // 更新地址组件
        if (location != null && location.getErrorCode() == 0) {
            // Only a fix with error code 0 shows POI name and address; anything else, including no
            // fix yet, shows the location_error retry view.
            photoLocation.setVisibility(View.VISIBLE);
            photoAddress.setVisibility(View.VISIBLE);
            locationError.setVisibility(View.GONE);
            photoLocation.setText(location.getPoiName());
            photoAddress.setText(location.getAddress());
        } else {
            photoLocation.setVisibility(View.GONE);
            photoAddress.setVisibility(View.GONE);
            locationError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提示用户去打开GPS定位功能
     */
    public void showGpsSettingDialog() {
        // Shows nothing when location services are on; cancelling goes on to the permission dialog
        // if permission is still missing.
        if (!LocationUtils.isLocationEnabled(AttendancePhotoActivity.this)) {
            // 当前GPS定位异常,弹窗提示用户开启GPS
            CommonAlertDialog switchDialog = new CommonAlertDialog(AttendancePhotoActivity.this, getString(R.string.gps_switch),
                    getString(R.string.gps_describe), new CommonAlertDialog.ButtonListener() {
                @Override
                public void onSubmit() {
                    // 跳转到GPS设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, settingsRequestCode);
                }

                @Override
                public void onCancel() {
                    if (!LocationUtils.hasLocationPermission(AttendancePhotoActivity.this)) {
                        showLocationPermissionDialog();
                    }
                }
            }, "去设置", "取消");
            switchDialog.show();
        }
    }

    /**
     * 提示用户去打开权限
     */
    public void showLocationPermissionDialog() {
        CommonAlertDialog locateDialog = new CommonAlertDialog(AttendancePhotoActivity.this, getString(R.string.coarse_location),
                getString(R.string.coarse_location_describe), new CommonAlertDialog.ButtonListener() {
            @Override
            public void onSubmit() {
                // Opens this app's details page in system settings; the return comes through
                // locationRequestCode and restarts location.
                Intent localIntent = new Intent();
                // 直接跳转到应用程序详情界面
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    // 应用程序包名
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    // 应用程序包名
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                }
                // 打开具体的应用详情页面
                startActivityForResult(localIntent, locationRequestCode);
            }

            @Override
            public void onCancel() {
            }
        }, "去设置", "取消");
        locateDialog.show();
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (null == locationClient) {
            startLocation();
        }
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Full URL of the uploaded photo, built in onSuccess2 from ServerConfig.ossBucketUrl and the
     * path OssUploader returns, and sent by submitAttendance.
     */
    public String photoUrl;

    @Override
    public void onCameraSelected() {
        // Type 2 means camera; the same number is used as the permission request code.
        openCamera(2);
    }

    @Override
    public void onAlbumSelected() {
        // Type 1 means album.
        openCamera(1);
    }

    /**
     * Needs camera, read-storage and write-storage permission together. If any is missing, it
     * requests all three with the type as request code, and onRequestPermissionsResult resumes the
     * same action.
     */
    public void openCamera(int type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有权限，进行操作
            if (type == 1) {
                CameraHelper.getInstance().openAlbum(this);
            } else {
                // The camera target is named by the epoch second with a .png suffix, and photoPath
                // is set before capture so the request-11 result can use it.
                String photoName = (System.currentTimeMillis() / 1000) + ".png";
                photoPath = DensityUtils.getPhotoDir(this) + "/" + photoName;
                Log.i("photoPath", photoPath);
                CameraHelper.getInstance().takePhoto(this, DensityUtils.getPhotoDir(this), photoName);
            }
        } else {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo and map results act only on RESULT_OK, but the two settings request codes are
        // handled for any result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // Album pick: reset the watermark state, read the EXIF time and coordinates,
                    // and schedule message 1 as a five-second fallback in case geocoding never
                    // answers.
                    photoPath = UriUtils.getPathFromUri(this, data.getData());
                    att_photo_add_linear.setVisibility(View.GONE);
                    photoCamera.setVisibility(View.VISIBLE);
                    photoX.setVisibility(View.VISIBLE);
                    addressReady = false;
                    watermarkReady = false;
                    addressText = "";
                    // A white placeholder replaces the old preview until the watermarked image is
                    // loaded.
                    Glide.with(this).load(R.color.white).apply(glideOptions).into(photoCamera);
                    this.readExifAndLocate(photoPath);
                    handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    break;
                case 11:
                    // 拍照返回
                    att_photo_add_linear.setVisibility(View.GONE);
                    photoCamera.setVisibility(View.VISIBLE);
                    photoX.setVisibility(View.VISIBLE);
                    Glide.with(this).load(R.color.white).apply(glideOptions).into(photoCamera);
                    // Camera photo: the address comes from the current fix when it is valid. The
                    // time is requested from the server, with message 2 as a five-second
                    // local-clock fallback.
                    if (location != null && location.getErrorCode() == 0) {
                        addressText = location.getAddress();
                    } else {
                        addressText = "";
                    }
                    watermarkReady = false;
                    timeSet = false;
                    getPresenter().loadTimeRange();
                    handler.sendEmptyMessageDelayed(2, 5 * 1000);
                    break;
                case 3:
                    if (data != null) {
                        String poiName = data.getStringExtra("poiName");
                        String address = data.getStringExtra("address");
                        double lat = data.getDoubleExtra("lat", 0.00);
                        double lng = data.getDoubleExtra("lon", 0.00);
                        // The map pick becomes a location with error code 0, so
                        // updateLocationViews, the camera flow and submission treat it as a valid
                        // fix; missing coordinates default to 0.0.
                        if (location == null) {
                            location = new AMapLocation("");
                        }
                        location.setPoiName(poiName);
                        location.setAddress(address);
                        location.setLatitude(lat);
                        location.setLongitude(lng);
                        location.setErrorCode(0);
                        updateLocationViews();
                    }
                    break;
                default:
                    break;
            }
        } else if (requestCode == 11) {
            // A cancelled camera capture clears the photoPath that was set before the camera started.
            photoPath = "";
        }
        if (requestCode == locationRequestCode) {
            DialogManager.dismissAll();
            DialogManager.showDimmedDialog(AttendancePhotoActivity.this, R.layout.clock_location_loading, false);
            startLocation();
        }
        if (requestCode == settingsRequestCode) {
            if (!LocationUtils.hasLocationPermission(this)) {
                showLocationPermissionDialog();
            } else {
                DialogManager.dismissAll();
                DialogManager.showDimmedDialog(AttendancePhotoActivity.this, R.layout.clock_location_loading, false);
                startLocation();
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Decides from the current permission state rather than grantResults; codes 1 and 2 come
        // from openCamera and code 100 from checkStoragePermission.
        if (ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            //有权限，进行操作
            if (requestCode == 1) {
                CameraHelper.getInstance().openAlbum(AttendancePhotoActivity.this);
            } else if (requestCode == 2) {
                String photoName = (System.currentTimeMillis() / 1000) + ".png";
                photoPath = DensityUtils.getPhotoDir(AttendancePhotoActivity.this) + "/" + photoName;
                Log.i("photoPath", photoPath);
                CameraHelper.getInstance().takePhoto(AttendancePhotoActivity.this, DensityUtils.getPhotoDir(AttendancePhotoActivity.this), photoName);
            }
        }
        if (ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // 读存储权限用于生成uuid
            if (requestCode == 100) {
                // Code 100 resumes the submit flow: prepareUuid fills the uuid and then uploads.
                prepareUuid();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restores the shared dialog timeout that showMessage lowered to 2000 ms. Removing pending
        // messages keeps a delayed finish or watermark fallback from running on a destroyed
        // activity.
        DialogManager.timeoutMillis = 200_000;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * With neither time nor address, the original photo is shown unchanged. Otherwise the photo is
     * decoded, rotated upright by its stored rotation, stamped and saved as JPEG under
     * lorrato/water in external storage with the same file name, and photoPath then points at that
     * copy.
     */
    public void loadPhotoWithWatermark() {
        if (TextUtils.isEmpty(photoTime) && TextUtils.isEmpty(addressText)) {
            Glide.with(this).load(photoPath).apply(glideOptions).into(photoCamera);
        } else {
            try {
                FileInputStream fis = new FileInputStream(photoPath);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }
                if (bitmap != null) {
                    // 按拍摄角度旋转
                    int degree = ImageCompressor.readImageRotation(photoPath);
                    if (degree > 0) {
                        bitmap = ImageCompressor.rotateBitmap(bitmap, degree);
                    }
                    Bitmap saveBm = bitmap;
                    // 输出水印图片
                    String dir = Environment.getExternalStorageDirectory() + "/lorrato/water";
                    File file = new File(dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // Keeps the last path segment, e.g. /a/b/123.png gives 123.png, so the copy
                    // keeps the name although it holds JPEG data.
                    String fileName = photoPath.split("/")[photoPath.split("/").length - 1];
                    File myCaptureFile = new File(dir, fileName);
                    if (!myCaptureFile.exists()) {
                        myCaptureFile.createNewFile();
                    }
                    if (saveBm != null) {
                        saveBm = drawWatermark(saveBm, addressText, photoTime);
                        if (saveBm != null) {
                            Boolean isSaved = BitmapSaver.saveBitmap(saveBm, myCaptureFile, Bitmap.CompressFormat.JPEG, true);
                            if (isSaved) {
                                // If saving fails, photoPath keeps the unstamped file, and that is
                                // the file later uploaded.
                                photoPath = myCaptureFile.getPath();
                            }
                        }
                    }
                    Glide.with(this).load(photoPath).apply(glideOptions).into(photoCamera);
                } else {
                    Glide.with(this).load(photoPath).apply(glideOptions).into(photoCamera);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Set after both catch blocks, so a missing or unreadable file still unblocks submission
        // with photoPath unchanged.
        watermarkReady = true;
    }

    /**
     * Copies the bitmap into a new ARGB_8888 bitmap and draws on the copy. The date parameter
     * receives the address text and time receives the watermark time from loadPhotoWithWatermark.
     */
    public Bitmap drawWatermark(Bitmap bitmap, String date, String time) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (null != newBitmap) {
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 按屏幕宽度与图片宽度的比例缩放字号
            int width = DensityUtils.getScreenWidth(this);
            // Scales 16sp by photo width over screen width so the text keeps its on-screen size
            // when the photo fills the screen; e.g. 48 px on a 1080 px screen with a 4000 px photo
            // gives about 177 px.
            float textSize = DensityUtils.spToPx(this, 16) * w / width;
            // 定义画笔
            TextPaint paint = new TextPaint();
            Rect rect = new Rect();
            paint.setTextSize(textSize);
            paint.setShadowLayer(0.5f, 0, 1, Color.YELLOW);
            paint.setAntiAlias(true);
            paint.setColor(Color.RED);

            if (!TextUtils.isEmpty(date)) {
                paint.getTextBounds(date, 0, date.length(), rect);
                // The address wraps to the photo width minus one text size. Its block starts at y,
                // 30 px above the bottom edge by its own height, and a black box from 200 px above
                // y to the bottom backs both lines.
                StaticLayout layout = new StaticLayout(date, 0, date.length(), paint, (int) (w - textSize),
                        Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.5F, false);
                float paddingW = DensityUtils.spToPx(this, 8) * w / width;
                float y = h - layout.getHeight() - 30;
                //先画一个矩形，作为背景
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#000000"));
                canvas.drawRoundRect(new RectF(0, y - 200, w, h), 5, 5, paint);
                //再画文字在矩形框上
                paint.setColor(Color.parseColor("#ffffff"));
                paint.setAlpha(255);
                if (!TextUtils.isEmpty(time)) {
                    float timeY = 0;
                    if (!TextUtils.isEmpty(date)) {
                        timeY = y - 30;
                    } else {
                        timeY = h - 60;
                    }
                    // The time line sits 30 px above the address block.
                    canvas.drawText(time, paddingW, timeY, paint);
                }
                // Translating first puts the StaticLayout, which draws from its own origin, at
                // (paddingW, y).
                canvas.translate(paddingW, y);
                layout.draw(canvas);
            } else if (!TextUtils.isEmpty(time)) {
                // With no address, only the time is drawn on a 200 px black strip at the bottom,
                // its baseline 60 px above the edge and 20 px from the left.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor("#000000"));
                canvas.drawRoundRect(new RectF(0, h - 200, w, h), 5, 5, paint);
                //再画文字在矩形框上
                paint.setColor(Color.parseColor("#ffffff"));
                paint.setAlpha(255);
                canvas.drawText(time, 20, h - 60, paint);
            }

            canvas.save();
            canvas.restore();
        }
        return newBitmap;
    }

    // 异常检测
    public Boolean checkEarlyClock() {
        // Returns true when the type is "1", the day is marked finished, closingTime is set and
        // the current time is before today's closingTime. In that case it also shows a confirm
        // dialog that calls startUpload itself.
        Boolean isEarly = false;
        if ("1".equals(attendanceType) && finishDailyAttendance) {
            if (!TextUtils.isEmpty(closingTime)) {
                // 早退检测
                long timeStamp = System.currentTimeMillis();
                String timeEarly = DateFormatUtils.formatTimestamp(String.valueOf(timeStamp), "yyyy:MM:dd");
                // Today's date in yyyy:MM:dd plus closingTime is turned into epoch seconds by
                // DateFormatUtils; an empty result skips the check.
                timeEarly = DateFormatUtils.parseColonMinuteToSeconds(timeEarly + " " + closingTime,"");
                if (!TextUtils.isEmpty(timeEarly)){
                    // Seconds are multiplied by 1000 so they compare with currentTimeMillis.
                    long timeStampEarly = Long.valueOf(timeEarly) * 1000;
                    if (timeStamp < timeStampEarly) {
                        // 早退提醒弹窗
                        isEarly = true;
                        CommonAlertDialog earlyDialog = new CommonAlertDialog(AttendancePhotoActivity.this, getString(R.string.attendance_early_str),
                                "打卡时间  " + DateFormatUtils.formatTimestamp(String.valueOf(timeStamp), "HH:mm"),
                                new CommonAlertDialog.ButtonListener() {

                                    @Override
                                    public void onSubmit() {
                                        startUpload();
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, "确定", "取消");
                                earlyDialog.show();
                    }
                }
            }
        }
        return isEarly;
    }

    @Override
    public void onSuccess2(String url) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoUrl = ServerConfig.ossBucketUrl + url;
                submitAttendance();
            }
        });
    }

    @Override
    public void onSessionExpired() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 上传失败的处理
                logoutAndRedirect();
            }
        });
    }

    // 提交考勤打卡记录
    public void submitAttendance() {
        // Type "1" uses the extended call with extraFlag and every other type uses the plain one;
        // without a location, name and coordinates are sent as empty strings.
        if (!"1".equals(attendanceType)) {
            getPresenter().submitRegistration(uuid, attendanceType, location != null ? location.getPoiName() : "",
                    location != null ? String.valueOf(location.getLongitude()) : "", location != null ? String.valueOf(location.getLatitude()) : "", wifiId, addressId, photoUrl, memosEdit.getText().toString(), "");
        } else {
            getPresenter().submitRegistrationExtended(uuid, attendanceType, location != null ? location.getPoiName() : "",
                    location != null ? String.valueOf(location.getLongitude()) : "", location != null ? String.valueOf(location.getLatitude()) : "", wifiId, addressId, photoUrl, memosEdit.getText().toString(), "", extraFlag);
        }
    }

    // 缓存本次打卡数据
    @Override
    public void showResultText(String s) {
        // Re-enables submit, closes the loading dialog and runs saveClockCache, which also shows
        // the cache notice.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionEnabled = true;
                DialogManager.dismissAll();
                saveClockCache();
            }
        });
    }

    @Override
    public void onResultReady() {
        // The illegal-attendance dialog is built once. Confirming closes the screen and returns
        // RESULT_OK for type "2", just as handler message 0 does.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionEnabled = true;
                DialogManager.dismissAll();
                // 打卡异常提示
                if (illegalDialog == null) {
                    illegalDialog = new SingleDialog(AttendancePhotoActivity.this, "", getString(R.string.attendance_illegal),
                            new SingleDialog.SingleButtonListener() {

                                @Override
                                public void onConfirm() {
                                    DialogManager.dismissAll();
                                    illegalDialog.dismiss();
                                    // 打卡页面跳转
                                    if ("2".equals(attendanceType)) {
                                        setResult(Activity.RESULT_OK);
                                    }
                                    finish();
                                }
                            }, "确定");
                }
                illegalDialog.show();
            }
        });
    }

    @Override
    public void showMessage(String s) {
        // Success: the dialog timeout is lowered to 2000 ms for the success dialog, and message 0
        // finishes the screen 1500 ms later; onDestroy restores the timeout.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                DialogManager.timeoutMillis = 2000;
                DialogManager.showDimmedDialog(AttendancePhotoActivity.this, R.layout.clock_success, true);
                handler.sendEmptyMessageDelayed(0, 1500);
                actionEnabled = true;
            }
        });
    }

    @Override
    public void showError(String s) {
        // Shows the server's message, or a default text when it is empty.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionEnabled = true;
                DialogManager.dismissAll();
                if (!TextUtils.isEmpty(s)) {
                    showToast(s);
                } else {
                    showToast("打卡异常！");
                }
            }
        });
    }

    @Override
    public void onFailure2() {
        // Caches the record only when the network is unavailable; other failures just re-enable
        // submit.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                actionEnabled = true;
                // 网络不可用的时候进行数据缓存的提醒
                if (!NetworkUtils.isNetworkAvailable(AttendancePhotoActivity.this)) {
                    saveClockCache();
                }
            }
        });
    }

    // 服务器时间作为水印时间
    @Override
    public void onServerTimeLoaded(String time) {
        // Server time is used only if the five-second fallback has not already set timeSet.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!timeSet) {
                    timeSet = true;
                    photoTime = time;
                    loadPhotoWithWatermark();
                }
            }
        });
    }

    /**
     * Fills an empty uuid first from uuid.txt under the app root, then by generating a random UUID
     * saved to both UuidStore and that file, and finally uploads the photo.
     */
    public void prepareUuid() {
        if (TextUtils.isEmpty(uuid)) { // 从文件读取uuid
            File uuidFile = new File(FileUtils.getAppRootPath() + "uuid.txt");
            uuid = FileUtils.readTextFile(uuidFile);
            Log.i("uuid", uuid);
        }
        if (TextUtils.isEmpty(uuid)) { // 生成新的uuid并保存
            uuid = UUID.randomUUID().toString();
            Log.i("uuid", uuid);
            if (!TextUtils.isEmpty(uuid)) {
                saveUuid(uuid);
                FileUtils.appendToFile(uuid, FileUtils.getAppRootPath(), "uuid.txt");
            }
        }
        uploadPhoto();
    }

    /**
     * @Description 上传照片
     */
    public void uploadPhoto() {
        // Two steps: ImageCompressor writes a compressed copy, then its path is uploaded on the UI
        // thread and becomes photoPath. OssUploader reports back through onSuccess2 or
        // onSessionExpired.
        if (!TextUtils.isEmpty(photoPath)) {
            // Disabled here and re-enabled only by the presenter result callbacks.
            actionEnabled = false;
            long timeStamp = System.currentTimeMillis() / 1000;
            DialogManager.dismissAll();
            DialogManager.showDimmedDialog(AttendancePhotoActivity.this, R.layout.clocking_loading, false);
            // Created once and reused for later attempts, with this activity as its callback.
            if (photoUploader == null) {
                photoUploader = new OssUploader(AttendancePhotoActivity.this);
                photoUploader.setUploadCallback(this);
            }
            // 取照片文件名
            String refractorName = photoPath.split("/")[photoPath.split("/").length - 1];
            ImageCompressor.compressAndSave(photoPath, refractorName, new ImageCompressor.OnImageSavedListener() {
                @Override
                public void onImageSaved(final String savedPath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photoUploader.uploadImage("" + savedPath);
                            photoPath = savedPath;
                        }
                    });
                }
            });
        } else {
            showToast("请上传照片！");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the point is outside its window
     * rectangle; the comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v == null || !(v instanceof EditText)) {
            return false;
        }
        int[] location = {0, 0};
        v.getLocationInWindow(location);
        int leftEdge = location[0];
        int topEdge = location[1];
        int bottomEdge = topEdge + v.getHeight();
        int rightEdge = leftEdge + v.getWidth();
        return !(event.getX() > leftEdge && event.getX() < rightEdge && event.getY() > topEdge && event.getY() < bottomEdge);
    }

    /**
     * A missing uuid routes through the storage permission check and prepareUuid, which uploads
     * afterwards; otherwise the photo is uploaded directly.
     */
    public void startUpload() {
        if (TextUtils.isEmpty(uuid)) {
            checkStoragePermission();
        } else {
            uploadPhoto();
        }
    }

    /**
     * Without both storage permissions it requests them with code 100, and the flow continues in
     * onRequestPermissionsResult.
     */
    public void checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(AttendancePhotoActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(AttendancePhotoActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            prepareUuid();
        }
    }

    /**
     * @Description 保存uuid
     */
    public void saveUuid(String uuid) {
        UuidStore.saveUuid(this, uuid);
    }

    @Override
    public ArrayList<ClockInfoVo> loadClockList() {
        clockList.clear();
        SharedPreferences pref = getSharedPreferences("clockList", 0);
        String json = pref.getString("json", "");
        if (!TextUtils.isEmpty(json)) {
            //解析
            JSONArray pJsonArray;
            try {
                pJsonArray = new JSONArray(json);
                for (int i = 0; i < pJsonArray.length(); i++) {
                    Gson gson = new Gson();
                    ClockInfoVo clockInfo = gson.fromJson(pJsonArray.optJSONObject(i).toString(), ClockInfoVo.class);
                    clockList.add(clockInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return clockList;
    }

    /**
     * Writes the eight fields under the keys that Gson reads back in loadClockList; a record whose
     * put throws is left out of the array.
     */
    public String clockListToJson(ArrayList<ClockInfoVo> clockList) {
        JSONArray pJsonArray = new JSONArray();
        for (ClockInfoVo clockInfo : clockList) {
            JSONObject clockUnit = new JSONObject();
            try {
                clockUnit.put("mac", clockInfo.getMac());
                clockUnit.put("type", clockInfo.getType());
                clockUnit.put("name", clockInfo.getName());
                clockUnit.put("lon", clockInfo.getLon());
                clockUnit.put("lat", clockInfo.getLat());
                clockUnit.put("photoPath", clockInfo.getPhotoPath());
                clockUnit.put("memos", clockInfo.getMemos());
                clockUnit.put("time", clockInfo.getTime());
                pJsonArray.put(clockUnit);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pJsonArray.toString();
    }
    @Override
    public SubmitPresenter createPresenter() {
        // This presenter serves loadTimeRange and both submit calls.
        return new SubmitPresenter();
    }

    /**
     * Takes the watermark time from the EXIF DateTime tag. When the GPS tags parse to nonzero
     * coordinates, it starts an async reverse geocode with radius 100 and returns, leaving the
     * watermark to onRegeocodeSearched or handler message 1. Otherwise it marks the address ready
     * and draws at once, and if EXIF cannot be read, message 1 draws later.
     */
    public final void readExifAndLocate( String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            photoTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
            String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String lon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                // 照片自带坐标时进行逆地理编码
                double latitude = parseDmsToDegrees(lat);
                double longitude = parseDmsToDegrees(lon);
                if (latitude != 0 && longitude != 0) {
                    geocodeSearch = new GeocodeSearch(this); //构造 GeocodeSearch 对象，并设置监听。
                    geocodeSearch.setOnGeocodeSearchListener(this);
                    RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 100, GeocodeSearch.GPS);
                    geocodeSearch.getFromLocationAsyn(query);
                    return;
                }
                addressReady = true;
            } else {
                addressReady = true;
            }
            loadPhotoWithWatermark();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the rational parts divided by 60 to the power of their index: "31/1,30/1,3600/100"
     * gives 31 + 30/60 + 36/3600 = 31.51. Null gives 0, which readExifAndLocate treats as no
     * coordinates.
     */
    public final double parseDmsToDegrees(String dms) {
        if (dms == null) {
            return 0.0;
        }
        String[] parts = dms.split(",");
        double degrees = 0;
        for (int i = 0; i < parts.length; i++) {
            String[] fraction = parts[i].split("/");
            double numerator = Double.parseDouble(fraction[0]);
            double denominator = Double.parseDouble(fraction[1]);
            degrees += numerator / denominator / Math.pow(60, i); // 计算度
        }
        return degrees;
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    //高德逆地址解析回调
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 with a formatted address replaces addressText. In every case the
        // watermark is drawn here unless the fallback already did it.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressText = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            }
        }
        if(!addressReady){           addressReady = true;
            loadPhotoWithWatermark();
        }
    }

    /**
     * Static accessors the handler uses to read and set addressReady on the given activity;
     * setAddressReady returns the value it stored.
     */
    public static Boolean isAddressReady(AttendancePhotoActivity activity) {
        return activity.addressReady;
    }

    public static Boolean setAddressReady(AttendancePhotoActivity activity, Boolean ready) {
        activity.addressReady = ready;
        return ready;
    }

}
