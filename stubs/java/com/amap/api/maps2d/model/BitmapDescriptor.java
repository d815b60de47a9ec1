// Stand-in for Amap's 2D map SDK class com.amap.api.maps2d.model.BitmapDescriptor: a marker's icon.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
