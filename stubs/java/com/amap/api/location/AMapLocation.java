// Stand-in for Amap's location SDK class com.amap.api.location.AMapLocation: a fix (android.location.Location) with
// an error code (0 = ok, 12 = no permission or location off, 13 = no fix) and its place name and address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String poiName, address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }

    public String getPoiName() { return poiName; }

    public void setPoiName(String poiName) { this.poiName = poiName; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }
}
