package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager placed inside a KWIMScrollNestedScrollView: tells its pages' refresh layouts whether the enclosing
 * scroll view has reached its bottom (the pager then fills the screen and its lists scroll).
 */
public class KWIMScrollViewNestedViewPager extends ViewPager {

    public KWIMScrollViewNestedViewPager(Context context) {
        super(context);
    }

    public KWIMScrollViewNestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true when the nearest enclosing KWIMScrollNestedScrollView is at its bottom, or when there is none. */
    public boolean scrollToBottom() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof KWIMScrollNestedScrollView) {
                return ((KWIMScrollNestedScrollView) parent).scrollToBottom();
            }
            parent = parent.getParent();
        }
        return true;
    }
}
