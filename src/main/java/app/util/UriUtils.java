/*
 * Maps a Uri to a path in stages: file Uris pass through, known document providers and other
 * content Uris are resolved through the media store's data column, and an empty or unreadable
 * result falls back to a cached copy.
 */
package app.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picked Uri as a file path. Where the provider gives no path, the content is copied into the
 * app's cache and that copy's path is returned.
 */
public class UriUtils {

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "image:42"; the part before the colon
            // picks the volume or media type.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority) && split.length > 1
                    && "primary".equalsIgnoreCase(split[0])) {
                // "primary:DCIM/a.jpg" becomes the shared external storage root plus
                // "/DCIM/a.jpg"; other volumes leave path null.
                path = Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // Types other than video and audio use the images table, so "image:42" queries it
                // for _id 42.
                Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                path = dataColumn(context, content, "_id=?", new String[]{split[1]});
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    // The last id segment must parse as a number; a non-numeric id throws, is
                    // caught below and leaves path null, so the content is copied instead.
                    path = dataColumn(context, ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1])), null, null);
                } catch (RuntimeException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = dataColumn(context, uri, null, null);
        }
        // A provider path is used only if the file can be read from here; otherwise the bytes are
        // copied, so callers still get a path.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) return path;
        return copyToCache(context, uri);
    }

    static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        // Returns the first row's _data value, possibly null; a query that rejects the column or
        // selection throws, is logged and yields null.
        try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) name = c.getString(0);
            // Reduces a name such as "a/b.jpg" to "b.jpg" so the copy lands directly in the picked
            // folder.
            if (name != null) name = new File(name).getName();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Without a usable name the copy is named from the current milliseconds plus ".jpg"; a
        // name already in the folder is overwritten.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) name = System.currentTimeMillis() + ".jpg";
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            // Copies in 8 KiB chunks until read signals end of stream; any IO or permission
            // failure returns null.
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
