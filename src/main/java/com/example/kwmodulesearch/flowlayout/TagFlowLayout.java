/*
 * Listens to its adapter and, on every change, rebuilds all tag views with their checked state
 * taken from the adapter's pre-checked positions. Taps then go through toggle, which updates both
 * the view's selected flag and the selected set and reports a copy. The view at child index i is
 * the tag for position i, since onChanged adds them in position order.
 */
package com.example.kwmodulesearch.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Flow of tags from a TagAdapter. Tapping a tag checks or unchecks it (a checked tag view is
 * selected); at most maxSelectCount tags are checked (-1: no limit; with 1 a tap moves the
 * check). Every change reports the checked positions.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    /**
     * Checked positions in the order they were checked. The set is cleared on each rebuild, so
     * taps are lost when the adapter changes.
     */
    private final Set<Integer> selected = new LinkedHashSet<>();
    private OnSelectListener onSelectListener;

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        // The adapter must not be null. It is linked before the first build so that later data
        // changes rebuild this layout.
        adapter.setOnDataChangedListener(this);
        onChanged();
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    @Override
    public void onChanged() {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = getTagView(i);
            boolean checked = adapter.getPreCheckedList().contains(i);
            tagView.setSelected(checked);
            if (checked) {
                selected.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(v -> toggle(v, position));
            addView(tagView);
        }
    }

    @SuppressWarnings("unchecked")
    private View getTagView(int position) {
        TagAdapter<Object> a = (TagAdapter<Object>) adapter;
        return a.getView(this, position, a.getItem(position));
    }

    private void toggle(View tagView, int position) {
        if (tagView.isSelected()) {
            tagView.setSelected(false);
            selected.remove(position);
        } else if (maxSelectCount == 1 && selected.size() == 1) {
            Integer old = selected.iterator().next();
            // Relies on child index matching position to uncheck the previous tag when a tap moves
            // the single check.
            getChildAt(old).setSelected(false);
            selected.clear();
            tagView.setSelected(true);
            selected.add(position);
        } else if (maxSelectCount < 0 || selected.size() < maxSelectCount) {
            tagView.setSelected(true);
            selected.add(position);
        } else {
            return;
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }
}
