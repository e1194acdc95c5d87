package com.renlania.live.util;

/**
 * Rotation and mirroring of packed I420 frames (Y plane, then U, then V).
 */
public class YuvUtil {

    /**
     * Mirrors each plane left to right into dst.
     */
    public static void yuvMirrorI420LeftRight(byte[] src, int width, int height, byte[] dst) {
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        mirror(src, 0, width, height, dst);
        mirror(src, ySize, cw, ch, dst);
        mirror(src, ySize + cw * ch, cw, ch, dst);
    }

    /**
     * Rotates each plane clockwise by degree (90, 180 or 270) into dst; for 90 and 270 the result
     * is height wide and width high.
     */
    public static void yuvRotateI420(byte[] src, int width, int height, byte[] dst, int degree) {
        int ySize = width * height;
        int cw = width / 2;
        int ch = height / 2;
        rotate(src, 0, width, height, dst, degree);
        rotate(src, ySize, cw, ch, dst, degree);
        rotate(src, ySize + cw * ch, cw, ch, dst, degree);
    }

    private static void mirror(byte[] src, int offset, int w, int h, byte[] dst) {
        for (int y = 0; y < h; y++) {
            int row = offset + y * w;
            for (int x = 0; x < w; x++) {
                dst[row + x] = src[row + w - 1 - x];
            }
        }
    }

    private static void rotate(byte[] src, int offset, int w, int h, byte[] dst, int degree) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                byte v = src[offset + y * w + x];
                int index;
                if (degree == 90) {
                    index = x * h + (h - 1 - y);
                } else if (degree == 180) {
                    index = (h - 1 - y) * w + (w - 1 - x);
                } else if (degree == 270) {
                    index = (w - 1 - x) * h + y;
                } else {
                    index = y * w + x;
                }
                dst[offset + index] = v;
            }
        }
    }
}
