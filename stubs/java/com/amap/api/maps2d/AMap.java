// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.AMap: keeps the camera, markers, circles and the
// my-location point that its MapView draws.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public final List<Marker> markers = new ArrayList<>();
    public final List<CircleOptions> circles = new ArrayList<>();
    public CameraPosition camera = new CameraPosition(new LatLng(39.9, 116.4), 10);
    public Location myLocation;
    public int myLocationType;
    private final UiSettings uiSettings = new UiSettings();
    private final MapView view;
    private LocationSource locationSource;

    AMap(MapView view) {
        this.view = view;
    }

    public void animateCamera(CameraUpdate update) {
        // Jumps at once, where Amap's map animates the move.
        camera = update.position;
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * Returns nothing, unlike Amap's addCircle, which returns a Circle.
     */
    public void addCircle(CircleOptions options) {
        circles.add(options);
        view.invalidate();
    }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setLocationSource(LocationSource source) { locationSource = source; }

    /** Turning the layer on activates the location source, which then reports the device's location. */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) return;
        if (enabled) {
            locationSource.activate(location -> {
                myLocation = location;
                view.invalidate();
            });
        } else {
            locationSource.deactivate();
        }
    }

    public void setMyLocationType(int type) { myLocationType = type; }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
