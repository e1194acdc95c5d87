/*
 * An image span that centers its drawable vertically against the text. getSize rewrites the line's
 * font metrics so that the line is as tall as the drawable, placed around the text's middle. draw
 * then translates the canvas so the drawable sits in the middle of the line box, leaving out any
 * extra line spacing at the bottom. The extra spacing is only recorded on Marshmallow and later,
 * and is otherwise 0.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import com.quarinex.component.util.AndroidSDKVersionUtils;

public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public VerticalImageSpan(Bitmap b) {
        super(b);
    }

    public VerticalImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public VerticalImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }

    public VerticalImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(context, bitmap, verticalAlignment);
    }

    public VerticalImageSpan(Drawable drawable, String source) {
        super(drawable, source);
    }

    public VerticalImageSpan(Drawable drawable, String source, int verticalAlignment) {
        super(drawable, source, verticalAlignment);
    }

    public VerticalImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public VerticalImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public VerticalImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public VerticalImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    /**
     * Only changes the metrics when fm is non-null; the width returned is the right edge of the
     * drawable bounds. Example: font top -40 and bottom 10 give fontHeight 50, and a drawable 40
     * tall gives ascent -32 and descent 8, so the line is 40 tall and shifted up by a quarter of
     * the font height.
     */
    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int descent = drHeight / 2 - fontHeight / 4;
            fm.ascent = -drHeight / 2 - fontHeight / 4;
            fm.bottom = descent;
            fm.descent = descent;
            fm.top = fm.ascent;
        }
        return rect.right;
    }

    /**
     * Stays 0 on versions before Marshmallow, because the setter ignores the value there.
     */
    private int mLineSpacingExtra;

    public void setLineSpacingExtra(int lineSpacingExtra) {
        if (AndroidSDKVersionUtils.hasMarshmallow()) {
            mLineSpacingExtra = lineSpacingExtra;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // Saving and restoring the canvas keeps the translation from affecting the text drawn
        // after the span.
        canvas.save();
        // The bounds bottom is used as the drawable height. Example: top 0, bottom 60, extra 10
        // and a height of 40 give (60 - 10 - 0 - 40) / 2 + 0 = 5, so the image fills 5 to 45,
        // centered in the 50 pixels above the spacing.
        int transY = (bottom - mLineSpacingExtra - top - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
