/*
 * Decodes a QR code or barcode from a bitmap with ZXing, and returns null instead of throwing when
 * nothing is found.
 */
package com.quarinex.component.util;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 识别图片中的二维码/条码（ZXing）
 */
public class QrcodeUtils {

    /**
     * 长按识别图中码；识别不到时为 null
     *
     * @param tryHarder 是否以更慢但更准的方式识别
     */
    public static Result kwLongClickRecognitionOfCode(Activity activity, Bitmap bitmap, boolean tryHarder) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Copies every pixel row by row, with the stride equal to the width, into one ARGB array
        // that RGBLuminanceSource turns into grey levels.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try {
            // Any decoding failure, such as no code being present, is caught and reported as null,
            // so callers only need a null check.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }
}
