/*
 * Lets the user file a new push-pause request. It shows the same user block as SettingPushActivity
 * from the "aeInfo" extra, collects a start date, an end date and a reason, and sends them through
 * OrderPresenter.submitOrder. Both date rows share one DatePickerHelper; selectingStart tells
 * onDateSelected which row a picked date belongs to. Each row keeps its date as seconds in its
 * view tag, which validateInput and the submit call read. Touch handling keeps the reason box
 * scrollable inside its parent and hides the keyboard when a tap lands outside the focused
 * EditText.
 */
package com.lorrato.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrato.android.R;
import com.lorrato.android.entity.AEInfo;

import app.base.MvpActivity;
import app.presenter.OrderPresenter;
import app.util.DateFormatUtils;
import app.util.DatePickerHelper;
import app.util.DialogManager;
import app.view.SimpleBaseView;

public class SettingPushOptionActivity extends MvpActivity<SimpleBaseView, OrderPresenter> implements SimpleBaseView, DatePickerHelper.DateSelectListener, View.OnTouchListener {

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


    /**
     * Null when the extra is missing. The commit button then does nothing, because onClick checks
     * this field first.
     */
    public AEInfo aeInfo;

    @BindView(R.id.start_time)
    public TextView startTime;

    @BindView(R.id.end_time)
    public TextView endTime;

    @BindView(R.id.push_pause_reson)
    public EditText pauseReson;
    //当前选择的是不是开始时间
    public Boolean selectingStart = true;
    /**
     * Created on the first tap of either date row and reused for both rows afterwards.
     */
    public DatePickerHelper timePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_push_option_layout);
        ButterKnife.bind(this);
        // setupTouchListener needs the bound EditText, so it must follow ButterKnife.bind.
        setupTouchListener();
        initData();

    }

    public final void setupTouchListener() {
        pauseReson.setOnTouchListener(this);
    }


    @Override
    public OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    public final void initData() {
        aeInfo = (AEInfo) getIntent().getSerializableExtra("aeInfo");
        if (aeInfo != null) {
            bindUserInfo();

        }
    }

    /**
     * 用户信息
     */
    public final void bindUserInfo() {
        // Only initData calls this, after it has checked aeInfo for null, so aeInfo itself is not
        // tested here. A null user card skips the whole block.
        if (aeInfo.getUserCardInfo() != null) {
            if (!TextUtils.isEmpty(aeInfo.getUserCardInfo().getName())) {
                name.setText(aeInfo.getUserCardInfo().getName());
            } else {
                name.setText("");
            }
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

            if (!TextUtils.isEmpty(aeInfo.getUserCardInfo().getActiveProjectAmount())) {
                activeProject.setText("进行项目：" + aeInfo.getProjectNum());
            } else {
                activeProject.setText("");
            }
            if (!TextUtils.isEmpty(aeInfo.getUserCardInfo().getProjectAmount())) {
                departmentProject.setText("部门项目：" + aeInfo.getOrganizationProjectNum());
            } else {
                departmentProject.setText("");
            }
            //是否接受推送
            if ("1".equals(aeInfo.getUserCardInfo().getPause())) {
                //接受
                pushStatus.setText("当前客户推送状态：接受推送");
            } else {
                pushStatus.setText("当前客户推送状态：停止推送");
            }
        }
    }


    @Override
    public void onSessionExpired() {
        runOnUiThread(() -> logoutAndRedirect());
    }

    @Override
    public void onDateSelected(long date) {
        if (selectingStart) {
            // The picker supplies milliseconds. The row shows the formatted date, and the tag
            // keeps whole seconds, so 1700000000123 is stored as "1700000000".
            startTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(date), "yyyy.MM.dd"));
            startTime.setTag(String.valueOf(date / 1000L));
        } else {
            // An end date earlier than the stored start is rejected with a toast and leaves the
            // end row unchanged. With no start chosen yet, any end date is accepted, so
            // validateInput repeats the order check at submit time.
            if (startTime.getTag() != null && date / 1000L < Long.valueOf((String) startTime.getTag())) {
                showToast("结束时间不能早于开始时间");
                return;
            }
            endTime.setText(DateFormatUtils.formatTimestamp(String.valueOf(date), "yyyy.MM.dd"));
            endTime.setTag(String.valueOf(date / 1000L));
        }
    }

    @Override
    public void showError(String errorMessage) {
        runOnUiThread(() -> {
            DialogManager.dismissAll();
            // The errorMessage argument is ignored. The form stays filled so the user can submit
            // again.
            showToast("提交失败！");
        });
    }

    @Override
    public void showMessage(String successMessage) {
        runOnUiThread(() -> {
            DialogManager.dismissAll();
            showToast("提交成功！");
            // RESULT_OK lets SettingPushActivity finish too when control returns to it.
            setResult(RESULT_OK);
            finish();
        });
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //按下输入框时让父布局不拦截滑动事件，抬起时恢复
        if (v.getId() == R.id.push_pause_reson) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false leaves the event to the EditText's own handling, so focus, cursor
        // placement and scrolling still work.
        return false;
    }

    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if ((v != null) && (v instanceof EditText)) {
            // The view's top-left corner in window coordinates is compared with the event's x and
            // y. For example, a view at left 40, top 200, 300 wide and 100 tall spans x 40 to 340
            // and y 200 to 300, and a tap at (350, 250) counts as outside. Edges count as outside,
            // and a null or non-EditText view counts as inside.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !((ev.getX() > left) && (ev.getX() < right)
                    && (ev.getY() > top) && (ev.getY() < bottom));
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, and the
        // event still passes through the normal super dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            return super.dispatchTouchEvent(ev);
        }
        // Later events of the gesture go to the window first and fall back to onTouchEvent when no
        // view consumes them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_view:
            case R.id.setting_back:
                finish();
                break;
            case R.id.push_commit:
                //提交申请暂停
                if (aeInfo != null && validateInput()) {
                    DialogManager.showLoading(SettingPushOptionActivity.this);
                    getPresenter().submitOrder(aeInfo.getUserCardInfo().getUid(), (String) startTime.getTag(), (String) endTime.getTag(), pauseReson.getText().toString());
                }
                break;
            case R.id.start_time_select:
                selectingStart = true;
                if (null == timePicker)
                    timePicker = new DatePickerHelper(this, true, this);
                timePicker.show();
                break;
            case R.id.end_time_select:
                // selectingStart must be set before show(), because onDateSelected reads it when
                // the picked date comes back.
                selectingStart = false;
                if (null == timePicker) {
                    timePicker = new DatePickerHelper(this, true, this);
                }
                timePicker.show();
                break;
        }
    }

    //提交前表单验证
    public Boolean validateInput() {
        // Rules are checked in a fixed order (start, end, reason, then start not after end), and
        // only the first failing rule's message is shown. Equal start and end seconds pass.
        Boolean validateResult = false;
        String errorMessage = "";
        if (startTime.getTag() == null) {
            errorMessage = "请选择开始时间";
        } else if (endTime.getTag() == null) {
            errorMessage = "请选择结束时间";
        } else if (TextUtils.isEmpty(pauseReson.getText().toString())) {
            errorMessage = "请填写申请暂停原因";
        } else {
            //验证结束时间不能早于开始时间
            if (Long.valueOf((String) startTime.getTag()) > Long.valueOf((String) endTime.getTag())) {
                errorMessage = "结束时间不能早于开始时间";
            } else {
                validateResult = true;
            }
        }
        if (!validateResult) {
            showToast(errorMessage);
        }
        return validateResult;
    }



}
