/*
 * Holds the item list for XLinearLayout and defines how each item becomes a child view. The layout
 * registers itself as the single change listener, so notifyDataSetChanged triggers a full rebind
 * in that layout, and so does setData by default. Before any layout is attached, notifications do
 * nothing. Subclasses implement bindView: it gets a freshly inflated view when the item layout id
 * is above 0, and must create and return the view when the id is 0. handleIdleView receives
 * children that were hidden because the list shrank.
 */
package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class LinearLayoutBaseAdapter<T> {

    protected Context context;
    private int itemLayoutId;
    protected ArrayList<T> dataList;
    private OnDataChangedListener mOnDataChangedListener;

    /**
     * Package-private and single-slot: attaching this adapter to a second layout replaces the
     * earlier listener.
     */
    void setOnDataChangedListener(OnDataChangedListener l) {
        mOnDataChangedListener = l;
    }

    public LinearLayoutBaseAdapter(Context context) {
        this(context, 0, null);
    }

    public LinearLayoutBaseAdapter(Context context, int itemLayoutId) {
        this(context, itemLayoutId, null);
    }

    /**
     * 如果给出LayoutId会自动加载该布局
     */
    public LinearLayoutBaseAdapter(Context context, int itemLayoutId, ArrayList<T> dataList) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.dataList = dataList;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public int getDataSize() {
        return dataList != null ? dataList.size() : 0;
    }


    public int getCount() {
        return getDataSize();
    }

    public T getItem(int position) {
        // With no list this returns null; with a list, an out-of-range position throws from
        // ArrayList.get.
        return dataList != null ? dataList.get(position) : null;
    }

    public void setData(ArrayList<T> data) {
        setData(data, true);
    }

    public void setData(ArrayList<T> data, boolean notifyDataSetChanged) {
        // Keeps the caller's list reference, so later edits to that list appear only after
        // notifyDataSetChanged.
        dataList = data;
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public ArrayList<T> getData() {
        return dataList;
    }


    /**
     * 为指定位置的数据绑定视图。
     * @param position 数据位置
     * @param convertView 可复用的视图，可能为null
     * @param parent 父视图
     * @param isCreate 是否为新创建的视图
     * @return 绑定后的视图
     */
    abstract protected View bindView(int position, View convertView,
            ViewGroup parent,boolean isCreate);


    /**
     * 当视图当前空闲时回调此方法
     */
    protected void handleIdleView(View view,ViewGroup parent){}

    public void notifyDataSetChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    interface OnDataChangedListener {
        void onChanged();
    }
}
