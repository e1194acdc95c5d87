/*
 * Backs a RecyclerView list of material posts, inflating an item_material_post row for each
 * ItemMaterialPostBean and binding it by position. Every holder it creates is handed the same two
 * LiveData fields, so share and save actions from any row reach whatever observer the owner
 * attaches to them. appendData either replaces or extends the list and then redraws every row.
 */
package com.quarinex.materiallibrary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.materiallibrary.R;
import com.quarinex.materiallibrary.model.ItemMaterialPostBean;
import com.quarinex.materiallibrary.viewholder.MaterialListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MaterialProductListAdapter extends RecyclerView.Adapter<MaterialListViewHolder> {
    /**
     * Handed to each holder when it is created, so one observer on this field covers all rows.
     */
    public final MutableLiveData<ItemMaterialPostBean> sharePostLiveData = new MutableLiveData<>();
    public final MutableLiveData<ItemMaterialPostBean> savePostLiveData = new MutableLiveData<>();
    private List<ItemMaterialPostBean> datas = new ArrayList<>();

    @NonNull
    @Override
    public MaterialListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_material_post, parent, false);
        MaterialListViewHolder materialListViewHolder = new MaterialListViewHolder(itemView);
        // Set once per holder rather than on every bind, because these final instances never
        // change and recycled holders keep them.
        materialListViewHolder.setSavePostLiveData(savePostLiveData);
        materialListViewHolder.setSharePostLiveData(sharePostLiveData);
        return materialListViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MaterialListViewHolder holder, int position) {
        holder.bind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * With topInsert true the list is cleared first, so [a, b] plus [c] gives [c]; with false it
     * gives [a, b, c]. The entries are copied into the adapter's own list, so later changes to the
     * caller's list are not seen.
     */
    public void appendData(List<ItemMaterialPostBean> datas, boolean topInsert) {
        if (topInsert) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }



}
