/*
 * Shows a centered two-button prompt whose title and body are set for each use, and reports the
 * tapped button through ConfirmCallback before closing. The constructor inflates the layout, binds
 * the views and sizes the window. setTitleAndContent can therefore be called right after
 * construction, and that call also shows the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * 确认对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public TextView submitView;
    public TextView cancelView;

    public ConfirmCallback callback;

    public Window window = null;

    public ConfirmDialog(Context context, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.meetingroom_used_dlg);
        // initViews must follow setContentView, because findViewById only finds views in the
        // inflated layout.
        initViews();

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // Multiplying before dividing keeps the integer result useful: a 1080 px wide display
        // gives 1080 * 4 / 5 = 864 px, while 4 / 5 alone would be 0.
        param.width = dm.widthPixels * 4 / 5;//宽度
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框中内容居中
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    public final void initViews() {
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Null or empty strings become blank text, so a reused dialog never keeps the previous title
     * or body. The method then shows the dialog itself.
     */
    public void setTitleAndContent(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("");
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            contentView.setText("");
        }
        show();
    }

    @Override
    public void onClick(View v) {
        // Cancel and submit each notify the callback, if one is set, and then reach dismiss. Any
        // other id returns early and leaves the dialog open.
        switch (v.getId()) {
            case R.id.cancel:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.submit:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            default:
                return;
        }
        this.dismiss();
    }

    public interface ConfirmCallback {
        void onCancel();

        void onConfirm();
    }
}
