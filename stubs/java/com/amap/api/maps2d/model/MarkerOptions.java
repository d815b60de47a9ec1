// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.model.MarkerOptions.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    /**
     * No dragging happens here, whatever this says.
     */
    public boolean draggable;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
