/*
 * Builds timestamped paths for recorded videos, edited videos and camera pictures, each kind in
 * its own subfolder of the app's external files folder, with internal storage as the fallback. It
 * also saves bitmaps, registers files with the media scanner, copies assets out and tests whether
 * a file exists. saveBitmap writes the file and then calls scanMedia so it appears in the media
 * store.
 */
package com.quarinex.universalmedia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Where recorded, edited and photographed media go, and file helpers for them. */
public class UniversalMediaUtil {

    private static String mediaDir(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage isn't available, so the internal
        // files folder is used instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String createRecordVideoPath(Context context) {
        // The name carries the current milliseconds, as in record_<millis>.mp4, so two calls in
        // the same millisecond give the same path.
        return mediaDir(context, "record") + File.separator + "record_" + System.currentTimeMillis() + ".mp4";
    }

    public static String createEditVideoPath(Context context) {
        return mediaDir(context, "edit") + File.separator + "edit_" + System.currentTimeMillis() + ".mp4";
    }

    public static String createCameraPicturePath(Context context) {
        return mediaDir(context, "camera") + File.separator + "camera_" + System.currentTimeMillis() + ".jpg";
    }

    /** Writes the bitmap as JPEG to path and adds it to the media store; false when it fails. */
    public static boolean saveBitmap(Context context, String path, Bitmap bitmap) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Quality 100 is the highest JPEG quality. An IOException while opening, writing or
            // closing returns false before any scan.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return false;
        }
        scanMedia(context, path);
        return true;
    }

    public static void scanMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /** Copies the asset assetName into the folder dir under the same name. */
    public static void copyFromAssetToSdcard(Context context, String assetName, String dir) throws IOException {
        // Try-with-resources closes both streams. An existing target is overwritten, and any
        // IOException goes to the caller.
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(new File(dir, assetName))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean fileIsExite(String path) {
        return path != null && new File(path).exists();
    }
}
