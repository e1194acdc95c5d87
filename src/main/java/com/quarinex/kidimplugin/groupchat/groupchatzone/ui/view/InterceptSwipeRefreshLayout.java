/*
 * Lets InterceptTouchEventHelper veto pull-to-refresh interception: if it says no, every event
 * stays with the children; if it says yes, the normal SwipeRefreshLayout interception decides.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.kidimplugin.groupchat.groupchatzone.util.InterceptTouchEventHelper;

/**
 * 由InterceptTouchEventHelper决定是否拦截触摸事件的SwipeRefreshLayout
 */

public class InterceptSwipeRefreshLayout extends SwipeRefreshLayout {
    private InterceptTouchEventHelper mInterceptTouchEventHelper = new InterceptTouchEventHelper();

    public InterceptSwipeRefreshLayout(Context context) {
        super(context);
    }

    public InterceptSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The helper sees every intercept event before the superclass does, including the ones it
        // vetoes.
        if (!mInterceptTouchEventHelper.onInterceptTouchEvent(ev)) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
