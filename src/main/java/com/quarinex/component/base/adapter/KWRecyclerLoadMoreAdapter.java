/*
 * Shows a list of items followed by one footer row whose text follows the load-more state. The
 * footer appears only when needLoadMore is true and the list has items, and it sits at the
 * position equal to the data size; every other position goes to the subclass through
 * getRealItemViewType, onCreateRealViewHolder and onBindRealViewHolder. setState stores the state
 * and rewrites the footer text at once if a footer view exists, and binding the footer rewrites it
 * again.
 */
package com.quarinex.component.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose last row is a footer telling the load-more state: 1 more can be
 * loaded, 2 nothing at all, 3 no more, 4 loading failed (scroll again to retry), 5 loading.
 * Subclasses create and bind the real rows.
 */
public abstract class KWRecyclerLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_NO_MORE = 3;
    public static final int STATE_ERROR = 4;
    public static final int STATE_LOADING = 5;

    /**
     * The footer's view type; a subclass must not return this value from getRealItemViewType, or
     * its rows would be built as footers.
     */
    private static final int TYPE_FOOTER = -0x7fff;

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas = new ArrayList<>();

    private int state = STATE_LOAD_MORE;
    /**
     * The most recently created footer view; it is null until a footer is first created, and until
     * then setState only stores the state.
     */
    private TextView footerView;

    public KWRecyclerLoadMoreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected int getRealItemViewType(int position) {
        return 0;
    }

    /** Rows of a type the subclass does not make stay empty. */
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    public abstract void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Whether the list shows the load-more footer. */
    public boolean needLoadMore() {
        return true;
    }

    public boolean hasFooterView() {
        // With no items there is no footer, so an empty list shows no rows at all, whatever the
        // state.
        return needLoadMore() && !mDatas.isEmpty();
    }

    public View getFooterView() {
        return footerView;
    }

    public int getHeaderViewCount() {
        return 0;
    }

    public int getDataSize() {
        return mDatas.size();
    }

    public List<T> getData() {
        return mDatas;
    }

    /** Shows data in place of the rows shown. */
    public void setData(List<T> data) {
        // Empties the held list in place and copies the new items in, so the caller's list is not
        // held and a null list leaves nothing shown.
        mDatas.clear();
        addData(data, true);
    }

    public void addData(List<T> data, boolean notify) {
        if (data != null) {
            mDatas.addAll(data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addData(int position, List<T> data, boolean notify) {
        if (data != null) {
            // position must lie between 0 and the data size, or addAll throws
            // IndexOutOfBoundsException.
            mDatas.addAll(position, data);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void clear(boolean notify) {
        mDatas.clear();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        updateFooter();
    }

    public void setFooterViewLoading() {
        setState(STATE_LOADING);
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer: 10 items with the footer shown give 11 rows, and 0 items
        // give 0.
        return mDatas.size() + (hasFooterView() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the row just past the last item, e.g. position 10 in a list of 10 items.
        if (hasFooterView() && position == mDatas.size()) {
            return TYPE_FOOTER;
        }
        return getRealItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Each new footer holder replaces the stored view, so later state changes reach the
            // latest footer.
            footerView = new TextView(parent.getContext());
            footerView.setGravity(Gravity.CENTER);
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            updateFooter();
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return onCreateRealViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The footer holds no item; binding only refreshes its text from the current state.
            updateFooter();
            return;
        }
        onBindRealViewHolder(holder, position);
    }

    private void updateFooter() {
        if (footerView == null) {
            return;
        }
        // STATE_EMPTY shows the same text as STATE_NO_MORE, and any unknown state falls back to
        // the load-more text.
        switch (state) {
            case STATE_LOADING:
                footerView.setText("加载中…");
                break;
            case STATE_NO_MORE:
            case STATE_EMPTY:
                footerView.setText("没有更多了");
                break;
            case STATE_ERROR:
                footerView.setText("加载失败，上拉重试");
                break;
            default:
                footerView.setText("上拉加载更多");
                break;
        }
    }
}
