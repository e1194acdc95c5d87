/*
 * Finds the first and last visible adapter positions of a RecyclerView for linear, grid and
 * staggered grid layout managers, and gets a ListView item's view by adapter position. A staggered
 * grid reports one position per span, so the last visible is the largest of them and the first
 * visible the smallest: spans [7, 9, 8] give a last position of 9 and a first position of 7 for
 * spans [3, 5, 4].
 */
package com.quarinex.component.util;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ItemsPositionHelper {
    public static int getLastVisiblePosition(RecyclerView rv) {
        int position;
        RecyclerView.LayoutManager manager = rv.getLayoutManager();

        if (manager instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            position = ((GridLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            position = getMaxPosition(lastPositions);
        } else {
            // For other layout managers the last adapter index stands in for the last visible
            // item; an empty adapter gives -1.
            position = manager.getItemCount() - 1;
        }

        return position;
    }

    public int getFirstVisiblePosition(RecyclerView rv) {
        // Starts at 0, so a layout manager of another type reports 0 as first visible.
        int pos = 0;
        RecyclerView.LayoutManager manager = rv.getLayoutManager();

        if (manager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            pos = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            pos = getMinPositions(firstPositions);
        }

        return pos;
    }

    public static int getMaxPosition(int[] positions) {
        // An empty array returns Integer.MIN_VALUE; a span reporting -1 loses to any real
        // position.
        int maxPosition = Integer.MIN_VALUE;
        for (int position : positions) {
            maxPosition = Math.max(maxPosition, position);
        }
        return maxPosition;
    }

    public int getMinPositions(int[] positions) {
        // An empty array returns Integer.MAX_VALUE; a span reporting -1 makes the result -1.
        int minPosition = Integer.MAX_VALUE;
        for (int position : positions) {
            minPosition = Math.min(minPosition, position);
        }
        return minPosition;
    }

    public static View getViewByPosition(int pos, ListView listView) {
        final int firstVisiblePosition = listView.getFirstVisiblePosition();
        // First 10 with 5 attached children covers positions 10 to 14, so position 12 maps to
        // child index 2.
        final int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition - 1;
        if (pos >= firstVisiblePosition && pos <= lastVisiblePosition) {
            return listView.getChildAt(pos - firstVisiblePosition);
        } else {
            // Outside the visible range the adapter builds a new view without a convertView; it is
            // not attached to the list.
            return listView.getAdapter().getView(pos, null, listView);
        }
    }
}
