/*
 * Blurs a Glide-loaded bitmap cheaply. transform shrinks the source by SAMPLING on each side and
 * copies its pixels into an int array. It then runs boxBlur three times on each axis, with a row
 * pass into tmp followed by a column pass back into pixels, and writes the result into a bitmap
 * from Glide's pool. The output is smaller than the source and ignores outWidth and outHeight.
 * equals, hashCode and updateDiskCacheKey all rest on ID, so Glide's memory and disk caches treat
 * any two instances as the same transformation.
 */
package com.quarinex.component.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 模糊图片：先缩小 SAMPLING 倍，再做三遍半径 RADIUS 的盒式模糊（近似高斯模糊）
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * Feeds both hashCode and the disk cache key, so changing SAMPLING, RADIUS or the blur without
     * changing this string lets results cached under the old string be reused.
     */
    private static final String ID = "com.quarinex.component.glide.BlurTransformation.1";
    private static final int SAMPLING = 4;
    private static final int RADIUS = 6;

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division floored to 1: a 1000x3 source gives 250x1, and a 3x3 source still gives
        // a 1x1 bitmap.
        int w = Math.max(1, toTransform.getWidth() / SAMPLING);
        int h = Math.max(1, toTransform.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        // Each pass writes rows into tmp, then columns from tmp back into pixels, so pixels holds
        // the result after every pass; three box passes approximate a Gaussian.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, true);
            boxBlur(tmp, pixels, w, h, false);
        }
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        // createScaledBitmap can return the source itself when the size is unchanged, and the
        // source belongs to Glide, so only a new copy is recycled.
        if (small != toTransform) {
            small.recycle();
        }
        return result;
    }

    /**
     * 一维滑动平均：horizontal 为 true 时按行，否则按列
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, boolean horizontal) {
        // lines counts rows for a horizontal pass and columns otherwise, and len is the length of
        // each line; indices stay row-major in both modes, so a column pass steps by w.
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges. With RADIUS 6 and len 100, i=0 averages
                // k=0..6 (n=7) and i=50 averages 44..56 (n=13), so missing pixels past the edge
                // never darken the border.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 even though an opaque pixel's int
                    // is negative; the other channels are masked to 8 bits.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                // Each channel average is at most 255 and truncated by integer division, so the
                // repacked channels never overlap.
                out[idx] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Every instance is equal, which matches hashCode and the cache key because there are no
        // per-instance settings.
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }
}
