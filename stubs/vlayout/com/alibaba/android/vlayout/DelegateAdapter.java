/*
 * Stand-in for vlayout's DelegateAdapter (served only as a support-library build): one AndroidX
 * RecyclerView adapter that shows its sub-adapters one after the other. Each sub-adapter's view
 * types are mapped to types of their own, and a change in a sub-adapter refreshes the whole list.
 */
package com.alibaba.android.vlayout;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final List<Adapter> adapters = new ArrayList<>();
    /** Global view type n stands for (typeOwners[n], typeLocal[n]). */
    private final List<Adapter> typeOwners = new ArrayList<>();
    private final List<Integer> typeLocal = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * The layout manager is ignored in this stub, while vlayout's DelegateAdapter keeps it so that
     * it can hand it the layout helpers of the sub-adapters.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager) {
    }

    @SuppressWarnings("unchecked")
    public void setAdapters(List<? extends Adapter> newAdapters) {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        typeOwners.clear();
        typeLocal.clear();
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                // The helper is made and then dropped here; in vlayout, setAdapters gathers each
                // sub-adapter's helper and passes the list to the layout manager.
                adapter.onCreateLayoutHelper();
                adapter.registerAdapterDataObserver(observer);
                adapters.add(adapter);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter adapter : adapters) {
            count += adapter.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (Adapter adapter : adapters) {
            int count = adapter.getItemCount();
            if (position < count) {
                int local = adapter.getItemViewType(position);
                for (int i = 0; i < typeOwners.size(); i++) {
                    if (typeOwners.get(i) == adapter && typeLocal.get(i) == local) {
                        return i;
                    }
                }
                typeOwners.add(adapter);
                typeLocal.add(local);
                return typeOwners.size() - 1;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typeOwners.get(viewType).onCreateViewHolder(parent, typeLocal.get(viewType));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (Adapter adapter : adapters) {
            int count = adapter.getItemCount();
            if (position < count) {
                adapter.onBindViewHolder(holder, position);
                return;
            }
            position -= count;
        }
    }
}
