/*
 * Starts the system picker, camera and crop activities from one shared instance, which keeps in
 * fields the files that later steps need. takePhoto stores cameraFile, and onPhotoTaken or
 * handleCropResult later crop that same file, so they must run after it. Each crop call picks a
 * fresh output file and records its path in photoPath and cropImagePath for the caller to read on
 * the request-12 result. Every file URI handed to another app goes through uriFor and the
 * FileProvider.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Album (request 10), camera (request 11) and crop (request 12) for the screens that pick a
 * picture. The camera and the cropper write into DensityUtils.getPhotoDir, shared through the
 * FileProvider "<package>.fileprovider"; after request 12 the cropped file is at photoPath
 * (= cropImagePath).
 */
public class CameraHelper {

    /**
     * Request codes that come back to onActivityResult, where the next step is chosen.
     */
    public static final int REQUEST_ALBUM = 10;
    public static final int REQUEST_CAMERA = 11;
    public static final int REQUEST_CROP = 12;

    public static CameraHelper instance;
    public File cameraFile;
    public String photoPath;
    public String cropImagePath;

    public static CameraHelper getInstance() {
        if (instance == null) {
            synchronized (CameraHelper.class) {
                if (instance == null) {
                    instance = new CameraHelper();
                }
            }
        }
        return instance;
    }

    public static CameraHelper getHelper() {
        return getInstance();
    }

    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void openCamera(Activity activity) {
        // The photo is named after the current millisecond count, so consecutive shots do not
        // overwrite each other.
        takePhoto(activity, DensityUtils.getPhotoDir(activity), System.currentTimeMillis() + ".jpg");
    }

    /** The camera writes the photo to dir/name. */
    public void takePhoto(Activity activity, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) folder.mkdirs();
        cameraFile = new File(folder, name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through a content URI, and the flags let it read and write that
        // URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFor(activity, cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Square crop of the picture an album result (request 10) returned. */
    public void cropPhoto(Activity activity, Intent data) {
        // The album result carries the picked image as its data URI.
        crop(activity, data.getData(), true);
    }

    public void cropFromIntent(Activity activity, Intent data) {
        cropPhoto(activity, data);
    }

    /** Free crop of the picture an album result returned. */
    public void handlePickResult(Activity activity, Intent data) {
        crop(activity, data.getData(), false);
    }

    /** Square crop of the photo the camera (request 11) took. */
    public void onPhotoTaken(Activity activity) {
        crop(activity, uriFor(activity, cameraFile), true);
    }

    public void cropCapturedPhoto(Activity activity) {
        onPhotoTaken(activity);
    }

    /** Free crop of the photo the camera took. */
    public void handleCropResult(Activity activity) {
        crop(activity, uriFor(activity, cameraFile), false);
    }

    public void crop(Activity activity, Uri source, boolean square) {
        // Each crop gets a new timestamped name, so an earlier crop file is not overwritten, and
        // both path fields point at the new file afterwards.
        File out = new File(DensityUtils.getPhotoDir(activity), "crop_" + System.currentTimeMillis() + ".jpg");
        photoPath = cropImagePath = out.getAbsolutePath();
        Uri output = uriFor(activity, out);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Square mode fixes a 1:1 ratio and asks for a 480×480 result; without it the ratio and
        // size are left to the cropper.
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
        }
        intent.putExtra("scale", true);
        // The cropped image goes to the output URI instead of coming back as a bitmap in the
        // result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Putting the output URI in ClipData makes the grant flags below cover it as well as the
        // source URI.
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public Uri uriFor(Activity activity, File file) {
        // The authority must match the provider declared for the package, and the file must lie
        // under a path that provider shares, otherwise getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
    }
}
