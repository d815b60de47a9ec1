/*
 * Helps when Wi-Fi check-in fails. It shows the current network name and MAC address taken from
 * the intent, plus two help paragraphs with tappable phrases. The first phrase opens the system
 * Wi-Fi picker. The second sends the network name and MAC to VerifyPresenter. The presenter
 * reports back through showMessage, which shows a toast, and showError, which opens a dialog whose
 * submit button starts AttendancePhotoActivity. Presenter callbacks are posted to the UI thread
 * before touching views.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;

import app.base.MvpActivity;
import app.dialog.CommonAlertDialog;
import app.presenter.VerifyPresenter;
import app.view.EmptyView;

public class AttendanceWifiCheckActivity extends MvpActivity<EmptyView, VerifyPresenter> implements EmptyView {

    @BindView(R.id.attendance_action)
    public TextView attendanceAction;
    @BindView(R.id.attendance_right)
    public TextView attendanceRight;
    @BindView(R.id.wifi_name)
    public TextView wifiName;
    @BindView(R.id.wifi_mac)
    public TextView wifiMac;
    @BindView(R.id.wifi_solutions1)
    public TextView wifiSolutions1;
    @BindView(R.id.wifi_solutions2)
    public TextView wifiSolutions2;

    public String wifiSsid;
    public String wifiList;
    public String wifiMacAddress;

    @Override
    public VerifyPresenter createPresenter() {
        return new VerifyPresenter();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.attendance_back:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_wificheck_layout);
        ButterKnife.bind(this);
        readIntent();
        initViews();
    }

    public final void readIntent() {
        Intent intent = getIntent();
        wifiSsid = intent.getStringExtra("wifi_name");
        wifiMacAddress = intent.getStringExtra("wifi_mac");
        wifiList = intent.getStringExtra("wifi_list");
        // Forcing a non-null value matters because its length sets the color span's end later on;
        // a null here would throw there.
        if(TextUtils.isEmpty(wifiList)) {
            wifiList = "";
        }
    }

    public final void initViews() {
        attendanceAction.setText("检查网络");
        attendanceRight.setVisibility(View.GONE);
        // Missing name or MAC values are shown as blank text rather than left at the layout's
        // defaults.
        if (!TextUtils.isEmpty(wifiSsid)) {
            wifiName.setText(wifiSsid);
        } else {
            wifiName.setText("");
        }
        wifiMac.setText(TextUtils.isEmpty(wifiMacAddress) ? "" : wifiMacAddress);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The list of Wi-Fi names is substituted into the first help text's format placeholder.
        String s1 = String.format(getString(R.string.atteandance_wifisolutions1), wifiList);
        spannableString.append(s1);
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // A transparent highlight keeps the tapped phrase from being tinted after the
                // click.
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                Intent intent = new Intent();
                intent.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
                // Request code 0; no onActivityResult is handled on this screen, so returning from
                // the picker only brings the user back here.
                startActivityForResult(intent, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline; the blue span alone marks the phrase.
                ds.setUnderlineText(false);
            }
        };
        // 点击打开系统WiFi选择页面
        spannableString.setSpan(click1, spannableString.toString().indexOf("手"), spannableString.toString().indexOf("手") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover four characters starting at the first "手" in the text, so the string
        // resource must contain it; indexOf would give -1 otherwise. The next span colors the list
        // assuming it starts at offset 9: for a list of length 6 it covers offsets 9 up to 16,
        // exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0062ff")), spannableString.toString().indexOf("手"), spannableString.toString().indexOf("手") + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // wifi列表
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), 9, wifiList.length() + 9 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        wifiSolutions1.setMovementMethod(LinkMovementMethod.getInstance());
        wifiSolutions1.setText(spannableString);

        spannableString = new SpannableStringBuilder();
        spannableString.append(getResources().getString(R.string.atteandance_wifisolutions2));
        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (view instanceof TextView) {
                    ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
                }
                // Either value may be null when the intent lacked it.
                getPresenter().verifyAccount(wifiSsid, wifiMacAddress);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The tappable range is five characters from the first "反" in the second help string.
        spannableString.setSpan(click2, spannableString.toString().indexOf("反"), spannableString.toString().indexOf("反") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0062ff")), spannableString.toString().indexOf("反"), spannableString.toString().indexOf("反") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        wifiSolutions2.setMovementMethod(LinkMovementMethod.getInstance());
        wifiSolutions2.setText(spannableString);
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
    public void showMessage(String message) {
        // The message is forwarded as a toast on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(message);
            }
        });
    }

    @Override
    public void showError(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Submit opens the photo check-in screen; cancel only closes the dialog.
                CommonAlertDialog dialog = new CommonAlertDialog(AttendanceWifiCheckActivity.this, "", "反馈成功", new CommonAlertDialog.ButtonListener() {
                    @Override
                    public void onSubmit() {
                        Intent intent = new Intent(AttendanceWifiCheckActivity.this, AttendancePhotoActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "拍照打卡", "完成");
                dialog.applyStyle(1);
                dialog.show();
            }
        });
    }
}
