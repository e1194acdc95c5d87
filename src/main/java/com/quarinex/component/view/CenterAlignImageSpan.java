/*
 * Draws an image span centered vertically on the text line rather than sitting on its baseline.
 */
package com.quarinex.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Context context, Bitmap bitmap){
        super(context, bitmap);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start,int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Midpoint of the glyph box minus half the drawable height; e.g. y=100, ascent=-40,
        // descent=10 gives 85, and a drawable with bottom 30 is drawn from 70 to 100.
        int transY = ((y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2);

        canvas.save();

        canvas.translate(x, transY);

        b.draw(canvas);

        canvas.restore();

    }

}
