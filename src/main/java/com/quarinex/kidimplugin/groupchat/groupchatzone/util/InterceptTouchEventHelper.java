package com.quarinex.kidimplugin.groupchat.groupchatzone.util;

import android.view.MotionEvent;

/**
 * Decides whether a pull-to-refresh parent may take a gesture: a drag that moves more sideways than up or down
 * (a pager swipe) is left to the child.
 */
public class InterceptTouchEventHelper {
    private float mDownX;
    private float mDownY;

    /** false while the current gesture is mostly horizontal. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                return dx <= dy;
            default:
                break;
        }
        return true;
    }
}
