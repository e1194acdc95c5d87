package com.quarinex.kidim.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes pictures no bigger than needed; turning them upright is the base part's (readPictureDegree, rotateBitmap). */
public class BitmapDecoder extends com.quarinex.component.bitmap.BitmapDecoder {

    /** Decodes the file sampled down by a power of two until it fits reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
