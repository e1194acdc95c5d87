/*
 * Binds each value item of the current attribute to a row whose selected state mirrors whether its
 * value ID is in the working list. The holder's click listener toggles that ID in the list and
 * refreshes only the tapped row, while setProductMeta replaces both the list and the attribute.
 * Callers read the result through getTempSelects, which hands out the live list rather than a
 * copy.
 */
package com.example.kwmodulesearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.kwmodulesearch.R;
import com.example.kwmodulesearch.model.SearchResponseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of one product attribute in the head filter popup. Taps check and uncheck values in a
 * working copy of the selection, which the popup reports on confirm.
 */
public class KwSearchHeadFilterAdapter extends RecyclerView.Adapter<KwSearchHeadFilterAdapter.ItemHolder> {
    private final LayoutInflater inflater;
    /**
     * Value IDs checked in the popup. Every holder reads and writes this one list, so a tap in one
     * row is seen by any later bind.
     */
    private List<String> tempSelects = new ArrayList<>();
    private SearchResponseBean.ProductMeta meta;

    public KwSearchHeadFilterAdapter(Context context, List<String> selects, SearchResponseBean.ProductMeta meta) {
        inflater = LayoutInflater.from(context);
        setProductMeta(selects, meta);
    }

    /**
     * Starts a working copy of the given selection, so the caller's list stays as it is until
     * confirm.
     */
    public void setProductMeta(List<String> selects, SearchResponseBean.ProductMeta meta) {
        // Does not notify the adapter, so a caller that replaces meta on a shown list has to
        // refresh it itself.
        this.tempSelects = selects == null ? new ArrayList<>() : new ArrayList<>(selects);
        this.meta = meta;
    }

    /**
     * A fresh empty list on each call, not tied to tempSelects, so changing it leaves the working
     * selection alone.
     */
    public List<String> getEmptySelects() {
        return new ArrayList<>();
    }

    public List<String> getTempSelects() {
        return tempSelects;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.kwsearch_item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        holder.bind(meta.getMetaAttItems().get(position));
    }

    @Override
    public int getItemCount() {
        // Zero items when meta or its item list is null, which keeps onBindViewHolder from
        // touching a null meta.
        return meta == null || meta.getMetaAttItems() == null ? 0 : meta.getMetaAttItems().size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private SearchResponseBean.ProductMetaItem item;

        ItemHolder(View itemView) {
            super(itemView);
            // Set once per holder. It reads the item field at tap time, so after recycling it
            // toggles whichever item was bound last.
            itemView.setOnClickListener(v -> {
                if (item == null) {
                    return;
                }
                if (tempSelects.contains(item.getValueId())) {
                    tempSelects.remove(item.getValueId());
                } else {
                    tempSelects.add(item.getValueId());
                }
                v.setSelected(tempSelects.contains(item.getValueId()));
            });
        }

        void bind(SearchResponseBean.ProductMetaItem item) {
            this.item = item;
            if (itemView instanceof TextView) {
                ((TextView) itemView).setText(item.getValueName());
            }
            itemView.setSelected(tempSelects.contains(item.getValueId()));
        }
    }
}
