/*
 * Each added action gets a view from IAction.getActionView. The view is tagged with the action
 * object, wired so a click calls performAction, and added at the given index. Remove, hide and
 * show find the view again through that tag, so they do nothing for an action that was never
 * added.
 */
package com.quarinex.component.view.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 标题栏右侧的操作区：横向排列各操作的视图，视图以操作对象为 tag
 */
public class TitleActionView extends LinearLayout {
    /**
     * Zero or less means wrap content. A change only affects params created after it, not views
     * already added.
     */
    private int actionWidth;

    public TitleActionView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setActionWidth(int actionWidth) {
        this.actionWidth = actionWidth;
    }

    private LayoutParams defaultParams() {
        // Actions fill the bar's height and have either the set width or their own width.
        return new LayoutParams(actionWidth > 0 ? actionWidth : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    public void addActions(ActionList actionList) {
        if (actionList == null) {
            return;
        }
        for (IAction action : actionList) {
            addAction(action);
        }
    }

    public View addAction(IAction action) {
        // An index of -1 appends after the existing actions.
        return addAction(action, -1, defaultParams());
    }

    public View addAction(IAction action, int index) {
        return addAction(action, index, defaultParams());
    }

    public View addAction(IAction action, ViewGroup.LayoutParams layoutParams) {
        return addAction(action, -1, layoutParams);
    }

    private View addAction(final IAction action, int index, ViewGroup.LayoutParams params) {
        View view = action.getActionView(getContext());
        // findViewWithTag matches by equals and returns the first hit. If the same action is added
        // twice, remove, hide and show reach only one of its views.
        view.setTag(action);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        addView(view, index, params);
        return view;
    }

    public void removeAction(IAction action) {
        View view = findViewWithTag(action);
        if (view != null) {
            removeView(view);
        }
    }

    public void hideAction(IAction action) {
        View view = findViewWithTag(action);
        if (view != null) {
            // GONE rather than INVISIBLE, so the other actions close up the space.
            view.setVisibility(GONE);
        }
    }

    public void showAction(IAction action) {
        View view = findViewWithTag(action);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }
}
