/*
 * Turns a frame layout's touch stream into four listener callbacks for a hold gesture. The outside
 * flag records whether the finger is above the top edge. It is reset on each press, and the move
 * callbacks fire only when it flips. Without a listener, touches get normal FrameLayout handling.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Press-and-hold area: reports the press, the release, sliding up out of the area (to cancel) and
 * sliding back in.
 */
public class GestureFrameLayout extends FrameLayout {
    private OnGestureListener listener;
    private boolean outside;

    public interface OnGestureListener {
        void onDownListener();

        void onUpListener();

        /**
         * The finger moved back into the area.
         */
        void onScrollListener();

        /**
         * The finger moved up out of the area.
         */
        void onScrollUpListener();
    }

    public GestureFrameLayout(Context context) {
        super(context);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outside = false;
                listener.onDownListener();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a position above the top edge counts as outside; leaving by the sides or
                // the bottom does not. Each crossing fires one callback, not one per move.
                boolean nowOutside = event.getY() < 0;
                if (nowOutside != outside) {
                    outside = nowOutside;
                    if (outside) {
                        listener.onScrollUpListener();
                    } else {
                        listener.onScrollListener();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is reported the same way as a release, so the listener cannot tell them
            // apart.
            case MotionEvent.ACTION_CANCEL:
                listener.onUpListener();
                break;
            default:
                break;
        }
        // Consuming the down event is what keeps the later move and up events coming to this view.
        return true;
    }
}
