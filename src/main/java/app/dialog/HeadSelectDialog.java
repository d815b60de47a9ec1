/*
 * Offers a bottom sheet for choosing an avatar source: album, camera or cancel. The views are
 * bound in onCreate after the layout is set. Album and camera report through HeadSelectListener,
 * cancel has no callback, and all three then close the dialog.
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
 * 描述：头像选择Dialog
 */

public class HeadSelectDialog extends Dialog implements View.OnClickListener{
    public HeadSelectListener listener;

    public TextView albumView;
    public TextView cameraView;
    public TextView cancelView;

    public HeadSelectDialog(Context context, int themeResId, HeadSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    /**
     * Requires the layout set in onCreate; called before that, findViewById would return null for
     * each view.
     */
    public final void initViews(){
        albumView = (TextView)findViewById(R.id.album_option);
        albumView.setOnClickListener(this);
        cameraView = (TextView)findViewById(R.id.camera_option);
        cameraView.setOnClickListener(this);
        cancelView = (TextView)findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.album_option:
                /*相册选择*/
                if(listener != null){
                    listener.onAlbumSelected();
                }
                break;
            case R.id.camera_option:
                /*拍照*/
                if(listener != null){
                    listener.onCameraSelected();
                }

                break;
            // Cancel has no callback and only reaches the dismiss below.
            case R.id.cancel:
                break;
            // Unknown ids return without closing the dialog.
            default:
                return;
        }   //switch()

        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.head_select_dlg);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dlg_in_out);
        // Stretched to full width with content height, and shown at the bottom with the dlg_in_out
        // animation.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    public interface HeadSelectListener{
        /*相机*/
        void onCameraSelected();
        /*照片*/
        void onAlbumSelected();
    }
}
