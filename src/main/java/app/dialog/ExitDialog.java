/*
 * Shows a bottom sheet with an exit action and a cancel action, and reports exit through
 * ExitListener. The layout is inflated and the views are bound in onCreate, which runs when the
 * dialog is first created or shown, so the view fields stay null until then.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * 描述：App 底部Activity 退出
 */

public class ExitDialog extends Dialog implements View.OnClickListener{

    public ExitListener listener;

    public TextView exitView;
    public TextView cancelView;

    public ExitDialog(Context context, int themeResId, ExitListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    public final void initViews(){
        exitView = (TextView)findViewById(R.id.exit_login);
        exitView.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // There is no break here: after onExit, the case falls through to dismiss, so both
            // buttons close the dialog.
            case R.id.exit_login:
                if(listener != null){
                    listener.onExit();
                }
            case R.id.tv_cancel:
                dismiss();
                break;
        }  //switch()
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_dlg_layout);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_in_out);
        // Full width and content height, anchored to the bottom by the gravity set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public interface ExitListener{
        /*退出*/
        void onExit();
    }
}
