/*
 * Lets the user replace their avatar, either with a photo obtained through CameraHelper (camera or
 * album, after a runtime permission check) or with one of the built-in icons picked from a
 * three-column grid. Either source is uploaded through a lazily created OssUploader. On success,
 * the returned key becomes a bucket URL that is shown in the round view and passed to
 * RecordPresenter.loadNotice. The presenter's answer arrives through the ExtraBaseView callbacks,
 * which close the loading dialog and toast the result. The current avatar, if any, comes in as the
 * "avatar" intent extra.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorrato.android.R;
import com.lorrato.android.custom.CircleView;

import app.adapter.SystemIconAdapter;
import app.base.MvpActivity;
import app.network.OssUploader;
import app.network.ServerConfig;
import app.presenter.RecordPresenter;
import app.util.CameraHelper;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.view.ExtraBaseView;

/**
 * Serves as its own MVP view and as the upload callback, so both the uploader and the presenter
 * report back into this activity.
 */
public class SettingHeadActiity extends MvpActivity<ExtraBaseView, RecordPresenter> implements ExtraBaseView, OssUploader.UploadCallback {

    @BindView(R.id.setting_head) public CircleView settingHead;
    @BindView(R.id.setting_head_personal) public TextView headPersonalBtn;
    @BindView(R.id.setting_head_system) public TextView headSystemBtn;
    @BindView(R.id.head_personal) public RelativeLayout headPersonal;
    @BindView(R.id.head_system) public RelativeLayout headSystem;
    @BindView(R.id.head_system_recycler) public RecyclerView systemRecycler;
    @BindView(R.id.setting_back) public ImageView settingBack;
    /**
     * Created in setupHeadLayout with three columns for the built-in icon grid.
     */
    public GridLayoutManager layoutManager;
    /**
     * Holds the grid's current selection; onClick reads it when the confirm button is pressed.
     */
    public SystemIconAdapter avatarAdapter;
    public String avatarUrl;
    /**
     * Shared by both avatar loads, so the initial image and the uploaded one are cropped, cached
     * and replaced on error the same way.
     */
    public RequestOptions avatarOptions;
    /**
     * Null until the first upload; afterwards one instance is reused by both the photo path and
     * the built-in icon path.
     */
    public OssUploader uploader;

    public SettingHeadActiity(){
        // Built in the constructor rather than onCreate, so it already exists before any Glide
        // load runs; head_default is shown while loading and on failure.
        avatarOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.head_default)
                .error(R.drawable.head_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Each callback posts its work with runOnUiThread before touching dialogs, toasts or views, so
     * it may be invoked from any thread.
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
     * Closes every dialog and toasts that changing the avatar failed; the msg argument is not
     * shown.
     */
    @Override
    public void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("修改头像出错了！");
            }
        });
    }

    /**
     * Closes dialogs, toasts that the avatar was changed, and closes the screen, ending the flow.
     */
    @Override
    public void showError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("修改头像成功");
                finish();
            }
        });
    }

    /**
     * Upload failure: the loading dialog is closed and the screen stays open so the user can try
     * again.
     */
    @Override
    public void onFailure2() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                showToast("图片上传出错了!");
            }
        });
    }

    @Override
    public void onSuccess2(final String key) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The uploader reports only the object key, so the public address is the bucket
                // base URL followed by that key.
                String newuri = ServerConfig.ossBucketUrl + key;
                Glide.with(SettingHeadActiity.this).load(newuri).apply(avatarOptions).into(settingHead);
                // Hands the new URL to the presenter, whose reply comes back through showMessage
                // or showError.
                getPresenter().loadNotice(newuri);
                showToast("图片上传成功!");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled pick, is ignored for every request
        // code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 10 goes to cropPhoto only when an Intent came back, 11 goes to
            // onPhotoTaken, and 12 uploads the file CameraHelper stored in photoPath.
            case 10:
                if (data != null) {
                    CameraHelper.getInstance().cropPhoto(this, data);
                }
                break;
            case 11:
                CameraHelper.getInstance().onPhotoTaken(this);
                break;
            case 12:
                // The loading dialog stays up until one of the upload or presenter callbacks
                // dismisses it.
                DialogManager.showLoading(this);
                if (uploader == null) {
                    uploader = new OssUploader(this);
                    uploader.setUploadCallback(this);
                }
                String cameraFile = "" + CameraHelper.getInstance().photoPath;
                uploader.uploadImage(cameraFile);
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
            // The pick button passes 2 and so reaches openAlbum; the select button passes 1 and
            // reaches openCamera.
            case R.id.setting_head_pick:
                pickImage(2);
                break;
            case R.id.setting_head_select:
                pickImage(1);
                break;
            // The two tabs toggle together: the selected label and its panel are shown while the
            // other is hidden.
            case R.id.setting_head_personal:
                headPersonalBtn.setSelected(true);
                headSystemBtn.setSelected(false);
                headPersonal.setVisibility(View.VISIBLE);
                headSystem.setVisibility(View.GONE);
                break;
            case R.id.setting_head_system:
                headPersonalBtn.setSelected(false);
                headSystemBtn.setSelected(true);
                headPersonal.setVisibility(View.GONE);
                headSystem.setVisibility(View.VISIBLE);
                break;
            case R.id.setting_head_confirm:
                if (avatarAdapter != null) {
                    int selectedPosition = avatarAdapter.getSelectedPosition();
                    // A negative position means no icon is chosen, so confirming does nothing and
                    // no dialog appears.
                    if (selectedPosition >= 0) {
                        DialogManager.showLoading(this);
                        if (uploader == null) {
                            uploader = new OssUploader(this);
                            uploader.setUploadCallback(this);
                        }
                        // The selected icon is a drawable resource, decoded to a Bitmap so it can
                        // be uploaded like a photo.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), avatarAdapter.getSelectedIcon());
                        uploader.uploadBitmap(bitmap);
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_head_layout);
        // Binding must happen before setupHeadLayout and loadAvatar, which both use the bound
        // views.
        ButterKnife.bind(this);
        setupHeadLayout();
        loadAvatar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant results are not read; all three permissions are checked again, and if any is
        // still missing nothing opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            // The request code is the type that pickImage passed, so 1 resumes the camera and any
            // other value resumes the album.
            if (requestCode == 1) {
                CameraHelper.getInstance().openCamera(this);
            } else {
                CameraHelper.getInstance().openAlbum(this);
            }
        }
    }

    /**
     * Runs the chosen action at once when camera and both storage permissions are granted;
     * otherwise it asks for all three and uses type as the request code.
     */
    public void pickImage(int type) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == 0
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == 0
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            if (type == 1) {
                //相机
                CameraHelper.getInstance().openCamera(this);
            } else {
                //相册
                CameraHelper.getInstance().openAlbum(this);
            }
        } else {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                    },
                    type);
        }
    }

    @Override
    public RecordPresenter createPresenter() {
        return new RecordPresenter();
    }

    /**
     * Does nothing when no "avatar" extra was sent.
     */
    public void loadAvatar(){
        avatarUrl = getIntent().getStringExtra("avatar");
        if (avatarUrl != null) {
            // The check ignores case and also matches "https"; any other value is treated as a
            // path relative to wapBaseUrl.
            if (!avatarUrl.toLowerCase().startsWith("http")) {
                avatarUrl = ServerConfig.wapBaseUrl + avatarUrl;
            }
            Glide.with(this).load(avatarUrl).apply(avatarOptions).into(settingHead);
        }
    }

    /**
     * Sizes the avatar as the largest square that fits both the width less 32 dp and the height
     * less the status bar and 288 dp, then centres it vertically in the spare space below a 72 dp
     * top offset.
     */
    public final void setupHeadLayout(){
        headPersonalBtn.setSelected(true);
        int screenW = DensityUtils.getScreenWidth(this);
        int screenH = DensityUtils.getScreenHeight(this);
        int margin = DensityUtils.dpToPx(this, 32.0F);
        int maxw = screenW - margin;
        int paddingH = DensityUtils.dpToPx(this, 288.0F);
        int maxh = screenH - DensityUtils.getStatusBarHeight(this) - paddingH;
        // The side is the smaller of the two limits, so the square never overflows either one.
        if(maxw > maxh){
            maxw = maxh;
        }

        int topMargin;
        // Example: dpToPx gives 96, 864 and 216 px, the screen is 1080 by 2340 px and the status
        // bar is 75 px. Then maxw = 984 and maxh = 1401, so topMargin = 216 + 417/2 = 424.
        if (maxh > maxw) {
            long baseTop = DensityUtils.dpToPx(this, 72.0F);
            topMargin = (int) (baseTop + (maxh - maxw) / 2L);
        } else {
            topMargin = DensityUtils.dpToPx(this, 72.0F);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(maxw, maxw);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.topMargin = topMargin;
        settingHead.setLayoutParams(layoutParams);
        layoutManager = new GridLayoutManager(this, 3);
        systemRecycler.setLayoutManager(layoutManager);
        avatarAdapter = new SystemIconAdapter(this);
        systemRecycler.setAdapter(avatarAdapter);
    }
}
