// Stand-in for Amap's 2D map SDK view com.amap.api.maps2d.MapView (the jars load tiles from Amap's servers): a plain
// View that draws its AMap's circles, markers and my-location point around the camera, without tiles.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * No touch handling is defined, so the map cannot be panned or zoomed by gesture as Amap's MapView
 * can.
 */
public class MapView extends View {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle state) {
        if (state != null && state.containsKey("map.lat")) {
            map.camera = new CameraPosition(new LatLng(state.getDouble("map.lat"), state.getDouble("map.lon")), state.getFloat("map.zoom"));
        }
    }

    public void onSaveInstanceState(Bundle state) {
        state.putDouble("map.lat", map.camera.target.latitude);
        state.putDouble("map.lon", map.camera.target.longitude);
        state.putFloat("map.zoom", map.camera.zoom);
    }

    public void onResume() {
        resumed = true;
        invalidate();
    }

    public void onPause() { resumed = false; }

    public void onDestroy() {
        map.markers.clear();
        map.circles.clear();
    }

    /** Metres per pixel at the camera's zoom (Web Mercator, 256 px tiles). */
    private double metresPerPixel() {
        return 156543.03 * Math.cos(Math.toRadians(map.camera.target.latitude)) / Math.pow(2, map.camera.zoom);
    }

    private float[] toPixels(LatLng p) {
        LatLng c = map.camera.target;
        double mpp = metresPerPixel();
        double dx = (p.longitude - c.longitude) * 111320 * Math.cos(Math.toRadians(c.latitude)), dy = (p.latitude - c.latitude) * 110540;
        return new float[]{(float) (getWidth() / 2.0 + dx / mpp), (float) (getHeight() / 2.0 - dy / mpp)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing while paused; titles, snippets and info windows are never drawn, unlike
        // Amap's map, which shows a marker's info window.
        if (!resumed) return;
        for (CircleOptions c : map.circles) {
            float[] xy = toPixels(c.center);
            float r = (float) (c.radius / metresPerPixel());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(c.fillColor);
            canvas.drawCircle(xy[0], xy[1], r, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(c.strokeWidth);
            paint.setColor(c.strokeColor);
            canvas.drawCircle(xy[0], xy[1], r, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker m : map.markers) {
            if (m.position == null && m.pixelX < 0) continue;
            float[] xy = m.pixelX >= 0 ? new float[]{m.pixelX, m.pixelY} : toPixels(m.position);
            if (m.options.icon != null && m.options.icon.bitmap != null) {
                canvas.drawBitmap(m.options.icon.bitmap, xy[0] - m.options.anchorU * m.options.icon.bitmap.getWidth(),
                        xy[1] - m.options.anchorV * m.options.icon.bitmap.getHeight(), null);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], 8, paint);
            }
        }
        if (map.myLocation != null) {
            float[] xy = toPixels(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
            paint.setColor(Color.BLUE);
            canvas.drawCircle(xy[0], xy[1], 6, paint);
        }
    }
}
