/*
 * Shows the app version and downloads an update apk when the server reports a newer version.
 * onCreate finds the views, prints the local version name and asks VersionPresenter for version
 * data. The reply comes through showError (carrying the server version) or showMessage, and these
 * set versionStatusText and isLatestVersion. A tap on the version row then either shows a toast or
 * checks storage permissions and starts ApkDownloadTask on a new thread. The task reports back
 * through downloadHandler, which drives the progress dialog.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.update.ApkDownloadTask;
import app.presenter.VersionPresenter;
import app.util.DensityUtils;
import app.update.DownloadProgressDialog;
import app.view.PlainBaseView;

/**
 * 设置关于页面
 */
public class SettingAboutActivity extends MvpActivity<PlainBaseView, VersionPresenter> implements PlainBaseView {

    public TextView versionText;
    public TextView versionStatusText;
    public TextView privacyText;
    public TextView feedbackText;

    //请求参数
    public String userType = "4";

    /**
     * Created lazily in showProgressDialog and reused for every later download.
     */
    public DownloadProgressDialog progressDialog;

    /**
     * Starts true, so until showError runs a tap on the version row only shows a toast. Only
     * showError changes it.
     */
    public Boolean isLatestVersion = true;

    /**
     * Download source handed to ApkDownloadTask.
     */
    public String apkUrl = "https://downloads.example/packet/android/prod/app.apk";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_layout);
        //初始化控件
        initViews();
        //加载版本号数据
        loadVersion();
    }

    public final void loadVersion() {
        getPresenter().loadVersion(userType);
    }

    public final void initViews() {
        // setStatusBarColor exists only from API 21, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorMain));
        }

        versionText = findViewById(R.id.about_version_text);
        // Filled in later by showMessage or showError.
        versionStatusText = findViewById(R.id.about_verion_code);

        //设置版本号文本
        String versionName = DensityUtils.getVersionName(getApplicationContext());
        // Formats the version_name string resource with the local version name.
        versionText.setText(getString(R.string.version_name, versionName));

        privacyText = findViewById(R.id.about_privacy_permission);
        feedbackText = findViewById(R.id.about_feedback);

        // setFlags replaces the paint's whole flag set with the underline flag rather than adding
        // it.
        privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    public void onClick(View v) {
        // intent stays null for the back and version cases, so only privacy and feedback start an
        // activity at the end.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.about_back:
            case R.id.back_view:
                finish();
                break;
            case R.id.about_privacy_permission:
                intent = new Intent(this, SettingPrivacyPermissionActivity.class);
                break;
            case R.id.about_feedback:
                intent = new Intent(this, ComplaintActivity.class);
                // Feedback opens ComplaintActivity with empty uid and userType and from set to
                // "1".
                intent.putExtra("uid","");
                intent.putExtra("from","1");
                intent.putExtra("userType","");
                break;
            case R.id.about_verion:
                //判断下最新版本的信息
                if (!isLatestVersion) {
                    //下载最新版本
                    checkPermissionsAndDownload();
                } else {
                    //显示当前是最新版本
                    showToast("已是最新版本！");
                }
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    public void checkPermissionsAndDownload() {
        // Both read and write storage must be granted. If either is missing, both are requested
        // with code 1 and the download continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1
            );
        } else {
            startDownload();
        }
    }

    @Override
    public VersionPresenter createPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void showMessage(String message) {
        // Ignores message and always shows the latest-version text. It leaves isLatestVersion
        // unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //显示当前当前最新版本
                versionStatusText.setText("已是最新版本");
            }
        });
    }

    @Override
    public void onSessionExpired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The logout runs on the main thread, since logoutAndRedirect may touch the UI.
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showError(final String currentVersion) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //先获取本地保存的版本号
                String localVersion = DensityUtils.getVersionName(getApplicationContext());
                // isLatestVersion becomes false only when DensityUtils.isNewerVersion returns true
                // for the pair (local, current). The row then shows "Version " plus the server
                // version, and a tap downloads.
                isLatestVersion = !DensityUtils.isNewerVersion(localVersion, currentVersion);
                if (isLatestVersion) {
                    //当前是最新版本
                    versionStatusText.setText("已是最新版本");
                } else {
                    versionStatusText.setText("Version " + currentVersion);
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks both permissions instead of reading requestCode or grantResults. Any
        // permission result here starts the download once both are granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        }
    }

    public final void startDownload() {
        // The dialog is shown before the thread starts. A later message 1 calls showProgressDialog
        // again, which does nothing while the dialog is showing.
        showProgressDialog();
        // The download runs off the main thread and reports back only through downloadHandler.
        new Thread(new ApkDownloadTask(this, apkUrl, downloadHandler)).start();
    }

    @SuppressLint("HandlerLeak")
    public Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //初始化进度对话框
                    showProgressDialog();
                    break;
                case 2:
                    //更新进度条
                    progressDialog.setProgress((int) msg.obj);
                    break;
                case 8:
                    // 下载完成
                    progressDialog.setProgress(100);
                    dismissProgressDialog();
                    Toast.makeText(SettingAboutActivity.this, "下载任务已经完成！", Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    // Message 16 only closes the dialog, with no toast.
                    dismissProgressDialog();
                    break;
            }
        }
    };

    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(SettingAboutActivity.this);
        }
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public final void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }
}
