/*
 * Builds a centered confirmation dialog that runs in one of two button modes and reports taps
 * through ButtonListener. The constructor stores its strings and listener, binds and fills the
 * views in initViews, then sizes the window to four fifths of the screen width. A non-empty
 * submitText selects the two-button row; otherwise only the single button shows, labeled with
 * singleText. Each handled tap ends in dismiss, except a submit tap when no listener is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrato.android.R;

public class CommonAlertDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public TextView submitView;
    public TextView cancelView;
    public TextView singleView;

    public LinearLayout doubleButtons;
    public LinearLayout singleButtons;

    public String title;
    public String content;
    public String submitText;
    public String singleText;

    public ButtonListener listener;

    public Window window = null;

    /**
     * Callbacks for the two-button row; the single button triggers neither of them.
     */
    public interface ButtonListener {
        void onSubmit();
        void onCancel();
    }

    /*
    * @params: submitText 为空时显示单按钮模式
    *
    *
    * */
    public CommonAlertDialog(Context context, String title, String content, ButtonListener listener, String submitText, String singleText) {
        super(context);
        setContentView(R.layout.common_alert_dlg);
        this.title = title;
        this.content = content;
        this.listener = listener;
        this.submitText = submitText;
        this.singleText = singleText;
        initViews();
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        attributes.width = dm.widthPixels * 4 / 5;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    /**
     * Reads the fields the constructor assigns, so those must be set before this call. A null or
     * empty title or content hides that view with GONE, so it takes no space in the layout.
     */
    public final void initViews(){
        titleView = (TextView)findViewById(R.id.title);
        if(!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
        }

        contentView = (TextView)findViewById(R.id.content);
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }else {
            contentView.setVisibility(View.GONE);
        }

        submitView = (TextView)findViewById(R.id.submit);
        submitView.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        singleView = (TextView)findViewById(R.id.siggle_dis);
        singleView.setOnClickListener(this);


        doubleButtons = (LinearLayout)findViewById(R.id.btn_normal);
        singleButtons = (LinearLayout)findViewById(R.id.btn_siggle);
        // In two-button mode singleText labels the cancel button. For example, submitText "OK"
        // with singleText "Cancel" shows both buttons, while a null submitText shows one button
        // labeled with singleText.
        if(!TextUtils.isEmpty(submitText)){
            doubleButtons.setVisibility(View.VISIBLE);
            singleButtons.setVisibility(View.GONE);
            submitView.setText(submitText);
            cancelView.setText(singleText);
        }else {
            doubleButtons.setVisibility(View.GONE);
            singleButtons.setVisibility(View.VISIBLE);
            singleView.setText(singleText);
        }
    }

    /**
     * Only style 1 changes anything: the cancel text takes the textColor resource and the content
     * text becomes 16 scaled pixels. Any other value leaves the look as it was built.
     */
    public void applyStyle(int style) {
        if(style == 1) {
            if(cancelView != null) {
                cancelView.setTextColor(getContext().getResources().getColor(R.color.textColor));
            }
            if(contentView != null) {
                contentView.setTextSize(16);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // With no listener this returns before dismiss, so the dialog stays open.
                if(listener == null) return;
                listener.onSubmit();
                break;
            // The single button has no callback, and the break leads straight to dismiss.
            case R.id.siggle_dis:
                break;
            case R.id.cancel:
                if(listener != null) {
                    listener.onCancel();
                }
                break;
            // Clicks from views without a handled id return without dismissing.
            default:
                return;
        }

        dismiss();
    }
}
