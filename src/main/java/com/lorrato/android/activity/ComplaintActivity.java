/*
 * A complaint or feedback form that can carry up to three images. The "from" extra picks the
 * title, and a text watcher updates the character counter and enables submit after more than ten
 * characters. Each picked image is shown as a preview, then compressed and uploaded through
 * OssUploader. Upload and presenter callbacks go through uiHandler by message code, and each
 * successful upload adds its returned name to imageUrls. submitComplaint checks the text again,
 * joins imageUrls with commas and hands everything to SubmitPresenter2.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;

import app.base.MvpActivity;
import app.network.OssUploader;
import app.presenter.SubmitPresenter2;
import app.util.AppUtils;
import app.util.DensityUtils;
import app.util.DialogManager;
import app.util.ImageCompressor;
import app.view.BaseView;

import java.util.ArrayList;

public class ComplaintActivity extends MvpActivity<BaseView, SubmitPresenter2> implements BaseView, OssUploader.UploadCallback {

    @BindView(R.id.setting_action)
    public TextView actionView;
    @BindView(R.id.complain_upload)
    public ImageView complainUpload;
    @BindView(R.id.complain_imgs)
    public LinearLayout complainImgs;
    @BindView(R.id.complain_edit)
    public EditText complainEdit;
    @BindView(R.id.complain_num)
    public TextView complainNum;
    @BindView(R.id.complain_img_num)
    public TextView complainImgNum;
    @BindView(R.id.complain_commit)
    public Button complainCommit;

    /**
     * "1" means feedback mode; any other value, including null, means complaint mode.
     */
    public String fromSource;
    public String complainedUid;

    public String userType;

    /**
     * Created on the first compressed image and reused for later uploads.
     */
    public OssUploader uploader;

    /**
     * Holds only the names reported by successful uploads, in the order they complete;
     * submitComplaint joins them.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();

    // 0: submitted, 1: submit error, 2: image uploaded, 3: image upload failed
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case 0:
                    DialogManager.dismissAll();
                    showToast("提交成功");
                    finish();
                    break;
                case 1:
                    DialogManager.dismissAll();
                    showToast((String) msg.obj);
                    break;
                case 2:
                    DialogManager.dismissAll();
                    // msg.obj is the name that was passed to onSuccess2.
                    imageUrls.add((String) msg.obj);
                    showToast("图片上传成功");
                    break;
                case 3:
                    showToast("图片上传失败");
                    break;
            }
        }
    };

    public void setupViews() {
        if ("1".equals(fromSource)){
            actionView.setText("意见反馈");
        }else {
            actionView.setText("投诉/举报");
        }
        complainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: 11 characters enables submit with the enabled background, and 10 or
                // fewer disables it. The counter stops updating past 300, so it keeps the last
                // value at or below 300.
                int numOfWords = editable.length();
                if (numOfWords <= 300){
                    complainNum.setText(editable.length()+"/300");
                }
                if (numOfWords >10){
                    complainCommit.setEnabled(true);
                    complainCommit.setBackgroundResource(R.drawable.login_enable_bg);
                }else {
                    complainCommit.setEnabled(false);
                    complainCommit.setBackgroundResource(R.drawable.login_disabled_bg);
                }
            }
        });
    }
    public void pickImage(){
        // Both storage permissions must be granted. Otherwise they are requested with code 1, and
        // onRequestPermissionsResult comes back here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_PICK);
            intent1.setType("image/*");
            // Request code 0 is the only one onActivityResult handles.
            startActivityForResult(intent1, 0);
        } else {
            ActivityCompat.requestPermissions(ComplaintActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
        }
    }
    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showMessage(String msg) {
        // msg.obj carries the presenter's text so case 1 can toast it.
        uiHandler.obtainMessage(1,msg).sendToTarget();
    }

    @Override
    public void showError(String newRemark) {
        uiHandler.obtainMessage(0).sendToTarget();
    }

    @Override
    public void onFailure2() {
        uiHandler.obtainMessage(3).sendToTarget();
    }

    @Override
    public void onSuccess2(String filename) {
        uiHandler.obtainMessage(2,filename).sendToTarget();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled pick is ignored.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 0:
                    Uri photoUri = data.getData();
                   String path = AppUtils.getPathFromUri(this,photoUri);
                    // The preview is added before the upload starts, so it appears even if the
                    // upload later fails.
                    addImageView(path);
                    // The file name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg", and it is passed to compressAndSave along with the path.
                    String[] sp = path.split("/");
                    String filename = sp[sp.length-1];
                    ImageCompressor.compressAndSave(path, filename, new ImageCompressor.OnImageSavedListener() {
                        @Override
                        public void onImageSaved(String localFilePath) {
                            if(uploader == null){
                                uploader = new OssUploader(ComplaintActivity.this);
                                uploader.setUploadCallback(ComplaintActivity.this);
                            }
                            uploader.uploadImage(localFilePath);
                        }
                    });
                    break;

            }
        }

    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.setting_back:
                finish();
                break;
            case R.id.back_view:
                finish();
                break;
            case R.id.complain_upload:
                pickImage();
                break;
            case R.id.complain_commit:
                submitComplaint();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complain_layout);
        ButterKnife.bind(this);
        // readIntentExtras must run before setupViews, which reads fromSource to choose the title.
        readIntentExtras();
        setupViews();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Retries through pickImage only when every requested permission was granted.
        if (requestCode == 1 && grantResults.length > 0){
            // A single denied permission ends here without opening the picker.
            for (int result : grantResults){
                if (result != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }
            pickImage();
        }
    }

    public final void addImageView(String localFilename){
        ImageView iv = new ImageView(this);
        // Each preview is a 70 dp square with a 10 dp gap on its right.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(this,70),DensityUtils.dpToPx(this,70));
        params.rightMargin=DensityUtils.dpToPx(this,10);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_START);
        complainImgs.addView(iv);
        Glide.with(this).load(localFilename).into(iv);
        // Counts previews in complainImgs, not finished uploads. At the third one the add button
        // is hidden and the label shows "3/3".
        int numOfImgsSelected = complainImgs.getChildCount();
        if (numOfImgsSelected >=3){
            complainUpload.setVisibility(View.GONE);
        }
        complainImgNum.setText(numOfImgsSelected+"/3");
    }

    @Override
    public SubmitPresenter2 createPresenter() {
        return new SubmitPresenter2();
    }
    public void submitComplaint(){
        String complaintReason = complainEdit.getText().toString();
        // Text made only of spaces is rejected here; text of ten characters or fewer is rejected
        // next, matching the watcher's rule.
        if (TextUtils.isEmpty(complaintReason) || TextUtils.isEmpty(complaintReason.trim())){
            showToast("请填写问题意见");
            return;
        }
        if (complaintReason.length() <=10){
            showToast("请填写10字以上的问题描述以便我们提供更好的帮助");
            return;
        }

        // Joins with commas and no trailing comma, e.g. ["a","b"] gives "a,b"; with no uploads the
        // result is an empty string.
        StringBuilder sb = new StringBuilder();
        for(int i = 0;i<imageUrls.size();i++){
            String url = imageUrls.get(i);
            int last = imageUrls.size()-1;
            sb.append(url);
            if (i!=last){
                sb.append(",");
            }
        }

        DialogManager.showLoading(this);
        getPresenter().submitRecord(complaintReason,sb.toString(),userType,complainedUid);
    }
    public void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            complainedUid = intent.getStringExtra("uid");
            userType = intent.getStringExtra("userType");
            fromSource = intent.getStringExtra("from");
        }

        // Complaint mode with no user type falls back to "2"; feedback mode keeps whatever was
        // passed, which may be null.
        if (!"1".equals(fromSource) && TextUtils.isEmpty(userType)){
            userType = "2";
        }
    }
}
