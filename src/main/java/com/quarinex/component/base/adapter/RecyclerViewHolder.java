/*
 * Holds one list row's view and caches child views looked up by id, so repeated binds of a
 * recycled row skip findViewById. The factories either wrap a ready view or inflate a layout
 * without attaching it.
 */
package com.quarinex.component.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A holder that finds the row's views by id once and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    protected final Context mContext;
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public static RecyclerViewHolder createViewHolder(Context context, View itemView) {
        return new RecyclerViewHolder(context, itemView);
    }

    public static RecyclerViewHolder createViewHolder(Context context, ViewGroup parent, int layoutId) {
        return new RecyclerViewHolder(context, LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        // A miss is looked up and stored; an id absent from the row stores null, so it is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view class fails with ClassCastException where the
        // result is assigned.
        return (V) view;
    }
}
