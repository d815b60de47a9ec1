/*
 * Static helpers that read display metrics, system resources, package info and storage folders
 * from a Context, keeping no state between calls. isNewerVersion relies on number to compare
 * dotted versions segment by segment, and getPhotoDir is the folder CameraHelper writes photos and
 * crops into.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.util.UUID;

/**
 * Sizes (dp/sp/px, screen, status bar), the app's version, the photo folder and a device id.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 px, returned as 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // This also rounds: 28 px at density 2.75 is about 10.18, returned as 10, so a round trip
        // may not restore the original value.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * Reads the default display through WindowManager and falls back to the resources' metrics
     * when no window service is available.
     */
    static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
            return dm;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The size comes from the framework dimen "status_bar_height"; if that cannot be found, 24
        // dp converted to pixels is used.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    /** Lets the content draw under a transparent status bar; screens put their own spacer there. */
    public static void applyWindowStyle(Activity activity) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** True when remote (e.g. "1.2.10") is a later dotted version than local (e.g. "1.2.9"). */
    public static boolean isNewerVersion(String local, String remote) {
        // A blank remote never counts as newer, and a null local is compared as an empty version.
        if (remote == null || remote.trim().isEmpty()) return false;
        String[] l = (local == null ? "" : local.trim()).split("\\.");
        String[] r = remote.trim().split("\\.");
        // Segments compare as numbers and a missing one counts as 0: "1.2.9" vs "1.2.10" first
        // differs at 9 < 10, giving true, while "1.2" vs "1.2.0" never differs and gives false.
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            long a = i < l.length ? number(l[i]) : 0;
            long b = i < r.length ? number(r[i]) : 0;
            if (a != b) return b > a;
        }
        return false;
    }

    public static boolean isUpdateAvailable(String installed, String latest) {
        return isNewerVersion(installed, latest);
    }

    static long number(String part) {
        // Non-digits are dropped before parsing, so "3-beta1" reads as 31; an empty or overlong
        // digit run yields 0.
        String digits = part.replaceAll("\\D", "");
        try {
            return digits.isEmpty() ? 0 : Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The app's own picture folder, where camera photos and crops are written. */
    public static String getPhotoDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files folder is used instead.
        if (dir == null) dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A new random id for this installation (the caller stores it). */
    public static String getDeviceId(Context context) {
        // Each call makes a fresh UUID, so repeated calls give different ids unless one is stored.
        return UUID.randomUUID().toString();
    }
}
