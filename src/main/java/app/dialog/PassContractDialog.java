/*
 * Centered confirmation prompt with fixed content and two buttons, sized to two thirds of the
 * screen width. Submitting calls SubmitCallback.onSubmit and then closes the dialog; cancelling
 * only closes it.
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
 * 合同通过确认对话框
 */
public class PassContractDialog extends Dialog implements View.OnClickListener {

    public TextView submitView;
    public TextView cancelView;
    public Window window = null;
    public SubmitCallback callback;

    public PassContractDialog(Context context, SubmitCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.pass_contract_layout);
        // initViews follows setContentView so the two buttons exist when they are looked up.
        initViews();

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // In integer math a 1080 px display gives 1080 * 2 / 3 = 720 px.
        param.width = dm.widthPixels * 2 / 3;//宽度
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框中内容居中
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    public final void initViews() {
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel falls straight through to dismiss without any callback. Submit dismisses only
        // after onSubmit has run. With no callback set, submit returns and the dialog stays open,
        // as it does for any other id.
        switch (v.getId()) {
            case R.id.cancel:
            case R.id.siggle_dis:
                break;
            case R.id.submit:
                if (callback == null)
                    return;
                callback.onSubmit();
                break;
            default:
                return;
        }
        this.dismiss();
    }

    public interface SubmitCallback {
        void onSubmit();
    }
}
