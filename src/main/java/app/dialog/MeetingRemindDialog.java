/*
 * Shows a top-of-screen meeting reminder with a live minute countdown and go and cancel actions.
 * The constructor binds the views and sizes the window but does not show it. setMeetingInfo fills
 * the texts, sizes the room label, starts the one-minute tick and shows the dialog. The handler
 * decrements remainMinutes each minute, rewrites the label, switches to elapsed time once the
 * meeting has started, and closes the reminder ten minutes past the start. dismissReminder clears
 * pending ticks before closing, so no update runs after dismissal.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.lorrato.android.R;

public class MeetingRemindDialog extends Dialog implements View.OnClickListener {

    public TextView remindView;
    public TextView timeView;
    public TextView themeView;
    public TextView roomView;

    public TextView gotoView;
    public TextView cancelView;

    public MeetingRemindListener listener;

    /**
     * Minutes until the start; zero or below means the meeting has begun.
     */
    public int remainMinutes = 0;

    public Context context;

    public Window window = null;

    public interface MeetingRemindListener{
        void onGoto();
        void onCancel();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1) {
                remainMinutes--;
                if(remainMinutes > 0) {
                    remindView.setTextColor(getContext().getResources().getColor(R.color.textColor));
                    remindView.setText(remainMinutes + "分钟后");
                } else {
                    remindView.setTextColor(getContext().getResources().getColor(R.color.colorRed));
                    // Elapsed minutes are shown as |remainMinutes - 1|: at 0 the label says 1
                    // minute, and at -9 it says 10.
                    remindView.setText("已开始" + Math.abs(remainMinutes - 1)+ "分钟");
                }
                // Example starting from 1: the ticks give 0, -1 ... -9 and keep scheduling; the
                // tick that reaches -10 writes 11 minutes and then closes the reminder.
                if(remainMinutes < -9) {
                    dismissReminder();
                } else {
                    handler.sendEmptyMessageDelayed(1, 60000);
                }
            }
        }
    };

    public MeetingRemindDialog(Context context, MeetingRemindListener listener, int remainMinutes) {
        super(context, R.style.dialog);
        this.context = context;
        this.listener = listener;
        this.remainMinutes = remainMinutes;
        setContentView(R.layout.meeting_remind_layout);
        initViews();
        window = getWindow();
        window.setBackgroundDrawableResource(R.color.vifrification);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Leaves a 60-pixel margin in total, for example 1020 pixels on a 1080-pixel display.
        attributes.width = dm.widthPixels - 60;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.TOP;
        window.setAttributes(attributes);
        window.setWindowAnimations(R.style.PopupTopAnim);
        // Outside taps do not close it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Pending ticks are removed before dismiss, so a queued tick cannot update the views of a
     * closed dialog.
     */
    public void dismissReminder() {
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        dismiss();
    }

    public void setMeetingInfo(String remind, String time, String theme, String room) {
        if(!TextUtils.isEmpty(remind)) {
            remindView.setText(remind);
        } else {
            remindView.setText("");
        }
        if(!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        } else {
            timeView.setText("");
        }
        if(!TextUtils.isEmpty(theme)) {
            themeView.setText(theme);
        } else {
            themeView.setText("");
        }
        if(!TextUtils.isEmpty(room)) {
            roomView.setText(room);
        } else {
            roomView.setText("");
        }

        // Width of the room text in pixels. The room label is set to that width plus 30, and the
        // theme gets the rest of the row. Example: with a 1080-pixel screen, 240 pixels for 80dp
        // and tw = 120, the room label is 150 wide and the theme at most 1080 - 240 - 120 - 30 =
        // 690.
        int tw = (int)roomView.getPaint().measureText(roomView.getText().toString());

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)roomView.getLayoutParams();
        layoutParams.width = tw + 30;
        roomView.setLayoutParams(layoutParams);

        //显示内容宽度
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 80) - tw - 30;
        themeView.setMaxWidth(width);

        // Overwrites the remind text set above with the countdown label computed from
        // remainMinutes.
        if(remainMinutes > 0) {
            remindView.setTextColor(getContext().getResources().getColor(R.color.textColor));
            remindView.setText(this.remainMinutes + "分钟后");
        } else {
            remindView.setTextColor(getContext().getResources().getColor(R.color.red_light));
            remindView.setText("已开始" + Math.abs(remainMinutes - 1)+ "分钟");
        }

        // Nothing is shown or scheduled when the meeting started more than ten minutes ago.
        if(remainMinutes >= -10) {
            handler.sendEmptyMessageDelayed(1, 60000);
            show();
        }
    }

    public final void initViews(){
        remindView = (TextView)findViewById(R.id.remind_txt);
        timeView = (TextView)findViewById(R.id.meeting_time);
        themeView = (TextView)findViewById(R.id.meeting_them);
        roomView = (TextView)findViewById(R.id.meeting_room);

        gotoView = (TextView)findViewById(R.id.option_goto);
        cancelView = (TextView)findViewById(R.id.option_cancel);

        gotoView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.option_goto:
                if(listener != null){
                    listener.onGoto();
                }
                break;
            case R.id.option_cancel:
                if(listener != null){
                    listener.onCancel();
                }
                break;
            default:
                return;
        }   //switch()

        // Both buttons stop the timer and close the dialog after notifying the listener.
        dismissReminder();
    }
}
