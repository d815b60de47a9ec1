// Stand-in for Amap's search SDK class com.amap.api.services.geocoder.RegeocodeQuery: the point to name (the nearest place answers, whatever the radius).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }
}
