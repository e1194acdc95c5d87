/*
 * Stacks one child view per adapter item in a vertical LinearLayout, reusing existing children
 * instead of rebuilding them. setAdapter registers this layout as the adapter's data listener and
 * binds at once; later notifyDataSetChanged calls come back through onChanged to the same bindView
 * pass. Children are never removed: surplus ones are set GONE and passed to the adapter's
 * handleIdleView, then shown again when the data grows. Each bound child gets a click listener
 * that reports its item and position to the OnItemClickListener.
 */
package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 封装LinearLayout 优化其复杂列表布局加载
 */
public class XLinearLayout extends LinearLayout implements LinearLayoutBaseAdapter.OnDataChangedListener {

    protected LinearLayoutBaseAdapter adapter;

    protected LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;

    protected OnItemTagClickListener onItemTagClickListener;

    public XLinearLayout(Context context) {
        this(context, null);
    }

    public XLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super has read the XML attributes, so any orientation given there is
        // overridden with vertical.
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(context);
    }

    public void setAdapter(LinearLayoutBaseAdapter adapter) {
        this.adapter = adapter;
        // Registering before the first bind means every later notifyDataSetChanged rebinds this
        // layout; it also takes the adapter away from any layout it was registered with before.
        this.adapter.setOnDataChangedListener(this);
        bindView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Grow path: with 3 children and 5 items, positions 0–2 are made visible and rebound in place
     * (isCreate false), and positions 3–4 are created and appended (isCreate true). Shrink or
     * equal path: with 5 children and 2 items, the loop runs from the end, hiding children 4, 3
     * and 2 and rebinding 1 and 0; equal counts simply rebind everything.
     */
    public void bindView() {
        if (adapter != null) {
            int size = adapter.getCount();
            int initSize = getChildCount();
            if (size > initSize) {
                for (int i = 0; i < size; i++) {
                    View view;
                    if (i >= initSize) {//直接addView
                        // With a layout id, the layout inflates the view itself and ignores
                        // bindView's return value. Without one, the returned view is added, so
                        // bindView must not return null there.
                        if (adapter.getItemLayoutId() > 0) {//通过layoutId加载数据
                            view = inflater.inflate(adapter.getItemLayoutId(), this, false);
                            adapter.bindView(i, view, this,true);
                            addView(view);
                        } else {
                            view = adapter.bindView(i, null, this,true);
                            addView(view);
                        }
                    } else {//重复利用视图。
                        view = getChildAt(i);
                        // A child hidden by an earlier shrink becomes visible again here.
                        view.setVisibility(VISIBLE);
                        adapter.bindView(i, view, this,false);
                    }
                    bindItemClickListener(view, i);
                }

            } else {
                for (int i = initSize - 1; i >= 0; i--) {
                    View view;
                    if (i >= size) {// 直接隐藏
                        view = getChildAt(i);
                        view.setVisibility(GONE);
                        // The hidden child stays attached for reuse; the adapter hook is its only
                        // notice.
                        adapter.handleIdleView(view,this);
                    }else {
                        view = getChildAt(i);
                        view.setVisibility(VISIBLE);
                        adapter.bindView(i, view, this,false);
                        bindItemClickListener(view, i);
                    }
                }
            }
        }
    }

    /**
     * Captures the item object and position at bind time, and every bind replaces the previous
     * click listener, so the pair stays current while data changes go through bindView. The
     * listener field is read at click time, so setting it after binding still takes effect.
     */
    private void bindItemClickListener(View view, final int i) {
        if (view != null) {
            final Object obj = adapter.getItem(i);
            final int tmp = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClicked(v, obj, tmp);
                    }
                }
            });
        }
    }

    public LinearLayoutBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        bindView();
    }

    public void setOnItemTagClickListener(OnItemTagClickListener onItemTagClickListener) {
        this.onItemTagClickListener = onItemTagClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, Object obj, int i);
    }

    public interface OnItemTagClickListener {
        void onItemTagClicked(View view, Object obj, int i);
    }
}
