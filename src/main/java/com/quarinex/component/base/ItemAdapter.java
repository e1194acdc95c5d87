/*
 * Keeps its own item list behind a RecyclerView adapter. The framework's create and bind methods
 * are final and pass on to abstract overloads with their arguments swapped, so subclasses
 * implement only those. Binding also attaches the item click listener. The list mutators notify
 * the exact inserted range, except clear, which leaves that to the caller.
 */
package com.quarinex.component.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of items; subclasses create and bind the rows.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

    /**
     * The adapter owns this list. getItems hands out the live list, so edits made through it send
     * no notification.
     */
    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Subclasses implement this swapped-argument overload, not the final framework one.
     */
    protected abstract ViewHolder onCreateViewHolder(int viewType, ViewGroup parent);

    protected abstract void onBindViewHolder(int position, ViewHolder holder);

    protected int onGetItemViewType(int position) {
        return 0;
    }

    @NonNull
    @Override
    public final ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder(viewType, parent);
    }

    @Override
    public final void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The listener is checked when a row is bound. Rows bound before setOnItemClickListener
        // get clicks only after they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since
                    // binding. It is NO_POSITION while the row is being removed.
                    int pos = holder.getAdapterPosition();
                    // The field is read again here, so clearing the listener later does not cause
                    // a null call.
                    if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        onBindViewHolder(position, holder);
    }

    @Override
    public int getItemViewType(int position) {
        return onGetItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing, for example getItem(-1) or
        // getItem(size).
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> list) {
        items.clear();
        // A null list acts as an empty one, and the whole view is redrawn.
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        if (list != null && !list.isEmpty()) {
            // start is captured before adding. For example, 20 items plus 20 more notifies
            // insertion at 20 for 20 rows.
            int start = items.size();
            items.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void addItem(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(T item, int position) {
        // position must be between 0 and size, or List.add throws.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Inserts the items at index (at the end when index is past it); a null or empty list adds nothing.
     */
    public void addItemAll(List<? extends T> list, int index) {
        if (list != null && !list.isEmpty()) {
            // Only an index that is too large is clamped. For example, size 5 and index 9 gives 5.
            // A negative index still throws.
            int at = Math.min(index, items.size());
            items.addAll(at, list);
            notifyItemRangeInserted(at, list.size());
        }
    }

    /**
     * Empties the list; the caller tells the view.
     */
    public void clear() {
        // Until the caller notifies, getItemCount already reports 0 while the old rows may still
        // be on screen.
        items.clear();
    }
}
