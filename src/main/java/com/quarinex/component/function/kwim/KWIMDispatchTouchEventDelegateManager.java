/*
 * Static fan-out of touch events. kwNoticeDispatchTouchEvent hands each MotionEvent first to the
 * single IM delegate, if one is set, then to every registered delegate in the order they were
 * added. The list is copy-on-write, so a delegate may add or remove delegates during dispatch
 * without a ConcurrentModificationException. A loop already in progress keeps iterating the
 * snapshot it started with.
 */
package com.quarinex.component.function.kwim;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class KWIMDispatchTouchEventDelegateManager {
    public static KWIMDispatchTouchEventDelegate kwDispatchTouchEventDelegateForIM;//im内调用
    public static List<KWIMDispatchTouchEventDelegate> kwDispatchTouchEventDelegateList = new CopyOnWriteArrayList<KWIMDispatchTouchEventDelegate>();

    public KWIMDispatchTouchEventDelegateManager() {
    }

    public static void kwNoticeDispatchTouchEvent(MotionEvent ev) {
        if (kwDispatchTouchEventDelegateForIM != null) {
            kwDispatchTouchEventDelegateForIM.kwDispatchTouchEvent(ev);
        }
        if(kwDispatchTouchEventDelegateList!=null){
            for (KWIMDispatchTouchEventDelegate delegate : kwDispatchTouchEventDelegateList) {
                delegate.kwDispatchTouchEvent(ev);
            }
        }
    }

    public static void addDispatchTouchEventDelegate(KWIMDispatchTouchEventDelegate delegate) {
        // The contains check keeps duplicates out, so a delegate registered twice is still called
        // once per event.
        if (!kwDispatchTouchEventDelegateList.contains(delegate)) {
            kwDispatchTouchEventDelegateList.add(delegate);
        }
    }

    public static void removeDispatchTouchEventDelegate(KWIMDispatchTouchEventDelegate delegate) {
        // A null delegate is ignored. Removing an unregistered delegate does nothing.
        if (kwDispatchTouchEventDelegateList != null&&delegate!=null) {
            kwDispatchTouchEventDelegateList.remove(delegate);
        }
    }
}
