/*
 * Shows a fixed privacy policy page inside a WebView that is created in code and inserted into the
 * layout. onCreate binds the views, then initWebView builds and configures the WebView, and only
 * then does loadPrivacyUrl load the page, since webView is null until initWebView runs. onDestroy
 * detaches and destroys that same WebView.
 */
package com.lorrato.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.dialog.SimpleWebView;
import app.presenter.BasePresenter;
import app.util.DensityUtils;

public class SettingPrivacyPermissionActivity extends MvpActivity {

    @BindView(R.id.attendance_action)
    public TextView action;
    @BindView(R.id.attendance_right)
    public TextView action_right;
    @BindView(R.id.web_root_view)
    public LinearLayout webViewRoot;

    public WebView webView;
    public String privacyUrl = "http://docs.example/doc/privacypolicy.html";

    public void onClick(View view) {
        if (view.getId() == R.id.attendance_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_permission_layout);
        ButterKnife.bind(this);

        initWebView();
        loadPrivacyUrl();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();

            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public final void loadPrivacyUrl() {
        webView.loadUrl(privacyUrl);
    }

    public void initWebView() {
        action.setText("隐私权限");
        action_right.setVisibility(View.GONE);
        webView = new SimpleWebView(this);
        // Index 1 places the WebView after the first child of webViewRoot, so that root must
        // already hold at least one child or addView throws.
        webViewRoot.addView(webView, 1);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 16 dp on each side is converted to pixels for the current screen density.
        layoutParams.leftMargin = DensityUtils.dp2px(SettingPrivacyPermissionActivity.this, 16f);
        layoutParams.rightMargin = DensityUtils.dp2px(SettingPrivacyPermissionActivity.this, 16f);
        webView.setLayoutParams(layoutParams);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings wSet = webView.getSettings();
        wSet.setAllowFileAccess(true);
        wSet.setSaveFormData(false);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setJavaScriptEnabled(true);

        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(false);

        // With a wide viewport and overview mode, the page is laid out at its own width and then
        // scaled to fit the view.
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);

        wSet.setAppCacheEnabled(true);
        wSet.setDomStorageEnabled(true);

        wSet.setTextSize(WebSettings.TextSize.LARGER);

        String userAgent = wSet.getUserAgentString();
        // The suffix is appended with no separator, so it follows the default agent text directly.
        userAgent += "androidphone";
        wSet.setUserAgentString(userAgent);

    }
}
