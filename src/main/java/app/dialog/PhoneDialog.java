/*
 * Centered dialog that shows a phone number with cancel and call buttons. The number comes from
 * the constructor and can be replaced with setPhone, and a tap on call goes to CallCallback.
 * Cancel closes the dialog, but call leaves it open, so it stays visible unless it is dismissed
 * elsewhere.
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
 * 拨打电话对话框
 */
public class PhoneDialog extends Dialog implements View.OnClickListener {
    public TextView phoneView;
    public TextView cancelView;
    public TextView callView;
    public CallCallback callback;
    public Window window = null;
    public String phone = "";


    public PhoneDialog(Context context, CallCallback callback, String phone) {
        super(context);
        setContentView(R.layout.phone_dialog_layout);
        // phone must be assigned before initViews, which reads it to fill the number view.
        this.phone = phone;
        this.callback = callback;
        initViews();

        this.window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        param.width = dm.widthPixels * 4 / 5;//宽度
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框中内容居中
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);
    }

    public interface CallCallback {
        void onCall();
    }

    public void initViews() {
        phoneView = findViewById(R.id.phon_number);
        // A null or empty number leaves the view's existing text untouched, whereas setPhone
        // clears it.
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }
        cancelView = findViewById(R.id.phone_cancle);
        cancelView.setOnClickListener(this);
        callView = findViewById(R.id.phone_call);
        callView.setOnClickListener(this);
    }

    /**
     * Works only after construction, because it writes to the view bound in initViews. Null or
     * empty input blanks the shown number, and the phone field itself is not updated.
     */
    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        } else {
            phoneView.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Only cancel dismisses here; a call tap runs the callback, if any, and keeps the dialog
        // on screen.
        switch (v.getId()) {
            case R.id.phone_cancle:
                PhoneDialog.this.dismiss();
                break;
            case R.id.phone_call:
                if (callback != null) {
                    callback.onCall();
                }
                break;
            default:
                break;
        }
    }
}
