/*
 * Static helpers for bitmaps: rendering a view, loading from a Uri, saving as JPEG at quality 100,
 * scaling, recycling, notifying the media scanner and reading image dimensions without decoding
 * pixels. rotateBitmap chains several of them: it reads the rotation for the Uri's path, loads and
 * rotates the bitmap, writes it to a new file and returns that file's Uri.
 */
package com.quarinex.kidim.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    public static Bitmap convertViewToBitmap(View view){
        // Uses the view's current size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        Bitmap bitmap = null;
        if(uri == null) {
            return null;
        }
        try {
            // The file path is only tried when the resolver returns null; if the resolver throws,
            // the exception is printed and null returned.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            if(bitmap == null) {
                bitmap = BitmapFactory.decodeFile(uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Uri rotateBitmap(Context context, Uri bitmapUri){
        if(bitmapUri == null) {
            return null;
        }
        String picPath = bitmapUri.getPath();
        int degree = BitmapDecoder.readPictureDegree(picPath);
        if(degree != 0) {
            Bitmap bitmap = BitmapUtil.getBitmapFromUri(bitmapUri, context);
            bitmap = BitmapDecoder.rotateBitmap(degree, bitmap);
            if(bitmap != null) {
                String picname = FileUtils.getUniquePicName(".jpg", "pic_temp");
                String path = FileUtils.buildFilePath(context, "tinyharbor", picname);
                boolean isTrue = BitmapUtil.saveBitmapToSD(path, bitmap);
                if (isTrue) {
                    return Uri.parse("file://" + path);
                }
            }
        }
        return bitmapUri;
    }

    public static boolean saveBitmapToSD(String localPath, Bitmap bitmap) {
        if(bitmap == null) {
            return false;
        }
        boolean isOk = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(localPath);
            if (out != null) {
                // Returns compress's result; a path that cannot be opened prints the error and
                // gives false. The stream is flushed and closed in finally whenever it was opened.
                isOk = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isOk;
    }


    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap) {
        return saveBitmapToSD(context,bitmap,false);
    }

    /**
     * alwaysSdcard is only handed on to FileUtils.buildFilePath. On success the user sees a toast
     * with the path and scanFile broadcasts it for the media index; on failure a failure toast is
     * shown and false returned.
     */
    public static Boolean saveBitmapToSD(Context context, Bitmap bitmap, boolean alwaysSdcard) {
        File file = new File("tinyharbor");
        if(!file.exists()) {
            file.mkdirs();
        }
        String picName = FileUtils.getUniquePicName(".jpg", "kw");
        String path = FileUtils.buildFilePath(context, "tinyharbor", picName, alwaysSdcard);
        if(BitmapUtil.saveBitmapToSD(path, bitmap)) {
            ImToast.toast(context, "图片已保存到\r\n" + path);
            scanFile(context, path);
            return true;
        } else {
            ImToast.toast(context, "图片保存失败");
            return false;
        }
    }

    public static Bitmap getBitmapScale(Bitmap bitmap, int newWidth, int newHeight) {
        if(bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis scales on its own, so the aspect ratio is not kept: 200x100 to 100x100 gives
        // factors 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void scanFile(Context context, String path) {
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        // Broadcasts the file's Uri so the media scanner indexes it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    public static int[] decodedBitmapSize(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inPurgeable = true;
        int[] bitmapSize = new int[2];
        try {
            // Decode image size without loading it into memory
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // kept; the result is {width, height}, left at {0, 0} if an OutOfMemoryError is
            // caught.
            BitmapFactory.decodeFile(pathName, options);
            int actualWidth = options.outWidth;
            int actualHeight = options.outHeight;
            bitmapSize[0] = actualWidth; // width of bitmap
            bitmapSize[1] = actualHeight; // height of bitmap
        } catch(OutOfMemoryError e) {
        }
        return bitmapSize;
    }
}
