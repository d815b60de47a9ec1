// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.UiSettings: which controls the map shows.
package com.amap.api.maps2d;

public final class UiSettings {
    public boolean myLocationButtonEnabled, zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}
