/*
 * Builds QR code bitmaps with ZXing and snapshots views into bitmaps. Both QR methods call encode,
 * which fixes UTF-8, a one-module quiet zone and the chosen error correction level. encode's
 * matrix then goes to matrixToBitmap, which paints each module black or white into an ARGB_8888
 * bitmap. createQRCodeBitmap turns encoding errors into null, while kwCreateCode lets
 * WriterException reach the caller and can paint a logo over the centre.
 */
package com.quarinex.component.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（ZXing）与 View 截图
 */
public class KWQrCodeCreateUtil {
    /**
     * Side length in pixels of every code kwCreateCode draws.
     */
    private static final int DEFAULT_SIZE = 400;

    private static Bitmap matrixToBitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // BitMatrix is indexed (x, y) while the array is row-major, so row y starts at y *
                // w.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static BitMatrix encode(String content, int width, int height, ErrorCorrectionLevel level) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // A quiet zone one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // ZXing scales the code to fill at least width x height, so the bitmap is at least the
        // requested size.
        return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
    }

    /**
     * 生成 width x height 的二维码；内容为空或编码失败时为 null
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            return matrixToBitmap(encode(content, width, height, ErrorCorrectionLevel.M));
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * 生成中间带 logo 的二维码，logo 边长为 2 * halfWidth；无 logo 时为普通二维码；编码失败时抛出 WriterException
     */
    public static Bitmap kwCreateCode(String content, Bitmap logo, int halfWidth) throws WriterException {
        if (content == null || content.length() == 0) {
            return null;
        }
        // Level H is the highest error correction, so the code can still be read with part of its
        // centre covered by the logo.
        Bitmap qr = matrixToBitmap(encode(content, DEFAULT_SIZE, DEFAULT_SIZE, ErrorCorrectionLevel.H));
        if (logo == null || halfWidth <= 0) {
            return qr;
        }
        Canvas canvas = new Canvas(qr);
        int cx = qr.getWidth() / 2;
        int cy = qr.getHeight() / 2;
        // The logo is scaled into a square of side 2 * halfWidth centred on the code: with the 400
        // px code and halfWidth 40, it covers 160..240 on both axes.
        canvas.drawBitmap(logo, null, new Rect(cx - halfWidth, cy - halfWidth, cx + halfWidth, cy + halfWidth), null);
        return qr;
    }

    /**
     * 把 View 当前的样子画成 Bitmap；未测量的 View 为 null
     */
    public static Bitmap kwGetBitmapByView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so transparent parts of the view come out white in the bitmap.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
