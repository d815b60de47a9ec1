// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.model.LatLng (the jars call Amap's servers): a point in degrees.
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
