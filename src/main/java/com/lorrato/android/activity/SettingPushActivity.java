/*
 * Shows a user card and its push-pause request from an AEInfo passed in the launching intent, plus
 * one action button whose meaning depends on the request's status and time window. onCreate binds
 * the views, then initData reads the extra and fills the user block and the pause block.
 * bindPauseInfo also sets pushState, which onClick reads to either call cancelPause on the
 * OrderPresenter or open SettingPushOptionActivity for a new request. The presenter reports back
 * through showMessage or showError, and a RESULT_OK from the option screen closes this screen too.
 */
package com.lorrato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.AEInfo;
import com.lorrato.android.entity.UserCardInfo;

import app.base.MvpActivity;
import app.presenter.OrderPresenter;
import app.util.DateFormatUtils;
import app.util.DialogManager;
import app.view.SimpleBaseView;

public class SettingPushActivity extends MvpActivity<SimpleBaseView, OrderPresenter> implements SimpleBaseView {

    @BindView(R.id.user_name)
    public TextView name;
    @BindView(R.id.user_gender)
    public ImageView gender;

    @BindView(R.id.department_name)
    public TextView departmentName;

    @BindView(R.id.active_project)
    public TextView activeProject;
    @BindView(R.id.department_project)
    public TextView departmentProject;
    @BindView(R.id.push_status)
    public TextView pushStatus;

    @BindView(R.id.pause_time)
    public TextView pauseTime;
    @BindView(R.id.pause_reason)
    public TextView pauseReason;
    @BindView(R.id.pause_name)
    public TextView pauseName;
    @BindView(R.id.pause_send)
    public TextView pauseSendTime;

    @BindView(R.id.pause_status)
    public TextView pauseStatus;
    @BindView(R.id.audit_remark)
    public TextView auditRemark;
    @BindView(R.id.audit_name)
    public TextView auditName;
    @BindView(R.id.audit_time)
    public TextView auditTime;

    @BindView(R.id.push_commit)
    public TextView pushCommit;

    //1:立即恢复客户推送
    //2:取消暂停申请
    //3:再次申请
    public int pushState = 3;

    /**
     * Read from the intent extra in initData. When the extra is absent it stays null, no view is
     * filled, and pushState keeps its default of 3.
     */
    public AEInfo aeInfo;

    @BindView(R.id.audit_remark_whole)
    public LinearLayout auditRemarkWhole;
    @BindView(R.id.audit_name_whole)
    public LinearLayout auditNameWhole;
    @BindView(R.id.audit_time_whole)
    public LinearLayout auditTimeWhole;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push_layout);
        // ButterKnife.bind must run after setContentView and before initData, because the bound
        // fields are null until then and both bind methods write to them.
        ButterKnife.bind(this);
        initData();

    }

    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    public final void initData() {
        // The extra must hold a Serializable AEInfo under the key "aeInfo". The same key is used
        // when forwarding it to SettingPushOptionActivity.
        aeInfo = (AEInfo) getIntent().getSerializableExtra("aeInfo");
        if (aeInfo != null) {
            bindUserInfo();
            bindPauseInfo();
        }
    }


    /**
     * 用户信息
     */
    public final void bindUserInfo() {
        // Each text view is set to an empty string when its source value is empty, so a missing
        // value shows blank.
        if (aeInfo != null && aeInfo.getUserCardInfo() != null) {
            UserCardInfo userCardInfo = aeInfo.getUserCardInfo();
            if (!TextUtils.isEmpty(userCardInfo.getName())) {
                name.setText(userCardInfo.getName());
            } else {
                name.setText("");
            }
            // Any sex value other than "1", null included, selects the female drawable.
            if ("1".equals(aeInfo.getUserCardInfo().getSex())) {
                //男
                gender.setBackgroundResource(R.drawable.male);
            } else {
                //女
                gender.setBackgroundResource(R.drawable.female);
            }

            if (!TextUtils.isEmpty(aeInfo.getOrganizationInfo())) {
                departmentName.setText("部门：" + aeInfo.getOrganizationInfo());
            } else {
                departmentName.setText("");
            }

            if (!TextUtils.isEmpty(userCardInfo.getActiveProjectAmount())) {
                activeProject.setText("进行项目：" + aeInfo.getProjectNum());
            } else {
                activeProject.setText("");
            }
            if (!TextUtils.isEmpty(userCardInfo.getProjectAmount())) {
                departmentProject.setText("部门项目：" + aeInfo.getOrganizationProjectNum());
            } else {
                departmentProject.setText("");
            }
            //是否接受推送
            if ("1".equals(userCardInfo.getPause())) {
                //接受
                pushStatus.setText("当前客户推送状态：接受推送");
            } else {
                // Any pause value other than "1", null included, is shown as the stopped state.
                pushStatus.setText("当前客户推送状态：停止推送");
            }
        }
    }

    /**
     * 暂停推送申请
     */
    public final void bindPauseInfo() {
        // With no pause request the whole block, including the button label and pushState, is left
        // untouched, so pushState stays 3.
        if (aeInfo.getUserPause() != null) {
            // Start and end times hold seconds as strings and are multiplied by 1000 to get milliseconds
            // for formatTimestamp, e.g. "1700000000" becomes 1700000000000. A non-numeric value
            // throws NumberFormatException.
            pauseTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(aeInfo.getUserPause().getStarttime()) * 1000L), "yyyy.MM.dd") + "-" + DateFormatUtils.formatTimestamp(String.valueOf(Long.valueOf(aeInfo.getUserPause().getEndtime()) * 1000L), "yyyy.MM.dd"));
            pauseReason.setText(aeInfo.getUserPause().getReason());
            pauseName.setText(aeInfo.getUserCardInfo().getName() + "[" + aeInfo.getOrganizationInfo() + "]");
            // createdAt is handed to formatTimestampSeconds as it is, without the multiplication
            // by 1000 applied to the start and end times above.
            pauseSendTime.setText(DateFormatUtils.formatTimestampSeconds(aeInfo.getUserPause().getCreatedAt(), "yyyy.MM.dd HH:mm:ss"));
            // Status codes map to labels: 1 and 4 both give the approved label, 2 under review, 3
            // rejected, and 5 cancelled by the user. Any other value, null included, leaves the
            // label empty.
            String pauseStatusStr = "";
            if ("1".equals(aeInfo.getUserPause().getStatus())) {
                pauseStatusStr = "已同意";
            }
            if ("2".equals(aeInfo.getUserPause().getStatus())) {
                pauseStatusStr = "审核中";
            }
            if ("3".equals(aeInfo.getUserPause().getStatus())) {
                pauseStatusStr = "已拒绝";
            }
            if ("4".equals(aeInfo.getUserPause().getStatus())) {
                pauseStatusStr = "已同意";
            }
            if ("5".equals(aeInfo.getUserPause().getStatus())) {
                pauseStatusStr = "主动取消";
            }

            pauseStatus.setText(pauseStatusStr);
            // For statuses 2 and 5 the three audit rows are hidden and their text views are not
            // set. Every other status fills the remark, the auditor and the audit time.
            if ("2".equals(aeInfo.getUserPause().getStatus())||"5".equals(aeInfo.getUserPause().getStatus())) {
                auditRemarkWhole.setVisibility(View.GONE);
                auditNameWhole.setVisibility(View.GONE);
                auditTimeWhole.setVisibility(View.GONE);
            } else {
                auditRemark.setText(aeInfo.getUserPause().getDescribe());
                auditName.setText(aeInfo.getUserPause().getAuditorname());
                auditTime.setText(DateFormatUtils.formatTimestampSeconds(aeInfo.getUserPause().getAuditortime(), "yyyy.MM.dd HH:mm:ss"));
            }

            //如果是审核通过，并且是当前的暂停时间内的，可以立即恢复推送
            if (DateFormatUtils.isInRange(aeInfo.getUserPause().getStarttime(), aeInfo.getUserPause().getEndtime()) && "1".equals(aeInfo.getUserPause().getStatus())) {
                // Example: status "1" that isInRange accepts gives pushState 1. Status "1" that
                // isInRange rejects, with start times 1000 later than System.currentTimeMillis(),
                // gives 2. Status "2" always gives 2. Statuses "3", "4" and "5" always give 3.
                pushCommit.setText("立即恢复客户推送");
                pushState = 1;
                //如果暂停申请审核中，或已同意但暂停尚未开始，可以取消申请
            } else if ("2".equals(aeInfo.getUserPause().getStatus()) ||
                    ("1".equals(aeInfo.getUserPause().getStatus()) && (System.currentTimeMillis() < (Long.valueOf(aeInfo.getUserPause().getStarttime()) * 1000L)))) {
                pushCommit.setText("取消申请");
                // Only the cancel case swaps the button background. The other two cases keep the
                // layout's background.
                pushCommit.setBackgroundResource(R.drawable.pause_bg);
                pushState = 2;
            }
            //其余情况可以再次申请
            else {
                pushCommit.setText("再次申请");
                pushState = 3;
            }
        }
    }

    @Override
    public void onSessionExpired() {
        // Each presenter callback is posted with runOnUiThread, so view, dialog and finish calls
        // happen on the main thread whichever thread the presenter calls from.
        runOnUiThread(() -> logoutAndRedirect());
    }

    @Override
    public void showError(String errorMessage) {
        runOnUiThread(() -> {
            DialogManager.dismissAll();
            // The errorMessage argument is ignored and the toast text is fixed. The screen stays
            // open so the user can retry.
            showToast("取消暂停接单失败！");
        });
    }

    @Override
    public void showMessage(String successMessage) {
        runOnUiThread(() -> {
            DialogManager.dismissAll();
            showToast("取消暂停接单成功！");
            // The successMessage argument is not shown. The loading dialog is dismissed before the
            // screen closes.
            finish();
        });
    }

    /**
     * pushState 1 and 2 send the same cancelPause call with the card uid and pause id. Only the button
     * label differs, and both get the same toasts.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:
            case R.id.back_view:
                finish();
                break;
            // For pushState 1 or 2 a loading dialog is shown before the request, and showMessage
            // or showError dismisses it.
            case R.id.push_commit:
                //立即恢复客户推送
                if (pushState == 1) {
                    DialogManager.showLoading(SettingPushActivity.this);
                    getPresenter().cancelPause(aeInfo.getUserCardInfo().getUid(), aeInfo.getUserPause().getId());
                }
                //取消申请
                if (pushState == 2) {
                    DialogManager.showLoading(SettingPushActivity.this);
                    getPresenter().cancelPause(aeInfo.getUserCardInfo().getUid(), aeInfo.getUserPause().getId());
                }
                //再次申请
                if (pushState == 3) {
                    // pushState 3 forwards the same AEInfo under the same key and waits for a
                    // result with request code 1, which onActivityResult matches.
                    Intent intent = new Intent(this, SettingPushOptionActivity.class);
                    intent.putExtra("aeInfo", aeInfo);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 finishes this screen; SettingPushOptionActivity sets
        // it after a successful submit. Leaving that screen through its back buttons returns here
        // unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
    }


}
