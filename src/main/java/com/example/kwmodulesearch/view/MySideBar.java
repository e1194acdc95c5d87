/*
 * Draws a column of letters in equal slots and maps the touch height to a slot. Touching updates
 * choose and redraws, so the touched letter is drawn in the accent colour until the finger lifts.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical letter index beside the brand list; touching a letter reports it to the listener.
 */
public class MySideBar extends View {
    private String[] b = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted letter, or -1 when none is highlighted.
     */
    private int choose = -1;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public MySideBar(Context context) {
        this(context, null);
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setB(String[] b) {
        // Does not redraw; new letters appear on the next draw pass.
        this.b = b == null ? new String[0] : b;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (b.length == 0) {
            return;
        }
        float singleHeight = (float) getHeight() / b.length;
        for (int i = 0; i < b.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF397E") : Color.parseColor("#666666"));
            // Each letter is centred horizontally with its baseline at 70% of its slot: a height
            // of 260 with 26 letters gives slots of 10 and baselines at 7, 17, 27…
            canvas.drawText(b[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.7f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (b.length == 0) {
            return super.dispatchTouchEvent(event);
        }
        // For example, y 55 in a 260-high bar of 26 letters gives 5.5, cut to 5. Truncation sends
        // a point less than one slot above the top to letter 0; farther out, the index is out of
        // range and ignored.
        int c = (int) (event.getY() / getHeight() * b.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                break;
            default:
                // Reporting only on a change keeps a finger that rests on one letter from firing
                // again and again.
                if (c != choose && c >= 0 && c < b.length) {
                    choose = c;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(b[c]);
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }
}
