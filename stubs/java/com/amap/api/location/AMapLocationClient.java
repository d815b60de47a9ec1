// Stand-in for Amap's location SDK class com.amap.api.location.AMapLocationClient (the jar asks Amap's servers): the
// device's last fix from Android's LocationManager (GPS and network; network only in Battery_Saving mode), named and
// addressed after the nearest place of the search stand-in's list, reported on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    /**
     * Locates synchronously and reports once per call, whatever onceLocation says, unlike Amap's
     * client, which keeps reporting at an interval until stopLocation unless onceLocation is set.
     */
    public void startLocation() {
        AMapLocation fix = locate();
        handler.post(() -> {
            if (listener != null) listener.onLocationChanged(fix);
        });
    }

    /** Drops a fix not yet reported. */
    public void stopLocation() { handler.removeCallbacksAndMessages(null); }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    AMapLocation locate() {
        AMapLocation out = new AMapLocation("lbs");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean permitted = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        String[] providers = option.mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER} : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location best = null;
        boolean enabled = false;
        for (String p : providers) {
            if (!permitted || !lm.isProviderEnabled(p)) continue;
            enabled = true;
            // Only the cached last fix is read and none is requested, so a device with no recent
            // fix gets error 13.
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (!enabled) {
            out.setErrorCode(12);
        } else if (best == null) {
            out.setErrorCode(13);
        } else {
            out.set(best);
            PoiItem place = option.needAddress ? Places.nearest(best.getLatitude(), best.getLongitude()) : null;
            if (place != null) {
                out.setPoiName(place.getTitle());
                out.setAddress(Places.address(place));
            }
        }
        return out;
    }
}
