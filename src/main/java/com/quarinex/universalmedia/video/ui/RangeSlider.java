/*
 * A horizontal range picker. Indexes 0..TICK_COUNT map linearly onto the track, which sits between
 * a thumb width of margin on each side, and dimming masks cover the parts outside the selection.
 * Touch down picks the nearer thumb, and each move converts x to an index and moves only that
 * thumb. The listener hears onDragStart, then onRangeChange on every index change, then on up or
 * cancel one last onRangeChange followed by onDragFinish.
 */
package com.quarinex.universalmedia.video.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two thumbs over a range of TICK_COUNT steps; dragging one reports the thumbs' step indexes
 * (left from 0, right up to TICK_COUNT). The thumbs stay at least minPx apart.
 */
public class RangeSlider extends View {
    private static final int TICK_COUNT = 100;

    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbWidth;
    private int leftIndex = 0;
    private int rightIndex = TICK_COUNT;
    private int minPx;
    /**
     * Set on touch down and fixed for the whole drag, so the thumbs can't swap roles partway
     * through.
     */
    private boolean draggingLeft;
    private boolean dragging;
    private OnRangeChangeListener listener;

    public RangeSlider(Context context) {
        this(context, null);
    }

    public RangeSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
        maskPaint.setColor(0x99000000);
    }

    public void setRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    /** The least distance in pixels between the inner edges of the thumbs. */
    public void setMinPx(int minPx) {
        this.minPx = Math.max(0, minPx);
    }

    private float trackWidth() {
        // The width between the two thumb margins, at least 1 so the index math never divides by
        // zero before layout.
        return Math.max(1, getWidth() - 2 * thumbWidth);
    }

    private float xOf(int index) {
        // With thumbWidth 36 and a view 636 wide the track is 564, so index 50 lands at 36 + 282 =
        // 318.
        return thumbWidth + trackWidth() * index / TICK_COUNT;
    }

    private int indexOf(float x) {
        // The inverse of xOf, rounded and clamped to 0..TICK_COUNT so dragging past either end
        // pins the thumb.
        int index = Math.round((x - thumbWidth) * TICK_COUNT / trackWidth());
        return Math.max(0, Math.min(TICK_COUNT, index));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb, for example when both thumbs sit at the same x.
                draggingLeft = Math.abs(event.getX() - xOf(leftIndex)) <= Math.abs(event.getX() - xOf(rightIndex));
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onDragStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(indexOf(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onRangeChange(this, leftIndex, rightIndex);
                        listener.onDragFinish();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(int index) {
        // minPx converted to steps and rounded up; minPx 56 on a 564 track gives ceil(9.93) = 10
        // steps.
        int minTicks = (int) Math.ceil(minPx * TICK_COUNT / trackWidth());
        if (draggingLeft) {
            index = Math.min(index, rightIndex - minTicks);
            // Returns when the gap leaves no room (index below 0) or nothing changed, so listeners
            // hear only real moves.
            if (index < 0 || index == leftIndex) {
                return;
            }
            leftIndex = index;
        } else {
            index = Math.max(index, leftIndex + minTicks);
            if (index > TICK_COUNT || index == rightIndex) {
                return;
            }
            rightIndex = index;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChange(this, leftIndex, rightIndex);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = xOf(leftIndex);
        float right = xOf(rightIndex);
        // The masks run from each view edge to the outer edge of a thumb. The left thumb is drawn
        // just before its index x and the right thumb just after.
        canvas.drawRect(0, 0, left - thumbWidth, getHeight(), maskPaint);
        canvas.drawRect(right + thumbWidth, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), thumbPaint);
    }

    public interface OnRangeChangeListener {
        void onRangeChange(RangeSlider rangeSlider, int leftThumb, int rightThumb);

        void onDragStart();

        void onDragFinish();
    }
}
