package com.quarinex.album;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps for a grid whose rows are broken by full-width date titles: a cell gets a gap on its
 * right and bottom, and on its left when it starts a row; full-width items get none.
 */
public class RecyclerSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public RecyclerSpacingDecoration(int spacing) {
		this.spacing = spacing;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		if (position < 0 || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
			return;
		}
		GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
		GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
		int spanCount = manager.getSpanCount();
		if (lookup.getSpanSize(position) >= spanCount) {
			return;
		}
		int column = lookup.getSpanIndex(position, spanCount);
		outRect.left = column == 0 ? spacing : spacing / 2;
		outRect.right = column == spanCount - 1 ? spacing : spacing / 2;
		outRect.bottom = spacing;
	}
}
