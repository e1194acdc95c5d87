package com.quarinex.template.core.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** An adapter whose sticky items are pinned at the top by StickyHeaderLayout. */
public interface CmsStickyHeaderAdapter<VH extends RecyclerView.ViewHolder> {
    boolean isStickyItem(int position);

    int getItemViewType(int position);

    VH onCreateStickyViewHolder(ViewGroup parent, int viewType);

    void onBindStickyViewHolder(VH holder, int position);
}
