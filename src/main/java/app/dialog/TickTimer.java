/*
 * Forwards every CountDownTimer tick to one optional TickListener through onTick2, and reports the
 * finish as a final onTick2(0). Ticks are dropped while no listener is set, and the listener can
 * be replaced at any time.
 */
package app.dialog;

import android.os.CountDownTimer;

/**
 * 时间滚动器
 */

public class TickTimer extends CountDownTimer {
    public TickTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.listener != null) {
            this.listener.onTick2(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (this.listener != null) {
            this.listener.onTick2(0);
        }
    }

    public interface TickListener {
        public void onTick2(long s);
    }

    public TickListener listener;

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }
}
