/*
 * Shows a centered card with a title, a body text and a close icon, sized to four fifths of the
 * screen width. The constructor inflates the layout, stores the two strings, sizes the window and
 * then binds the views, so the text is written once, at construction. Tapping the close icon or
 * outside the card dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrato.android.R;

public class CardDialog extends Dialog implements View.OnClickListener{

    public Window window = null;

    public String title;
    public String content;

    public TextView titleView;
    public TextView contentView;
    public ImageView cancelView;

    public CardDialog(Context context, String title, String content) {
        super(context);
        setContentView(R.layout.dialog_card);
        setCanceledOnTouchOutside(true);

        this.title = title;
        this.content = content;

        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Integer math on pixels: a 1080-pixel-wide display gives 1080 * 4 / 5 = 864 pixels, and
        // the height follows the content.
        attributes.width = dm.widthPixels * 4 / 5;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        initViews();
    }

    /**
     * Must run after setContentView, because each findViewById here searches the inflated layout.
     * Changing the title or content fields later does not update the views.
     */
    public final void initViews(){
        contentView = (TextView)findViewById(R.id.tv_card_contxt);
        titleView = (TextView)findViewById(R.id.tv_title);
        cancelView = (ImageView)findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);

        contentView.setText(content);
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered here, and the id check keeps any other view from
        // dismissing the card.
        if(v.getId() == R.id.cancel) {
            dismiss();
        }
    }
}
