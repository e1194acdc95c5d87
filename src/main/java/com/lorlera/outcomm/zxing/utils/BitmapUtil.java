/*
 * Writes a bitmap as a full-quality JPEG in a sub-folder of the app's own pictures directory. It
 * shows a toast for success (with the file path) or for failure, and returns whether the file was
 * written.
 */
package com.lorlera.outcomm.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a bitmap as a JPEG in the app's picture folder and tells the user where it went.
 */
public class BitmapUtil {

    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "QuarinexRkhy");
        // A millisecond timestamp gives each save its own file name.
        File file = new File(dir, "kw" + System.currentTimeMillis() + ".jpg");
        boolean saved = false;
        // If the folder neither exists nor can be created, nothing is written and the failure
        // toast is shown.
        if (dir.exists() || dir.mkdirs()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // A write error and a false result from compress both end as a failure.
                saved = false;
            }
        }
        if (saved) {
            Toast.makeText(context, "图片已成功保存\r\n" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
        }
        return saved;
    }
}
