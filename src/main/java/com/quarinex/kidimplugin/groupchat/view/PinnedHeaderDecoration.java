/*
 * Draws a copy of the current section header over the top of a RecyclerView. onDrawOver walks back
 * from the first visible position to the nearest item whose view type has a registered creator,
 * and asks that creator whether to pin it. If the creator agrees, it draws a private view holder
 * bound to that position. The holder is recreated when the type or adapter changes and rebound
 * only when the position changes. An adapter observer forgets the bound position on any data
 * change, so the next frame rebinds.
 */
package com.quarinex.kidimplugin.groupchat.view;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the header of the section on top of a list pinned at the list's top edge (the member list's letters, the
 * shared goods' dates). Headers are the items of the registered view types; the next header pushes the pinned one up.
 * For each header about to be pinned the type's creator is asked first: false leaves it unpinned.
 */
public class PinnedHeaderDecoration extends RecyclerView.ItemDecoration {

    /** Asked before a header of its type is pinned; returns whether to pin it. */
    public interface PinnedHeaderCreator {
        /**
         * Asked on every frame; false draws nothing for that frame.
         */
        boolean create(RecyclerView parent, int adapterPosition);
    }

    /**
     * Keyed by item view type; a type with no entry is never pinned and never pushes the pinned
     * header.
     */
    private final SparseArray<PinnedHeaderCreator> creators = new SparseArray<>();
    /**
     * Created by the adapter only for drawing and never attached to the RecyclerView, so this
     * class measures and lays it out itself.
     */
    private RecyclerView.ViewHolder headerHolder;
    /**
     * Adapter position last bound into headerHolder; NO_POSITION forces a rebind on the next draw.
     */
    private int headerPosition = RecyclerView.NO_POSITION;
    /**
     * The adapter dataObserver is registered with, kept so it can be unregistered when the list's
     * adapter is swapped.
     */
    private RecyclerView.Adapter observedAdapter;
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Every change callback ends here: the item at the same position may now hold
            // different data, so the header is rebound on the next draw.
            headerPosition = RecyclerView.NO_POSITION;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    /**
     * Registering a type again replaces its earlier creator.
     */
    public void registerTypePinnedHeader(int itemType, PinnedHeaderCreator creator) {
        creators.put(itemType, creator);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        // Child 0 is the topmost laid-out child; its position can be NO_POSITION, and then nothing
        // is drawn.
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        int position = first;
        // For example, if the first visible item is 7 and items 7, 6 and 5 are plain while 4 is a
        // header type, position 4 is pinned. With no header at or above it, the walk ends below
        // zero and nothing is drawn.
        while (position >= 0 && creators.get(adapter.getItemViewType(position)) == null) {
            position--;
        }
        if (position < 0) {
            return;
        }
        int type = adapter.getItemViewType(position);
        if (!creators.get(type).create(parent, position)) {
            return;
        }
        View header = header(parent, adapter, type, position);
        // the next header on screen pushes this one up
        int offset = 0;
        // Starts at child 1 because child 0 is at or below the pinned header's own item. Only the
        // first header child found matters.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && creators.get(adapter.getItemViewType(childPosition)) != null) {
                // For example, with a header 40 px high and the next header's top at 25, offset is
                // -15, so the pinned copy is drawn 15 px higher. A top of 40 or more leaves offset
                // at 0.
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        int save = c.save();
        // The header was laid out at 0,0, so the list's padding is applied here.
        c.translate(parent.getPaddingLeft(), offset + parent.getPaddingTop());
        header.draw(c);
        c.restoreToCount(save);
    }

    @SuppressWarnings("unchecked")
    private View header(RecyclerView parent, RecyclerView.Adapter adapter, int type, int position) {
        // A new adapter moves the observer and drops the cached holder, since that holder came
        // from the old adapter.
        if (observedAdapter != adapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
            headerHolder = null;
        }
        // A holder of one view type cannot be bound as another, so a type change creates a fresh
        // holder and forces a rebind.
        if (headerHolder == null || headerHolder.getItemViewType() != type) {
            headerHolder = adapter.createViewHolder(parent, type);
            headerPosition = RecyclerView.NO_POSITION;
        }
        View view = headerHolder.itemView;
        if (headerPosition != position) {
            adapter.bindViewHolder(headerHolder, position);
            headerPosition = position;
        }
        // Width is the list's content width. Height is the layout params' height when it is fixed
        // and positive, otherwise unspecified so the view picks its own. This runs on every draw
        // because no parent lays the view out.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0 ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
