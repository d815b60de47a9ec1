/*
 * Hosts the app's three tabs (home, messages, settings) as fragments in one container, switched
 * through a radio group built at runtime, and also checks for app updates and downloads the APK.
 * onCreate binds the views, builds the fragments and tabs, asks the presenter for messages and the
 * version, and connects the IM socket service. An intent extra "jpush" equal to "1" starts on the
 * message tab; initFragments and initTabs both read it, so the added fragment and the checked
 * button agree. currentTab is the shared state that switchTab updates and that the result
 * callbacks use to pick the fragment to forward to.
 */
package com.lorrato.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.lorrato.android.R;
import com.lorrato.android.TdApplication;
import com.lorrato.android.fragment.IMFragment;
import com.lorrato.android.fragment.SettingFragment;

import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.project.sublist.HomePageFragment;
import app.presenter.VersionPresenter2;
import app.update.ApkDownloadTask;
import app.update.DownloadProgressDialog;
import app.util.DensityUtils;
import app.view.CommandView;
import im.websocket.IMSocketServiceManager;

/**
 * 应用首页容器 - 三个主Tab: 主页 / 消息 / 我的
 */
public class MainActivity extends MvpActivity<CommandView, VersionPresenter2> implements CommandView {

    /**
     * Parallel arrays indexed by tab position; that index is also the radio button id and the
     * switchTab argument, so both arrays must keep the same length and order.
     */
    public static final String[] TAB_TITLES = {"主页", "消息", "我的"};
    public static final int[] TAB_ICONS = {R.drawable.tab_home_selector, R.drawable.tab_im_selector, R.drawable.tab_setting_selector};

    /**
     * Index of the visible tab: 0 home, 1 messages, 2 settings.
     */
    public int currentTab = 0;
    /**
     * Each fragment is created once in initFragments and kept; switchTab adds it on first
     * selection and afterwards only hides and shows it.
     */
    public HomePageFragment homeFragment;
    public IMFragment imFragment;
    public SettingFragment settingFragment;
    @BindView(R.id.main_tab)
    public LinearLayout mTabLayout;
    @BindView(R.id.main_tab_group)
    public RadioGroup mTabGroup;

    /**
     * initFragments runs first so all three fragments exist before the tab listener can call
     * switchTab.
     */
    public final void initViews() {
        initFragments();
        initTabs();
    }

    /**
     * The registration ID goes to the presenter only when it is non-empty, while the version
     * request is made every time.
     */
    public void uploadPushRegistration() {
        String alias = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(alias)) {
            getPresenter().loadMessages(alias);
        }
        getPresenter().loadVersion("4");
    }

    @Override
    public VersionPresenter2 createPresenter() {
        return new VersionPresenter2();
    }

    /**
     * Only the starting fragment is added here. For example, with "jpush" = "1" imFragment is
     * added and currentTab becomes 1, and homeFragment waits for switchTab to add it.
     */
    public void initFragments() {
        homeFragment = new HomePageFragment();
        imFragment = new IMFragment();
        settingFragment = new SettingFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The literal comes first, so a missing extra (null) falls through to the home branch.
        if ("1".equals(getIntent().getStringExtra("jpush"))) {
            transaction.add(R.id.main_fragment, imFragment);
            currentTab = 1;
        } else {
            transaction.add(R.id.main_fragment, homeFragment);
            currentTab = 0;
        }
        transaction.commit();
    }

    /**
     * The lint suppression is there because setId below receives a plain tab index, not a resource
     * id.
     */
    @SuppressLint("ResourceType")
    public final void initTabs() {
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Inflated with attachToRoot false so the button can be set up before addView puts it
            // in the group.
            RadioButton tabButton = (RadioButton) LayoutInflater.from(this)
                    .inflate(R.layout.main_tab_item, mTabGroup, false);
            // With the id equal to the index, the checkedId passed to onCheckedChanged can go
            // straight to switchTab.
            tabButton.setId(i);
            tabButton.setText(TAB_TITLES[i]);
            Drawable drawable = getResources().getDrawable(TAB_ICONS[i]);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                tabButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
            }

            // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon
            // set just above.
            Drawable[] drawables = tabButton.getCompoundDrawables();
            // Resizes the icon to a 24dp square, converted to pixels for the screen density.
            Rect rc = new Rect(0, 0, DensityUtils.dp2px(this, 24.0F), DensityUtils.dp2px(this, 24.0F));
            drawables[1].setBounds(rc);
            // Unlike the WithIntrinsicBounds variant, setCompoundDrawables keeps the bounds just
            // set.
            tabButton.setCompoundDrawables(null, drawables[1], null, null);

            mTabGroup.addView(tabButton);
        }

        // Checks the button that matches the fragment added in initFragments. This happens before
        // the listener is registered, so it does not run switchTab.
        if ("1".equals(getIntent().getStringExtra("jpush"))) {
            mTabGroup.check(1);
        } else {
            mTabGroup.check(0);
        }

        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                radioButton.setChecked(true);
                switchTab(checkedId);
            }
        });
    }

    /**
     * The dialog is shown first. The download then runs on a new thread and gets the handler,
     * which maps message codes to dialog updates.
     */
    public final void startDownload() {
        showProgressDialog();
        new Thread(new ApkDownloadTask(this, apkUrl, handler)).start();
    }

    /**
     * The dialog is created once and reused. The isShowing check lets both startDownload and
     * message 1 call this without stacking dialogs.
     */
    public final void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new DownloadProgressDialog(this);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // 下载消息：1 显示进度框，2 更新进度，16 关闭进度框，8 下载完成
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showProgressDialog();
                    break;

                case 2:
                    // msg.obj is expected to hold an Integer percentage.
                    int percent = (Integer) msg.obj;
                    progressDialog.setProgress(percent);
                    break;

                case 16:
                    // 下载完毕即可关闭窗口
                    dismissProgressDialog();
                    break;

                case 8:
                    // 下载任务彻底完成
                    progressDialog.setProgress(100);
                    dismissProgressDialog();
                    Toast.makeText(MainActivity.this, "下载任务已经完成！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Null until the first showProgressDialog, which is why dismissProgressDialog checks for null.
     */
    public DownloadProgressDialog progressDialog;

    public final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * GONE also removes the tab bar's layout space, so the fragment container can use it.
     */
    public void hideTabLayout() {
        mTabLayout.setVisibility(View.GONE);
    }

    public void showTabLayout() {
        mTabLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSessionExpired() {
        // Posted with runOnUiThread so the logout runs on the main thread, whichever thread calls
        // it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutAndRedirect();
            }
        });
    }

    @Override
    public void showMessage(String content) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void showError(String error) {

    }

    /**
     * Address that startDownload hands to the download task.
     */
    public String apkUrl = "https://files.example/packet/android/prod/app.apk";

    /**
     * The dialog appears only when the reported version is newer than the installed one. Choosing
     * upgrade goes through the permission check before anything downloads.
     */
    @Override
    public void showVersionUpdate(final String app_new_version) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String version = DensityUtils.getAppVersion(getApplicationContext());
                if (DensityUtils.isNewerVersion(version, app_new_version)) {
                    new CommonAlertDialog(MainActivity.this, "发现新版本", "",
                            new CommonAlertDialog.ButtonListener() {
                                @Override
                                public void onSubmit() {
                                    checkAndDownload();
                                }

                                @Override
                                public void onCancel() {
                                    // 暂不升级
                                }
                            }, "立即升级", "暂不升级").show();
                }
            }
        });
    }

    /**
     * Both storage permissions are needed. Request code 250 links this request to
     * onRequestPermissionsResult, which starts the download once both are granted.
     */
    public void checkAndDownload() {
        // 检查权限
        boolean hasRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (hasRead && hasWrite) {
            startDownload();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 250);
        }
    }

    /**
     * Forwards the result to the fragment of the current tab. Any currentTab outside 0–2 returns
     * without forwarding.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment currentFragment = null;
        if (currentTab == 0) {
            currentFragment = homeFragment;
        } else if (1 == currentTab) {
            currentFragment = imFragment;
        } else if (2 == currentTab) {
            currentFragment = settingFragment;
        } else {
            return;
        }

        currentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The home fragment gets the back press first while it is visible; when handleBackPressed
        // returns true the activity stays open.
        if (homeFragment != null && homeFragment.isVisible() && homeFragment.handleBackPressed()) {
            return;
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        TdApplication.i().a(this);
        TdApplication.i().b(true);
        DensityUtils.applyWindowStyle(this);

        // Views and presenter calls come after ButterKnife.bind, because initTabs uses mTabGroup.
        initViews();
        uploadPushRegistration();
        // The service is started only when none is bound yet; one bound before login (the splash's)
        // connects its client now, and keeps a live one.
        if(IMSocketServiceManager.getInstance(getApplicationContext()).getService() == null){
            IMSocketServiceManager.getInstance(getApplicationContext()).connect();
        } else {
            IMSocketServiceManager.getInstance(getApplicationContext()).getService().connect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes are shared, so the current fragment also receives code 250 before the
        // activity handles it below.
        Fragment currentFragment = null;
        if (currentTab == 0) {
            currentFragment = homeFragment;
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (1 == currentTab) {
            currentFragment = imFragment;
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (2 == currentTab) {
            currentFragment = settingFragment;
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (requestCode == 250) {
            // Rechecks both permissions instead of reading grantResults. If either is still
            // denied, nothing happens and no download starts.
            boolean hasRead = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean hasWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasRead && hasWrite) {
                startDownload();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the old fragment and shows the new one in a single transaction. Fragments that are
     * already added get onResume, and the old one gets onPause, by direct calls, because hide and
     * show do not run those callbacks. For example, the first switch from 0 to 1 adds and shows
     * imFragment, hides homeFragment and sets currentTab to 1.
     */
    public void switchTab(int index) {
        Fragment currentFragment = getCurrentFragment();
        currentFragment.onPause();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        switch (index) {
            case 0:
                if (homeFragment.isAdded()) {
                    homeFragment.onResume();
                } else {
                    transaction.add(R.id.main_fragment, homeFragment);
                }
                transaction.show(homeFragment);
                TdApplication.i().b(true);
                break;

            case 1:
                if (imFragment.isAdded()) {
                    imFragment.onResume();
                } else {
                    transaction.add(R.id.main_fragment, imFragment);
                }
                transaction.show(imFragment);
                TdApplication.i().b(false);
                break;

            case 2:
                if (settingFragment.isAdded()) {
                    settingFragment.onResume();
                } else {
                    transaction.add(R.id.main_fragment, settingFragment);
                }
                transaction.show(settingFragment);
                TdApplication.i().b(false);
                break;

            default:
                break;
        }

        // The old fragment is read before currentTab changes, so this hides the tab being left.
        transaction.hide(currentFragment);
        transaction.commit();

        // Updated only after the commit, so getCurrentFragment above still returned the previous
        // tab.
        currentTab = index;
    }

    /**
     * Any value outside 0–2 falls back to the home fragment.
     */
    public Fragment getCurrentFragment() {
        if (currentTab == 0) {
            return homeFragment;
        } else if (currentTab == 1) {
            return imFragment;
        } else if (currentTab == 2) {
            return settingFragment;
        } else {
            return homeFragment;
        }
    }
}
