/*
 * Stands in for Huawei HMS ScanKit's HmsBuildBitmapOption (not served): the colours of a generated code picture.
 */
package com.huawei.hms.ml.scan;

import android.graphics.Color;

/**
 * Only the two colours are kept; ScanKit's option also carries a margin setting.
 */
public class HmsBuildBitmapOption {
    public final int bitmapColor;
    public final int backgroundColor;

    private HmsBuildBitmapOption(int bitmapColor, int backgroundColor) {
        this.bitmapColor = bitmapColor;
        this.backgroundColor = backgroundColor;
    }

    public static class Creator {
        private int bitmapColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;

        public Creator setBitmapColor(int color) {
            this.bitmapColor = color;
            return this;
        }

        public Creator setBitmapBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public HmsBuildBitmapOption create() {
            return new HmsBuildBitmapOption(bitmapColor, backgroundColor);
        }
    }
}
