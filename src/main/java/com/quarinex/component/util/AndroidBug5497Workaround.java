/*
 * Keeps the activity's content view sized to the part of the window still visible, so the
 * on-screen keyboard shrinks the layout instead of covering it. A global-layout listener on the
 * first child of the content frame compares the visible window height with the last one seen, and
 * on each change sets that child's layout height to either the visible height or the full height,
 * then requests a new layout. The full height is the root view's height unless a positive
 * lastActivityHeight is passed. Errors during setup or resizing are logged and swallowed.
 */
package com.quarinex.component.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Rect r = new Rect();
    private int lastActivityHeight;

    //To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    public static void assistActivity(Activity activity, int lastActivityHeight) {
        // The instance is not stored by the caller; it stays reachable through the listener it
        // registers on the view tree.
        new AndroidBug5497Workaround(activity, lastActivityHeight);
    }

    private AndroidBug5497Workaround(Activity activity,int lastActivityHeight) {
        try {
            this.lastActivityHeight = lastActivityHeight;
            FrameLayout content = activity.findViewById(android.R.id.content);
            mChildOfContent = content.getChildAt(0);
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {
                        possiblyResizeChildOfContent();
                    } catch (Exception e) {
                        KWLogUtils.e("AndroidBug5497Workaround onGlobalLayout error");
                    }
                }
            });
            // The cast needs the child to sit directly in a FrameLayout; if it fails, the
            // exception is caught and logged below.
            frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        } catch (Exception e) {
            KWLogUtils.e("AndroidBug5497Workaround error");
        }
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout pass always resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            if(lastActivityHeight > 0) {
                usableHeightSansKeyboard = lastActivityHeight;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter counts as the keyboard being open: full 2000,
            // visible 1200 gives a difference of 800 > 500, so height 1200; visible 1800 gives 200
            // ≤ 500, so height 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        // Fills the reused Rect with the window's visible area, so no Rect is allocated on each
        // layout pass.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
