/*
 * Shows one notice passed in the launching Intent as a serialized object under the "notice" extra.
 * onCreate binds views, then initData reads the notice and parses its enclosure JSON array into
 * the attachments list. initView then builds and configures a WebView, and bindNotice fills the
 * header texts, loads the HTML content into the WebView and inflates one row per attachment.
 * bindNotice needs both the attachments filled by initData and the webView created by initView, so
 * it must run after both. Tapping a row whose name has a previewable extension opens
 * FilePreviewActivity, and onDestroy detaches and destroys the WebView.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lorrato.android.R;
import com.lorrato.android.entity.NoticeAttatchVo;
import com.lorrato.android.entity.NoticeVo;

import app.base.MvpActivity;
import app.dialog.SimpleWebView;
import app.presenter.ReservedPresenter;
import app.util.DateFormatUtils;
import app.util.DensityUtils;
import app.view.MarkerBaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MarkerBaseView callbacks below are empty. The body of this class never calls the presenter;
 * all data comes from the Intent.
 */
public class NoticeDetailActivity extends MvpActivity<MarkerBaseView, ReservedPresenter>
        implements MarkerBaseView {
    @BindView(R.id.attendance_action)
    public TextView attendance_action;

    @BindView(R.id.attendance_right)
    public TextView attendance_right;

    @BindView(R.id.notice_title)
    public TextView notice_title;

    @BindView(R.id.notice_enclosure)
    public TextView notice_enclosure;

    @BindView(R.id.notice_time)
    public TextView notice_time;

    @BindView(R.id.notice_depart)
    public TextView notice_depart;

    @BindView(R.id.notice_name)
    public TextView notice_name;

    @BindView(R.id.attach_linear)
    public LinearLayout attach_linear;

    /**
     * Created in code rather than bound by ButterKnife, so it is null until initView runs, and
     * onDestroy checks it for null.
     */
    public WebView webView;
    public LinearLayout noticeDetailLayout;

    public NoticeVo notice;
    /**
     * Starts empty and is filled only by initData. Its size drives the count badge, and each
     * element becomes one row in attach_linear.
     */
    public List<NoticeAttatchVo> attachments = new ArrayList<>();

    /**
     * Used only by onClick to scroll down toward the attachment list when the count badge is
     * tapped.
     */
    public NestedScrollView scrollView;

    public void initView() {
        attendance_action.setText("公告详情");
        attendance_right.setVisibility(View.GONE);

        // Caps the department name at a third of the screen width in pixels; for example, a 1080
        // px wide screen gives a 360 px maximum.
        notice_depart.setMaxWidth(DensityUtils.getScreenWidth(this) / 3);

        scrollView = (NestedScrollView) findViewById(R.id.nested_scrollview);

        webView = new SimpleWebView(this);

        noticeDetailLayout = (LinearLayout) findViewById(R.id.notice_detail);
        // Index 2 places the WebView after the first two children of the notice_detail layout, so
        // that layout must already hold at least two children or addView throws.
        noticeDetailLayout.addView(webView, 2);
        // Full width and wrap-content height, with 16 dp side margins converted to pixels for this
        // device.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = DensityUtils.dp2px(this, 16.0F);
        lp.rightMargin = DensityUtils.dp2px(this, 16.0F);
        webView.setLayoutParams(lp);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient()); // 内部跳转不使用系统自带浏览器

        WebSettings settings = webView.getSettings();
        // File access, form-data saving, JavaScript and script-opened windows are all off, so the
        // notice HTML is rendered as static markup with images.
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(false); // 不使用内置缩放按钮
        // 下面两个代码是将网页内容自适应成webview的大小
        webView.getSettings().setUseWideViewPort(true); // 扩大比例的缩放
        webView.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕

        webView.getSettings().setAppCacheEnabled(true); // 开启缓存机制
        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = webView.getSettings().getUserAgentString();
        // The marker is appended with no separator, so it is fused onto the last token of the
        // default user-agent string.
        String androidUserAgent = userAgent + "androidphone";
        webView.getSettings().setUserAgentString(androidUserAgent);
    }

    /**
     * Session expiry, errors and messages are all ignored on this screen.
     */
    @Override
    public void onSessionExpired() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showMessage(String msg) {

    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.attendance_back) {
            finish();
        } else if (id == R.id.notice_enclosure) {
            // NestedScrollView clamps scrollTo to its scroll range, so this moves down by at most
            // one viewport height, or to the bottom if the content is shorter than that.
            scrollView.scrollTo(0, scrollView.getHeight());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_detail_layout);
        ButterKnife.bind(this);

        // initData must come before bindNotice so that attachments is filled, and initView must
        // come before it so that webView exists.
        initData();
        initView();

        bindNotice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The WebView is removed from its parent before destroy is called, and loading and history
        // are cleared first so that it is released in an idle state.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Matches by plain suffix and is case-sensitive: "report.pdf" gives true, "report.PDF" gives
     * false and "a.docx" gives false. A null or empty name gives false. The suffix needs no dot,
     * so "xpdf" also matches.
     */
    public Boolean isPreviewable(String name) {
        Boolean isPreviewable = false;
        if (!TextUtils.isEmpty(name) && (name.endsWith("pdf") || name.endsWith("png")
                || name.endsWith("jpg") || name.endsWith("xlsx") || name.endsWith("mp4")
                || name.endsWith("jpeg"))) {
            isPreviewable = true;
        }
        return isPreviewable;
    }

    @Override
    public ReservedPresenter createPresenter() {
        return new ReservedPresenter();
    }

    /**
     * Does nothing when no notice came in the Intent. Each text field falls back to an empty
     * string, so a missing value never leaves stale text in the view.
     */
    public void bindNotice() {
        if (notice != null) {
            // 公告标题
            if (!TextUtils.isEmpty(notice.getTitle())) {
                notice_title.setText(notice.getTitle());
            } else {
                notice_title.setText("");
            }

            if (attachments != null && !attachments.isEmpty()) {
                notice_enclosure.setVisibility(View.VISIBLE);
                // The badge shows the attachment count; for example, three parsed attachments show
                // "3".
                notice_enclosure.setText(String.valueOf(attachments.size()));
            } else {
                notice_enclosure.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(notice.getSendTime())) {
                // sendTime is read as seconds and multiplied by 1000 to get milliseconds before
                // formatting; for example, "12" becomes "12000".
                String date = DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(notice.getSendTime()) * 1000L), "yyyy.MM.dd HH:mm:ss");
                notice_time.setText(date);
            } else {
                notice_time.setText("");
            }

            if (!TextUtils.isEmpty(notice.getSendOrganizationName())) {
                notice_depart.setText(notice.getSendOrganizationName());
            } else {
                notice_depart.setText("");
            }

            if (!TextUtils.isEmpty(notice.getSendName())) {
                notice_name.setText(notice.getSendName());
            } else {
                notice_name.setText("");
            }

            // 公告内容
            if (!TextUtils.isEmpty(notice.getContent())) {
                // When the content is empty the WebView is left blank.
                webView.loadData(notice.getContent(), "text/html; charset=UTF-8", "");
            }

            // 附件列表
            if (!TextUtils.isEmpty(notice.getEnclosure())) {
                attach_linear.setVisibility(View.VISIBLE);
                // Clears earlier rows, so calling bindNotice again does not duplicate attachments.
                attach_linear.removeAllViews();

                if (attachments != null) {
                    for (int i = 0; i < attachments.size(); i++) {
                        // Inflating with a null root drops the layout params of the row's root, so
                        // the 69 dp height is set explicitly on attach_item below.
                        View attachment_item = LayoutInflater.from(this).inflate(R.layout.attachment_item, null);
                        RelativeLayout attach_item = (RelativeLayout) attachment_item.findViewById(R.id.attach_item);
                        LinearLayout.LayoutParams item_pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 69.0F));

                        attach_item.setLayoutParams(item_pa);

                        TextView attach_name = (TextView) attachment_item.findViewById(R.id.attach_name);
                        if (!TextUtils.isEmpty(attachments.get(i).getName())) {
                            attach_name.setText(attachments.get(i).getName());
                        }

                        // A final copy of the loop index, so that each click listener reads its
                        // own attachment.
                        final int position = i;
                        attach_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Taps on attachments that are not previewable do nothing.
                                if (isPreviewable(attachments.get(position).getName())) {
                                    Intent intent = new Intent(NoticeDetailActivity.this, FilePreviewActivity.class);
                                    // The URL is wrapped in a JSON object under "urlStr" and sent
                                    // as a string in the "filePath" extra. If put throws, the
                                    // exception is printed and the object is still sent without
                                    // that key.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("urlStr", attachments.get(position).getUrl());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    intent.putExtra("filePath", jsonObject.toString());
                                    startActivity(intent);
                                }
                            }
                        });

                        attach_linear.addView(attachment_item);
                    }
                }
            } else {
                attach_linear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the notice and turns its enclosure, a JSON array of objects, into NoticeAttatchVo
     * items. Each object is re-serialized and parsed by Gson, and only non-null results are kept.
     */
    public void initData() {
        notice = (NoticeVo) getIntent().getSerializableExtra("notice");
        if (notice != null && !TextUtils.isEmpty(notice.getEnclosure())) {
            String eclosureJSON = notice.getEnclosure();
            if (!TextUtils.isEmpty(eclosureJSON)) {
                JSONArray jsonArray = null;
                try {
                    // If the enclosure is not a valid JSON array the constructor throws before any
                    // item is added, so attachments stays empty and the list stays hidden.
                    jsonArray = new JSONArray(eclosureJSON);
                    Gson gson = new Gson();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);

                        NoticeAttatchVo attach = gson.fromJson(itemObj.toString(), NoticeAttatchVo.class);
                        if (attach != null) {
                            attachments.add(attach);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
