/*
 * Holds a latitude and longitude pair. The constructor takes longitude first, and toString prints
 * longitude then latitude, so new Gps(111.7, 40.8) prints "111.7,40.8".
 */
package com.lorrato.android.entity;

public class Gps {
    public double wgLat;
    public double wgLon;

    public Gps(double wgLon, double wgLat) {
        setWgLat(wgLat);
        setWgLon(wgLon);
    }

    public double getWgLat() {
        return wgLat;
    }

    public void setWgLat(double wgLat) {
        this.wgLat = wgLat;
    }

    public double getWgLon() {
        return wgLon;
    }

    public void setWgLon(double wgLon) {
        this.wgLon = wgLon;
    }

    @Override
    public String toString() {
        return wgLon + "," + wgLat;
    }
}
