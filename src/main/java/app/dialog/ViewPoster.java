/*
 * Schedules a runnable for the next animation frame: on API 16 or newer through
 * View.postOnAnimation, and otherwise after a fixed 16 ms delay. The API 16 call sits in a nested
 * class marked @TargetApi(16).
 */
package app.dialog;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

public class ViewPoster {

    public static void postFrame(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= 16)
            PostOnAnimationHelper.postOnAnimation(view, runnable);
        else
            view.postDelayed(runnable, 16L);
    }

    @TargetApi(16)
    public static class PostOnAnimationHelper {
        public static void postOnAnimation(View view, Runnable runnable) {
            view.postOnAnimation(runnable);
        }
    }
}
