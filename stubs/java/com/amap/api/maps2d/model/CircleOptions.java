// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.model.CircleOptions: a circle the map keeps and draws.
package com.amap.api.maps2d.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth;
    public int strokeColor;
    public int fillColor;

    public CircleOptions center(LatLng center) { this.center = center; return this; }

    public CircleOptions radius(double metres) { this.radius = metres; return this; }

    public CircleOptions strokeWidth(float width) { this.strokeWidth = width; return this; }

    public CircleOptions strokeColor(int color) { this.strokeColor = color; return this; }

    public CircleOptions fillColor(int color) { this.fillColor = color; return this; }
}
