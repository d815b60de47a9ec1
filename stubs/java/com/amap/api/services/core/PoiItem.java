// Stand-in for Amap's search SDK class com.amap.api.services.core.PoiItem: one place of places.json.
package com.amap.api.services.core;

public class PoiItem {
    String title, snippet, province, city, district, type;
    double lat, lon;

    public String getTitle() { return title; }

    /** The street address. */
    public String getSnippet() { return snippet; }

    public String getProvinceName() { return province; }

    public String getCityName() { return city; }

    public String getAdName() { return district; }

    public String getTypeDes() { return type; }

    public LatLonPoint getLatLonPoint() { return new LatLonPoint(lat, lon); }
}
