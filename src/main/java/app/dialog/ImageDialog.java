/*
 * Displays one image from a URL, filling the window, and closes when the image is tapped. Glide
 * loads the URL into the view in initViews, and again whenever setImageUrl is called, so the
 * dialog can be reused for another picture.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorrato.android.R;

public class ImageDialog extends Dialog {

    public ImageView imageView;
    public String imageUrl;

    public ImageDialog(Context context, String imageUrl) {
        super(context, R.style.dialog);

        this.imageUrl = imageUrl;

        setContentView(R.layout.img_dlg);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.y = 20;
        // Full width and height so that the image view can take the whole window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        initViews();
    }

    public void initViews() {
        imageView = findViewById(R.id.img_view);
        Glide.with(getContext()).load(imageUrl).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works any time after construction, since the constructor has already bound imageView; the
     * new load replaces the one already targeting that view.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        Glide.with(getContext()).load(imageUrl).into(imageView);
    }
}
