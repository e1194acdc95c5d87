/*
 * A linear layout manager whose smooth scroll moves the target item until its start edge lines up
 * with the start of the list. A nested LinearSmoothScroller supplies that alignment and a fixed
 * speed that does not depend on screen density.
 */
package com.example.kwmodulesearch.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());   //自定义平滑滚动器
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    public class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // End edges and the snap preference are ignored. Example: an item starting at 300 in a
            // box starting at 0 gives -300, which moves the item up by 300.
            return (boxStart - viewStart);    // 我们只关心开始位置的对齐，因此简单地返回开始位置的差值
        }


        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The value ignores displayMetrics, so 1000 pixels take about 500 ms on any screen.
            return 0.5f;    // 返回滑过1px需要的毫秒数
        }
    }
}
