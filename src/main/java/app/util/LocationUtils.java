/*
 * Reports whether coarse location permission is granted and whether the GPS or the network
 * location provider is enabled.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

public class LocationUtils {
    public static boolean hasLocationPermission(Context context) {
        // Starts at -1, the value of PERMISSION_DENIED, so a RuntimeException from the check reads
        // as not granted. Only ACCESS_COARSE_LOCATION is checked.
        int fineLocation = -1;
        try {
            fineLocation = androidx.core.content.ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        } catch (RuntimeException e) {
        }
        return fineLocation == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The result is true when either provider is enabled.
        if (!gpsEnabled && !networkEnabled) {
            return false;
        }
        return true;
    }
}
