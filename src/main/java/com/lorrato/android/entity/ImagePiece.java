/*
 * Pairs a bitmap with its index, starting at index 0 with a null bitmap.
 */
package com.lorrato.android.entity;

import android.graphics.Bitmap;

public class ImagePiece {

    public int      index = 0;
    public Bitmap   bitmap = null;
}
