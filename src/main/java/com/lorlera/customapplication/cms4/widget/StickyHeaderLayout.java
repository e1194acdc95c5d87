/*
 * Shows a pinned copy of the nearest sticky item at or above a RecyclerView's first visible row,
 * as a child of this FrameLayout. setRecyclerView must be called after the list has its adapter
 * and a LinearLayoutManager; it adds a scroll listener that does all the work. On each scroll the
 * listener finds the sticky position and creates or rebinds a header holder through the adapter's
 * sticky methods. It then shows only that holder and shifts it upward while the next sticky item
 * pushes into its place. Header holders are cached by adapter position in an ascending map, and
 * onDataChanged drops them and their views.
 */
package com.lorlera.customapplication.cms4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.core.sticky.CmsStickyHeaderAdapter;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class StickyHeaderLayout extends FrameLayout {
    /**
     * Position of the header currently shown; it is NO_POSITION before the first sticky item is
     * reached and after onDataChanged.
     */
    private int mStickyHeadPosition = RecyclerView.NO_POSITION;
    private CmsStickyHeaderAdapter<RecyclerView.ViewHolder> mStickyAdapter;
    /**
     * Holds one holder per sticky position seen so far; each holder's view stays attached as a
     * child and is hidden rather than removed.
     */
    private Map<Integer, RecyclerView.ViewHolder> stickyMap;
    private LinearLayoutManager layoutManager;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof CmsStickyHeaderAdapter)) return;
        // Unchecked cast: the adapter must be a CmsStickyHeaderAdapter, because it supplies the
        // header holders as well as the rows; otherwise the early return leaves nothing hooked up.
        mStickyAdapter = (CmsStickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
        recyclerView.addOnScrollListener(onScrollListener);
        RecyclerView.LayoutManager rvLayoutManager = recyclerView.getLayoutManager();
        // The cast throws ClassCastException for a layout manager that is not a
        // LinearLayoutManager; findFirstVisibleItemPosition needs it.
        layoutManager = (LinearLayoutManager) rvLayoutManager;
        // The map is created only here, so onDataChanged may be called only after setRecyclerView
        // has succeeded.
        stickyMap = new TreeMap<>(new MapComparator());
    }

    public void onDataChanged() {
        stickyMap.clear();
        removeAllViews();
        mStickyHeadPosition = RecyclerView.NO_POSITION;
    }

    private boolean isStickyItem(RecyclerView mRecyclerView, View itemView) {
        int itemPosition = mRecyclerView.getChildLayoutPosition(itemView);
        return mStickyAdapter.isStickyItem(itemPosition);

    }

    private int findStickyHeadPosition(int startPosition) {
        // Walks backward from the first visible position: with sticky items at 0 and 7 and a first
        // visible position of 10, it checks 10, 9, 8 and 7 and returns 7. A start of NO_POSITION
        // skips the loop.
        while (startPosition >= 0) {
            if (mStickyAdapter.isStickyItem(startPosition)) {
                return startPosition;
            }
            startPosition--;
        }
        return RecyclerView.NO_POSITION;
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (layoutManager == null || mStickyAdapter == null) return;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int stickyHeadPosition = findStickyHeadPosition(firstVisibleItemPosition);

            //找到第一个可见item之前最近的StickyItem，如果它的position不等于当前缓存的position，
            //则取缓存的ViewHolder（没有则新建并添加），重新绑定后放入缓存
            if (stickyHeadPosition >= 0 && mStickyHeadPosition != stickyHeadPosition) {
                mStickyHeadPosition = stickyHeadPosition;
                RecyclerView.ViewHolder holder = stickyMap.get(mStickyHeadPosition);
                if (holder == null) {
                    // Created with this layout as parent and the adapter's view type for that
                    // position, then added at full width and wrap height.
                    RecyclerView.ViewHolder viewHolder = mStickyAdapter.onCreateStickyViewHolder(StickyHeaderLayout.this, mStickyAdapter.getItemViewType(mStickyHeadPosition));
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    addView(viewHolder.itemView, layoutParams);
                    holder = viewHolder;
                }
                // Cached holders are rebound as well, so the header reflects the adapter's current
                // data at that position.
                mStickyAdapter.onBindStickyViewHolder(holder, mStickyHeadPosition);
                stickyMap.put(mStickyHeadPosition, holder);
            }
            // When no sticky item lies at or above the first visible row, mStickyHeadPosition
            // keeps its earlier value, so the header shown before is looked up again.
            RecyclerView.ViewHolder viewHolder = stickyMap.get(mStickyHeadPosition);
            if (viewHolder == null) {
                return;
            } else {
                setStickHeadViewVisibility(recyclerView, firstVisibleItemPosition, mStickyHeadPosition);

                // True only when no sticky item lies at or above the first visible row and an
                // earlier, higher header is still cached; no offset is applied then.
                if (firstVisibleItemPosition < mStickyHeadPosition) {
                    //第一个可见的Item在当前stickyItem之前，不做位移处理

                } else if (mStickyHeadPosition != RecyclerView.NO_POSITION) {
                    //说明此RecyclerView第一个可见Item就是一个StickyItem或者在此stickyItem之后
                    //接下来要做的是在当前stickyHead的view的宽的中点和它高的基础上加上0.01（不加临界点就是另一个Item了）一个点，
                    //获取这个点下面的View,如果这个点下面的View就是stickyItem，那么它的top>0,说明stickyItem即将滑动到屏幕顶部，即将进行替换，
                    //所以要把stickyHead往上移动，这样就实现了两个Item的过渡
                    //相反如果获取的View不是StickyItem或者View的top<=0，那么说明没到临界点位置
                    View stickyItemView = recyclerView.findChildViewUnder(viewHolder.itemView.getWidth() / 2, viewHolder.itemView.getHeight() + 0.01f);
                    if (stickyItemView == null) return;
                    int translationY = 0;
                    if (stickyItemView.getTop() > 0 && isStickyItem(recyclerView, stickyItemView)) {
                        // A negative offset moves the header up by the overlap: a header 100 px
                        // tall with the next sticky item's top at 60 gets a translationY of -40.
                        // Once that item reaches the top, it becomes the new header.
                        translationY = stickyItemView.getTop() - viewHolder.itemView.getMeasuredHeight();
                    }
                    // An offset of 0 when nothing is pushing clears any earlier translation.
                    viewHolder.itemView.setTranslationY(translationY);
                }

            }
        }
    };

    private void setStickHeadViewVisibility(RecyclerView recyclerView, int firstVisibleItemPosition, int stickyHeadPosition) {
        if (stickyMap == null || stickyMap.size() == 0 || stickyHeadPosition == RecyclerView.NO_POSITION) return;
        int topPosition = -1;
        for (Map.Entry<Integer, RecyclerView.ViewHolder> entry : stickyMap.entrySet()) {
            Integer position = entry.getKey();
            RecyclerView.ViewHolder holder = entry.getValue();
            // Only the current header's view is visible; every other cached header is GONE.
            if (position == stickyHeadPosition) {
                holder.itemView.setVisibility(VISIBLE);
            } else {
                holder.itemView.setVisibility(GONE);
            }
            // The map iterates in ascending key order, so this keeps the smallest cached position.
            if (topPosition == -1) {
                topPosition = position;
            }
        }
        RecyclerView.ViewHolder topHolder = stickyMap.get(topPosition);
        if (topHolder == null) return;
        View itemView = topHolder.itemView;
        // Even the current header is hidden when the first visible row lies above the lowest
        // cached sticky position.
        if (firstVisibleItemPosition < topPosition) {
            itemView.setVisibility(GONE);
        } else if (topPosition == 0) {
            View view = layoutManager.findViewByPosition(firstVisibleItemPosition);
            // When the lowest sticky item is position 0 and the first visible row sits exactly at
            // top 0, the real row is fully shown, so its pinned copy is hidden.
            if (view != null && view.getTop() == 0) {
                itemView.setVisibility(GONE);
            }
        }
    }

    class MapComparator implements Comparator<Integer> {

        @Override
        public int compare(Integer o1, Integer o2) {
            // Natural ascending order; the smallest-position loop in setStickHeadViewVisibility
            // depends on it.
            return o1.compareTo(o2);
        }
    }
}
