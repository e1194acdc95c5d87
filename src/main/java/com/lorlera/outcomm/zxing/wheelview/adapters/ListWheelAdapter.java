/*
 * Adapts a list to the wheel: the count is the list size, and each index's text comes from the
 * subclass for that element.
 */
package com.lorlera.outcomm.zxing.wheelview.adapters;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list; subclasses give each item's text.
 */
public abstract class ListWheelAdapter<T> implements WheelViewAdapter {

    protected final Context context;
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty. getItemAtPosition and getItemText still need a non-null
        // list and valid indexes.
        return items == null ? 0 : items.size();
    }

    public T getItemAtPosition(int position) {
        return items.get(position);
    }

    @Override
    public CharSequence getItemText(int index) {
        return getItemText(items.get(index));
    }

    protected abstract CharSequence getItemText(T item);
}
