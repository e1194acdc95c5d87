/*
 * Draws the spanned text as a label: a rounded rectangle in share_label_bg with the text in white
 * on top. Radius and padding are fixed in dp and converted to pixels once, in the constructor.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.core.content.ContextCompat;

/**
 * 标题前的标签：圆角底色上的白字
 */
public class RoundImageSpan extends ReplacementSpan {
    private final int mBgColor;
    private final float mRadius;
    private final float mPadding;

    public RoundImageSpan(Context context) {
        mBgColor = ContextCompat.getColor(context, R.color.share_label_bg);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 2 * density;
        mPadding = 3 * density;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reserves one padding more than draw fills, which leaves a gap after the label. At
        // density 2, 40px of text takes 58px, of which 52px is background.
        return (int) (paint.measureText(text, start, end) + mPadding * 3);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        float width = paint.measureText(text, start, end) + mPadding * 2;
        int color = paint.getColor();
        paint.setColor(mBgColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), mRadius, mRadius, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawText(text, start, end, x + mPadding, y, paint);
        // Restores the caller's paint colour so text after the span isn't drawn white.
        paint.setColor(color);
    }
}
