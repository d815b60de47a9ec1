// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.model.Marker: a marker the map keeps (see AMap.markers).
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
    public final MarkerOptions options;
    private final List<Marker> owner;
    public LatLng position;
    /** Set by setPositionByPixels: the marker stays at this screen point while the map moves. */
    public int pixelX = -1, pixelY = -1;
    public String title, snippet;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> owner) {
        this.options = options;
        this.owner = owner;
    }

    public void setPosition(LatLng position) { this.position = position; }

    public void setPositionByPixels(int x, int y) { pixelX = x; pixelY = y; }

    public void setTitle(String title) { this.title = title; }

    public void setSnippet(String snippet) { this.snippet = snippet; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void showInfoWindow() { infoWindowShown = true; }

    public void hideInfoWindow() { infoWindowShown = false; }

    public void remove() { owner.remove(this); }
}
