package com.quarinex.component.function.kwim;

import android.view.MotionEvent;

/**
 * Receives the touch events of the screen (e.g. to close a floating player on an outside touch).
 */
public interface KWIMDispatchTouchEventDelegate {

    void kwDispatchTouchEvent(MotionEvent ev);
}
