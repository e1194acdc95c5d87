/*
 * Static helpers for bitmaps: capture a view, decode from a Uri, scale, recycle, and save as JPEG
 * files announced to the media scanner. The two Context-taking save methods share one flow. They
 * ensure the QuarinexRkhy directory exists, build a unique kw-prefixed .jpg path through
 * FileUtils, write it with the path-taking saveBitmapToSD, then broadcast a scan; they differ only
 * in toasts. base64ToBitmapAndSave decodes a string and feeds it into the silent flow.
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 截屏
     */
    public static Bitmap convertViewToBitmap(View view) {
        // The view must already be measured and laid out. A zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        Bitmap bm = null;
        if (uri == null) {
            return null;
        } else {
            try {
                // The file-path decode is only a fallback for a null result. If getBitmap throws,
                // the catch skips the fallback and null is returned.
                bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
                if (bm == null) {
                    bm = BitmapFactory.decodeFile(uri.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bm;
        }

    }

    public static boolean saveBitmapToSD(String imageFilePath, Bitmap bitmap) {
        FileOutputStream bos = null;
        boolean isSaveSuccess = false;
        try {
            bos = new FileOutputStream(imageFilePath);
            if (bos != null) {
                // Quality 100 is the JPEG maximum, and the result is compress's own success flag.
                // Only FileNotFoundException is caught, so a null bitmap throws out of this method
                // after the stream is closed.
                isSaveSuccess = bitmap.compress(
                        Bitmap.CompressFormat.JPEG, 100, bos);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSaveSuccess;
    }

    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap) {
        File fileDir = new File("QuarinexRkhy");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String fileName = FileUtils.getUniquePicName(".jpg", "kw");
        String imageFilePath = FileUtils.buildFilePath("QuarinexRkhy", fileName);

        if (saveBitmapToSD(imageFilePath, bitmap)) {
            // Both toasts need a caller on a thread with a Looper, normally the main thread.
            Toast.makeText(context, "图片已成功保存\r\n" + imageFilePath, Toast.LENGTH_SHORT).show();
            scanFile(context, imageFilePath);
            return true;
        } else {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static Boolean saveBitmapToSDWithNoTip(Context context, Bitmap bitmap) {

        File fileDir = new File("QuarinexRkhy");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        String fileName = FileUtils.getUniquePicName(".jpg", "kw");
        String imageFilePath = FileUtils.buildFilePath("QuarinexRkhy", fileName);

        if (saveBitmapToSD(imageFilePath, bitmap)) {
            scanFile(context, imageFilePath);
            return true;
        } else {
            return false;
        }
    }


    public static Bitmap getBitmapScale(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap bmp = null;
        if (bitmap == null) {
            return bmp;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height are scaled independently, so the aspect ratio is not kept: 200x100
        // scaled to 100x100 gives factors 0.5 and 1.0. Filtering is on for smoother results, and a
        // null input returns null.
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);
        bmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bmp;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void scanFile(Context context, String filePath) {
        Uri bmpUri = Uri.fromFile(new File(filePath));
        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, bmpUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * 通过base64位图片编码保存图片
     *
     * @param base64ImageStr 图片编码
     */
    public static boolean base64ToBitmapAndSave(Context context, String base64ImageStr) {
        boolean isSucc=false;
        try {
            // Malformed Base64 throws IllegalArgumentException. Undecodable image bytes give a
            // null bitmap, which makes the save throw. Both cases end as false through the
            // catch-all below.
            byte[] imageBuffer = Base64.decode(base64ImageStr, Base64.DEFAULT);
            Bitmap bit = BitmapFactory.decodeByteArray(imageBuffer, 0, imageBuffer.length);
            isSucc= BitmapUtil.saveBitmapToSDWithNoTip(context, bit);
            // The decoded bitmap is only needed for saving, so it is recycled right after, using
            // the private variant that swallows errors.
            recycleBitMap(bit);
        } catch (Throwable e) {
        }

        return isSucc;
    }

    private static void recycleBitMap(Bitmap bit) {
        if (bit != null)
            try {
                bit.recycle();
            } catch (Throwable e) {
            }
    }

}
