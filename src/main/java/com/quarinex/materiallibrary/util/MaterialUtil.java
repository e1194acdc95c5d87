/*
 * Gives the mini-program code url, and saves a code picture's bytes to the public Pictures folder
 * under the app's package name.
 */
package com.quarinex.materiallibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MaterialUtil {
    private static final String MINI_CODE_URL = "https://api.store.example/store/material/queryMiniCode.do";

    /** The url the mini-program code picture is asked from. */
    public static String kwGenerateUrl4QueryMiniCode() {
        return MINI_CODE_URL;
    }

    /** Saves picture bytes as a JPEG in the public Pictures folder and adds it to the gallery. */
    public static String saveBitmap2Sdcard(Context context, byte[] bytes) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // decodeByteArray gives null for bytes that are not a picture, and that is turned into an
        // IOException here.
        if (bitmap == null) {
            throw new IOException("not a picture");
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        dir.mkdirs();
        // The current millisecond time in the name keeps saves made at different times apart.
        File file = new File(dir, "mini_code_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The scan runs asynchronously and adds the file to the gallery; the path is returned
        // without waiting for it.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
