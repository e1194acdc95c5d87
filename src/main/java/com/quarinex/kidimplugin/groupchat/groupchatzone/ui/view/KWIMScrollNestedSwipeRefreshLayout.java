/*
 * A SwipeRefreshLayout in the main red colour scheme that steers touch interception on mostly
 * vertical downward moves. On such a move, and only when the nearest enclosing
 * KWIMScrollViewNestedViewPager reports its scrollToBottom as true, it asks its parent not to
 * intercept while the child list can still scroll toward its top. All events are then passed on to
 * the normal SwipeRefreshLayout handling.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarinex.kidimplugin.R;

public class KWIMScrollNestedSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Raw screen coordinates of the previous event, set on down and after every move.
     */
    int lastX = -1;
    int lastY = -1;

    public KWIMScrollNestedSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public KWIMScrollNestedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.main_red);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        int dealtX = 0;
        int dealtY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                // Only moves that are more vertical than horizontal, with the finger going down,
                // count. Example: from (100,500) to (110,540), dealtX is 10 and dealtY is 40, and
                // y grew.
                if (dealtX < dealtY) {
                    if(y > lastY){
                        if(scrollToBottom()){
                            boolean temp = canScrollDown();
                            // true keeps the parent from intercepting so the list can scroll back
                            // up; false lets the parent intercept.
                            getParent().requestDisallowInterceptTouchEvent(temp);
                        }
                    }
                }
                lastX = x;
                lastY = y;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * canScrollVertically(-1) checks for content above the current position. Only AbsListView and
     * RecyclerView children are checked; any other child gives false.
     */
    public boolean canScrollDown() {
        boolean ret = false;
        View child = getChildAt(0);
        if (child instanceof AbsListView) {
            ret = ViewCompat.canScrollVertically(child, -1);
        } else if (child instanceof RecyclerView) {
            ret = ((RecyclerView) child).canScrollVertically(-1);
        }
        return ret;
    }

    /**
     * Walks up the parents to the first KWIMScrollViewNestedViewPager and returns its
     * scrollToBottom(). It returns false if no such ancestor exists.
     */
    private boolean scrollToBottom() {
        ViewGroup group = (ViewGroup) getParent();
        while (group != null) {
            if (group instanceof KWIMScrollViewNestedViewPager) {
                KWIMScrollViewNestedViewPager scrollViewPager = (KWIMScrollViewNestedViewPager) group;
                return scrollViewPager.scrollToBottom();
            }
            ViewParent parentViewGroup = group.getParent();
            group = parentViewGroup instanceof ViewGroup ? (ViewGroup) parentViewGroup : null;
        }
        return false;
    }
}
