// Stand-in for Amap's location SDK class com.amap.api.location.AMapLocationClientOption: what a location request asks for.
package com.amap.api.location;

public class AMapLocationClientOption {
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean needAddress = true;
    /**
     * Only mode and needAddress take effect here; Amap's SDK also uses the rest.
     */
    boolean onceLocation, onceLocationLatest, locationCacheEnable = true;
    long httpTimeOut = 30000;

    public enum AMapLocationMode { Battery_Saving, Hight_Accuracy }

    public void setLocationMode(AMapLocationMode mode) { this.mode = mode; }

    public void setOnceLocation(boolean once) { onceLocation = once; }

    public void setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; }

    public void setLocationCacheEnable(boolean enable) { locationCacheEnable = enable; }

    public void setNeedAddress(boolean need) { needAddress = need; }

    public void setHttpTimeOut(long millis) { httpTimeOut = millis; }
}
