/*
 * Centered two-button dialog, four fifths of the screen wide, that reports a confirm tap through
 * PlanCallback.onCall. Cancel closes it without any callback; confirm runs the callback and then
 * closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * 方案确认对话框
 */
public class PlanConfirmDialog extends Dialog implements View.OnClickListener {
    public TextView cancelView;
    public TextView callView;
    public PlanCallback callback;
    public Window window = null;

    public PlanConfirmDialog(Context context, PlanCallback callback) {
        super(context);
        setContentView(R.layout.plan_confirm_dlg);
        this.callback = callback;
        // initViews follows setContentView so both buttons can be found.
        initViews();

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // For a 1080 px wide display: 1080 * 4 / 5 = 864 px.
        param.width = dm.widthPixels * 4 / 5;//宽度
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框中内容居中
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    public final void initViews() {
        cancelView = findViewById(R.id.plan_cancle);
        cancelView.setOnClickListener(this);
        callView = findViewById(R.id.plan_call);
        callView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel breaks straight to the dismiss call. Confirm dismisses only after onCall has run;
        // with no callback it returns and the dialog stays open, as it does for an unknown id.
        switch (v.getId()) {
            case R.id.plan_cancle:
                break;
            case R.id.plan_call:
                if (callback != null) {
                    callback.onCall();
                } else
                    return;
                break;
            default:
                return;
        }
        PlanConfirmDialog.this.dismiss();
    }

    public interface PlanCallback {
        void onCall();
    }
}
