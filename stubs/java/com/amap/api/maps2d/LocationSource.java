// Stand-in for Amap's 2D map SDK interface com.amap.api.maps2d.LocationSource: feeds the map's my-location layer.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
