/*
 * Finds which adapter positions are on screen for a RecyclerView or a ListView, and fetches the
 * View for a ListView position. The RecyclerView methods branch on the layout manager type. A
 * staggered grid reports one position per span, so that array is reduced with getMaxPosition or
 * getMinPositions. getViewByPosition reuses an attached child when the position is visible, and
 * otherwise has the adapter build a new view.
 */
package com.quarinex.kidim.ui.ktailnoticemsg.service;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemsPositionHelper {

    /**
     * 获取 RecyclerView 最后部分可见view的位置
     */
    public static int getLastVisiblePosition(RecyclerView recyclerView) {
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // The array is sized to the span count because findLastVisibleItemPositions fills one
            // entry per span. If the spans report 7, 9 and 8, the result is 9.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            position = getMaxPosition(staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions));
        } else {
            // Any other layout manager gets the last adapter index, as if every item were visible.
            // For example, 20 items give 19, and no items give -1.
            position = layoutManager.getItemCount() - 1;
        }
        return position;
    }

    /**
     * 获取 RecyclerView 第一部分可见view的位置
     */
    public int getFirstVisiblePosition(RecyclerView recyclerView) {
        // Stays 0 when the layout manager is none of the three checked types.
        int position = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // The first position on screen is the smallest of the per-span first positions.
            position = getMinPositions(staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions));
        }
        return position;
    }

    /**
     * 获取最大元素值
     */
    public static int getMaxPosition(int[] lastPositions) {
        // Starts below any real value, so the first element always replaces it. An empty array
        // returns Integer.MIN_VALUE unchanged.
        int maxPosition = Integer.MIN_VALUE;// 最小整数类型的常量值
        for (int value : lastPositions) {
            maxPosition = Math.max(maxPosition, value);
        }
        return maxPosition;
    }

    /**
     * 获取最小元素值
     */
    public int getMinPositions(int[] firstPositions) {
        // An empty array returns Integer.MAX_VALUE unchanged.
        int minPosition = Integer.MAX_VALUE;// 最大整数类型的常量值
        for (int value : firstPositions) {
            minPosition = Math.min(minPosition, value);
        }
        return minPosition;
    }

    public static View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        // With the first visible position at 10 and 5 attached children, the visible range is 10
        // to 14.
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            // An off-screen position gets a newly built adapter view, with no convertView passed
            // in for reuse.
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            // Visible positions map directly to child indexes, so pos 12 in a list whose first
            // visible position is 10 returns child 2.
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

}
