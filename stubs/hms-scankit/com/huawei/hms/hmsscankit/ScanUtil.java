/*
 * Stands in for Huawei HMS ScanKit's ScanUtil (not served): makes a code picture and decodes the codes in a
 * picture, here with ZXing (served) for the formats the app names.
 */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {

    private static final Object[][] FORMATS = {
            {BarcodeFormat.QR_CODE, HmsScan.QRCODE_SCAN_TYPE}, {BarcodeFormat.AZTEC, HmsScan.AZTEC_SCAN_TYPE},
            {BarcodeFormat.DATA_MATRIX, HmsScan.DATAMATRIX_SCAN_TYPE}, {BarcodeFormat.PDF_417, HmsScan.PDF417_SCAN_TYPE},
            {BarcodeFormat.CODE_39, HmsScan.CODE39_SCAN_TYPE}, {BarcodeFormat.CODE_93, HmsScan.CODE93_SCAN_TYPE},
            {BarcodeFormat.CODE_128, HmsScan.CODE128_SCAN_TYPE}, {BarcodeFormat.EAN_13, HmsScan.EAN13_SCAN_TYPE},
            {BarcodeFormat.EAN_8, HmsScan.EAN8_SCAN_TYPE}, {BarcodeFormat.ITF, HmsScan.ITF14_SCAN_TYPE},
            {BarcodeFormat.UPC_A, HmsScan.UPCCODE_A_SCAN_TYPE}, {BarcodeFormat.UPC_E, HmsScan.UPCCODE_E_SCAN_TYPE},
            {BarcodeFormat.CODABAR, HmsScan.CODABAR_SCAN_TYPE}};

    /** A picture of the content as a code of the type, width x height pixels, in the option's colours. */
    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option) {
        BarcodeFormat format = null;
        for (Object[] f : FORMATS) {
            if ((Integer) f[1] == type) {
                format = (BarcodeFormat) f[0];
            }
        }
        // Bad input and encoding failures surface here as the unchecked IllegalArgumentException,
        // whereas ScanKit's buildBitmap declares and throws its own checked WriterException.
        if (content == null || content.isEmpty() || format == null || width <= 0 || height <= 0) {
            throw new IllegalArgumentException("no code of type " + type + " for \"" + content + "\" at " + width + "x" + height);
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? option.bitmapColor : option.backgroundColor;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The codes found in the picture (none: an empty array). */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        HmsScan scan = decode(new RGBLuminanceSource(width, height, pixels));
        return scan == null ? new HmsScan[0] : new HmsScan[]{scan};
    }

    /** One code in the luminance picture, or null. */
    static HmsScan decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            for (Object[] f : FORMATS) {
                if (f[0] == result.getBarcodeFormat()) {
                    return new HmsScan((Integer) f[1], result.getText());
                }
            }
        } catch (NotFoundException e) {
            // no code in this picture
        }
        return null;
    }
}
