/*
 * Shows a centred dialog with a toggleable no_tip box and submit and cancel buttons. The
 * constructor sets the layout, stores the message and listener, binds the three views, then sizes
 * the window to four fifths of the screen width. Taps on all three views go through onClick. The
 * box flips noTipChecked and swaps its drawable without closing the dialog. Submit passes
 * noTipChecked and the stored message to the listener, cancel calls onCancel, and both then
 * dismiss; with a null listener they only dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * 提交 或者取消时，将不再接受 track data 的选择框
 */

public class IgnoreTrackDialog extends Dialog implements View.OnClickListener {
    public interface IgnoreDialogListener{
        void onSubmit(Boolean cancel, String message);
        void onCancel();
    }

    /**
     * Starts false and changes only on taps of no_tip; submit reports it as the first listener
     * argument.
     */
    public Boolean noTipChecked = false;
    public Window window = null;

    public ImageView noTipView;
    public TextView submitView;
    public TextView cancelView;
    public IgnoreDialogListener listener;
    public String message;

    public IgnoreTrackDialog(Context context, String message, IgnoreDialogListener listener) {
        super(context);
        // Must come before bindViews, since findViewById looks up views in this layout.
        this.setContentView(R.layout.track_ignore_dlg);

        this.message = message;
        this.listener = listener;

        bindViews();
        adjustWindow(context);
    }

    public final void bindViews() {
        noTipView = findViewById(R.id.no_tip);
        noTipView.setOnClickListener(this::onClick);

        submitView = findViewById(R.id.submit);
        submitView.setOnClickListener(this::onClick);

        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (this.listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.no_tip:
                this.noTipChecked = !this.noTipChecked;
                noTipView.setBackgroundResource(noTipChecked? R.drawable.box_selected : R.drawable.box_unselected);
                return;
            case R.id.submit:
                if (this.listener != null) {
                    listener.onSubmit(this.noTipChecked, this.message);
                }
                break;
            default:
                return;
        }
        // Reached only from cancel and submit, because the no_tip and unknown-view cases return
        // first and leave the dialog open.
        this.dismiss();
    }

    private void adjustWindow(Context context) {
        window = this.getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        //获得屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Integer arithmetic multiplies before dividing: a 1080 px wide screen gives 1080 * 4 / 5
        // = 864 px.
        lp.width = screenWidth * 4 / 5; //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        window.setAttributes(lp);
    }
}
