/*
 * Reads system settings and the app-op table, keeping no state between calls.
 * isMockLocationEnabled returns true on the first sign it finds and otherwise scans the installed
 * packages.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * Signs of a faked location for the attendance screen: developer options on, or mock locations
 * allowed (the old switch, or an app granted the mock-location app-op).
 */
public class DevSettingsChecker {

    public boolean isDevSettingsEnabled(Context context) {
        // An absent setting reads as 0, meaning disabled.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public boolean isMockLocationEnabled(Context context) {
        // The legacy secure switch holds "1" when mock locations are allowed; any other value, or
        // null, falls through to the app-op scan.
        if ("1".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION))) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) return false;
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            ApplicationInfo app = info.applicationInfo;
            // Packages with no requested permissions or no application info are skipped, as is
            // this app itself.
            if (info.requestedPermissions == null || app == null || info.packageName.equals(context.getPackageName())) continue;
            for (String permission : info.requestedPermissions) {
                if ("android.permission.ACCESS_MOCK_LOCATION".equals(permission)) {
                    try {
                        // An app counts only if it requests ACCESS_MOCK_LOCATION and also holds
                        // the mock-location op as MODE_ALLOWED; a SecurityException for one app is
                        // logged and the scan continues.
                        if (ops.checkOpNoThrow(AppOpsManager.OPSTR_MOCK_LOCATION, app.uid, info.packageName) == AppOpsManager.MODE_ALLOWED) {
                            return true;
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
