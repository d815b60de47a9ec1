/*
 * Centered message dialog, four fifths of the screen wide, that shows a title and a detail text
 * given at construction and has no buttons or callback of its own. All setup happens in the
 * constructor, so the texts are in place before the dialog is shown; onCreate adds nothing beyond
 * the base class.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * 支付成功对话框
 */
public class PaySuccessDialog extends Dialog {

    public Window window = null;
    public TextView titleView;
    public TextView detailView;
    public String title;
    public String detail;

    public PaySuccessDialog(Context context, String title, String detail) {
        super(context);
        // The content view must be set before the findViewById calls below, or the two text views
        // would not be found.
        setContentView(R.layout.pay_success_dlg);
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams param = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(dm);
        // For a 1080 px wide display this gives 1080 * 4 / 5 = 864 px.
        param.width = dm.widthPixels * 4 / 5;//宽度
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框中内容居中
        param.gravity = Gravity.CENTER;
        window.setAttributes(param);

        titleView = findViewById(R.id.pay_title);
        detailView = findViewById(R.id.detailTitle);
        this.title = title;
        this.detail = detail;

        // A null or empty title or detail sets the matching view to empty text.
        if (!TextUtils.isEmpty(this.title)) {
            titleView.setText(this.title);
        } else {
            titleView.setText("");
        }

        if (!TextUtils.isEmpty(this.detail)) {
            detailView.setText(this.detail);
        } else {
            detailView.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
