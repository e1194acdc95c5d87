/*
 * Installs its own scroll listener and forwards every event to the listener callers set, then
 * recomputes the pinned header on each scroll. On scroll it searches backwards from the first
 * visible row to the nearest header row. It then builds a fresh view of that header and measures
 * it to the list's inner width. dispatchDraw paints that view over the top of the rows, plus an
 * 8-pixel fading shadow. The view is rebuilt only when the pinned section changes.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section headers (the rows whose view type the adapter calls pinned) stay at its
 * top while their section scrolls under them, with an optional shadow below.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that says which of its view types are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Receives the type from getItemViewType for adapter positions, which do not count the
         * list's own header views.
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    /**
     * Holds -1 while nothing is pinned. Otherwise it is the adapter position of the header being
     * drawn, so scrolling within one section skips rebuilding it.
     */
    private int pinnedPosition = -1;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{Color.parseColor("#ffa0a0a0"), Color.parseColor("#50a0a0a0"), Color.parseColor("#00a0a0a0")});
    /**
     * The caller's listener. It is held here because setOnScrollListener is overridden to store
     * the listener rather than replace the internal one.
     */
    private OnScrollListener userScrollListener;

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This calls super because the overridden setOnScrollListener only stores the listener;
        // going through it here would install no pinning at all.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinned(firstVisibleItem);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        userScrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    private PinnedSectionListAdapter pinnedAdapter() {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter once header or footer views are added. Unwrapping it lets the
        // pinned check reach the caller's adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
    }

    /** Finds the section header at or above the first visible row and lays it out for drawing. */
    private void updatePinned(int firstVisibleItem) {
        PinnedSectionListAdapter adapter = pinnedAdapter();
        // Example: with two list header views and firstVisibleItem 5, the search starts at adapter
        // position 3. A negative start, while the list's header views are still visible, finds
        // nothing and clears the pin.
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = -1;
        if (adapter != null) {
            // Clamping keeps the start inside the adapter when the first visible row is a footer
            // view.
            for (int i = Math.min(position, adapter.getCount() - 1); i >= 0; i--) {
                if (adapter.isItemViewTypePinned(adapter.getItemViewType(i))) {
                    section = i;
                    break;
                }
            }
        }
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        if (section != pinnedPosition || pinnedView == null) {
            // Passing no convertView asks the adapter for a new view, separate from the rows on
            // screen.
            pinnedView = adapter.getView(section, null, this);
            pinnedPosition = section;
            // The pinned view is never added as a child and gets no layout pass. It is therefore
            // measured here to the width without padding, and laid out at its own origin.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is pinned while the list's header views are still at the top.
        if (pinnedView == null || getFirstVisiblePosition() - getHeaderViewsCount() < 0) {
            return;
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        drawChild(canvas, pinnedView, getDrawingTime());
        if (shadowVisible) {
            // An 8-pixel band directly below the pinned header, fading from grey to transparent.
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + 8);
            shadow.draw(canvas);
        }
        canvas.restore();
    }
}
