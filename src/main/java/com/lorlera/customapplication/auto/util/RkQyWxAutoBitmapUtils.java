/*
 * Resizes bitmaps with a scaling matrix and stamps a small square image onto a larger one at a
 * fixed proportional position.
 */
package com.lorlera.customapplication.auto.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

public class RkQyWxAutoBitmapUtils {

    public static Bitmap compressBitmapToGivenWidth(Bitmap bitmap, double width) {
        float realWidth = bitmap.getWidth();
        float realHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // Uniform scale: a 200-pixel-wide source with width 100 gives 0.5, halving both sides.
        float scale = (float) width / realWidth;
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) realWidth, (int) realHeight, matrix, true);
    }

    private static Bitmap compressBitmapToGivenWidthAndHeight(Bitmap bitmap, double width, double height) {
        float realWidth = bitmap.getWidth();
        float realHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();

        float scaleWidth = (float) width / realWidth;
        float scaleHeight = (float) height / realHeight;
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, (int) realWidth, (int) realHeight, matrix, true);
    }

    public static Bitmap combineBitmap(Bitmap background, Bitmap foreground) {
        // Either input missing yields null rather than a partial image.
        if (background == null || foreground == null) {
            return null;
        }
        // 获取背景图片的宽高
        int width = background.getWidth();
        int height = background.getHeight();

        // The integer arithmetic happens before conversion to double; with a 392x700 background
        // the side is 25480/394 = 64, and the foreground lands at (285, 610).
        double foregroundWidth = width * 65 / 394;
        foreground = compressBitmapToGivenWidthAndHeight(foreground, foregroundWidth, foregroundWidth);
        // 创建一个指定大小的位图
        Bitmap newmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Filling with white first means transparent parts of the background show as white in the
        // result.
        newmap.eraseColor(Color.parseColor("#FFFFFF"));
        Canvas canvas = new Canvas(newmap);
        // 在 0，0坐标开始画入 bg
        canvas.drawBitmap(background, 0, 0, null);
        // 在指定位置画入 fg
        canvas.drawBitmap(foreground, width * 285 / 392, height * 610 / 700, null);
        // 以上接口完成图片的合成与生成
        canvas.save();
        // 在画布上进行操作，最后记得执行
        canvas.restore();
        return newmap;
    }

}
