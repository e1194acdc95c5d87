/*
 * Draws a stroked arc that sweeps clockwise from the top in proportion to during over maxDuring,
 * so the ring is full at the longest recording time. setMaxDuring, upData and clear each trigger a
 * redraw.
 */
package com.quarinex.universalmedia.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The ring around the record button: it fills as the recording nears its longest time. */
public class QupaiTimeButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 1, and setMaxDuring clamps it to at least 1, so the division in onDraw never
     * divides by zero.
     */
    private int maxDuring = 1;
    private long during;

    public QupaiTimeButton(Context context) {
        this(context, null);
    }

    public QupaiTimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF397E"));
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    /** The longest recording, in milliseconds. */
    public void setMaxDuring(int maxDuring) {
        this.maxDuring = Math.max(1, maxDuring);
        invalidate();
    }

    /** The time recorded so far, in milliseconds. */
    public void upData(long during) {
        // Clamped to maxDuring so the sweep never passes 360 degrees.
        this.during = Math.min(during, maxDuring);
        invalidate();
    }

    public void clear() {
        during = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Insets the oval by half the stroke so the ring isn't clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // A start of -90 degrees is the top of the circle; 5000 of 15000 ms sweeps 120 degrees.
        canvas.drawArc(oval, -90, 360f * during / maxDuring, false, paint);
    }
}
