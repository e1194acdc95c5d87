/*
 * Holds the item list and a set of pre-checked positions. It tells its single listener, the
 * attached TagFlowLayout, to rebuild whenever either changes through setData or setSelectedList.
 * getView builds one tag view per position on each rebuild.
 */
package com.example.kwmodulesearch.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Data of a TagFlowLayout: one tag view per item, and the positions checked when the data is set.
 */
public abstract class TagAdapter<T> {
    private List<T> data;
    /**
     * Positions to show checked on the next rebuild. setData leaves them in place, and positions
     * past the item count are never shown.
     */
    private final HashSet<Integer> preCheckedList = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> data) {
        // A null list becomes empty, so getCount never fails.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public HashSet<Integer> getPreCheckedList() {
        return preCheckedList;
    }

    public void setSelectedList(int... positions) {
        preCheckedList.clear();
        for (int position : positions) {
            preCheckedList.add(position);
        }
        notifyDataChanged();
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataChanged();
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
