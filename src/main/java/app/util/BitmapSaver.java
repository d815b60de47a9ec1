/*
 * Writes a bitmap to a file as a compressed image, creating missing parent folders, and reports
 * whether compression succeeded.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapSaver {

    /** Writes bitmap to file in format (quality 100); recycles it afterwards when recycle is set. */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        // A null or already recycled bitmap returns false before any folder or file is touched.
        if (bitmap == null || bitmap.isRecycled()) return false;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        boolean saved = false;
        try (OutputStream os = new FileOutputStream(file)) {
            saved = bitmap.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycling happens whether or not the write worked, so a caller that set recycle must not
        // draw the bitmap afterwards.
        if (recycle) bitmap.recycle();
        return saved;
    }
}
