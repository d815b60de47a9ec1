// Stand-in for support.compat.content.PermissionCompat (permission helper library, not served): hands on to androidx ContextCompat.
package support.compat.content;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
