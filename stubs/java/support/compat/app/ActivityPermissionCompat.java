// Stand-in for support.compat.app.ActivityPermissionCompat (permission helper library, not served): hands on to androidx ActivityCompat.
package support.compat.app;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class ActivityPermissionCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
