/*
 * Builds a centered single-button notice sized to four fifths of the screen width. The constructor
 * stores the title, content, button text and listener, binds and fills the views in initViews,
 * then sizes the window. An empty title or content hides that view, and the button reports through
 * SingleButtonListener.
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
import android.widget.TextView;

import com.lorrato.android.R;

public class SingleDialog extends Dialog implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public TextView buttonView;

    public String title;
    public String content;
    public String buttonText;

    public SingleButtonListener listener;

    public Window window = null;

    public interface SingleButtonListener {
        void onConfirm();
    }

    public SingleDialog(Context context, String title, String content, SingleButtonListener listener , String buttonText) {
        super(context);
        setContentView(R.layout.common_siggle_dlg);

        this.title = title;
        this.content = content;
        this.listener = listener;
        this.buttonText = buttonText;
        initViews();
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // For example, a 720-pixel-wide display gives 720 * 4 / 5 = 576 pixels.
        attributes.width = dm.widthPixels * 4 / 5;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    /**
     * Sets visibility in both branches and clears the text for empty input, so each view ends in a
     * known state whatever it held before.
     */
    public final void initViews(){
        titleView = (TextView)findViewById(R.id.title);
        if(!TextUtils.isEmpty(title)){
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }else {
            titleView.setVisibility(View.GONE);
            titleView.setText("");
        }

        contentView = (TextView)findViewById(R.id.content);
        if(!TextUtils.isEmpty(content)){
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }else {
            contentView.setVisibility(View.GONE);
            contentView.setText("");
        }

        buttonView = (TextView)findViewById(R.id.siggle_btn);
        buttonView.setOnClickListener(this);
        // A null or empty buttonText leaves the button with no label.
        if(!TextUtils.isEmpty(buttonText)){
            buttonView.setText(buttonText);
        }else {
            buttonView.setText("");
        }
    }


    /**
     * Only notifies the listener; this handler does not call dismiss, so the dialog stays up after
     * the tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.siggle_btn){
            if(listener != null) {
                listener.onConfirm();
            }
        }
    }


}
