package app.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrato.android.R;

/**
 * Dialog displaying download progress with a progress bar.
 */
public class DownloadProgressDialog extends AlertDialog {

    public TextView progressText;
    public ProgressBar progressBar;

    /**
     * Creates a download progress dialog.
     * @param ctx context
     */
    public DownloadProgressDialog(Context ctx) {
        super(ctx);
    }

    /**
     * Called from onCreate after setContentView. Until then both fields are null, so
     * setProgress works only once the dialog has been shown.
     */
    public final void findViews(){
        progressText = findViewById(R.id.progress_txt);
        progressBar = findViewById(R.id.version_progress);
    }

    /**
     * Updates the progress display.
     * @param progress current progress percentage (0-100)
     */
    public void setProgress(int progress){
        progressText.setText(progress+"%");
        progressBar.setProgress(progress);
    }

    public final void initDlgWindow(){
        // Neither back nor an outside touch closes it; the owner must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().
                getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Four fifths of the screen width, divided first: 1080 px gives 216, then 864 px.
        lp.width = (dm.widthPixels / 5) * 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dowanload_dlg_layout);
        initDlgWindow();
        findViews();
    }
}
