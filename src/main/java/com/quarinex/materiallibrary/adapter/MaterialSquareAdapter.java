/*
 * Backs a list of recommended material posts, using item_recommend_material_post rows bound by
 * ShopRecommendPostViewHolder. The share and save LiveData are passed to the holder on every bind
 * rather than once at creation. appendData replaces or extends the list and redraws all rows, and
 * getDatas exposes the adapter's live backing list.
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
import com.quarinex.materiallibrary.viewholder.ShopRecommendPostViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MaterialSquareAdapter extends RecyclerView.Adapter<ShopRecommendPostViewHolder> {
    private List<ItemMaterialPostBean> datas =new ArrayList<>();
    public final MutableLiveData<ItemMaterialPostBean> sharePostLiveData = new MutableLiveData<>();
    public final MutableLiveData<ItemMaterialPostBean> savePostLiveData = new MutableLiveData<>();


    /**
     * topInsert true clears first, so the new page replaces the old one. Otherwise the new posts
     * are added after the existing ones.
     */
    public void appendData(List<ItemMaterialPostBean> datas, boolean topInsert) {
        if (topInsert) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public ShopRecommendPostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_material_post, parent, false);
        ShopRecommendPostViewHolder viewHolder = new ShopRecommendPostViewHolder(view);
         return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ShopRecommendPostViewHolder holder, int position) {
        // Runs on every bind, but because both fields are final the holder is always given the
        // same two instances.
        holder.setSavePostLiveData(savePostLiveData);
        holder.setSharePostLiveData(sharePostLiveData);
        holder.bind(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the backing list itself, not a copy. Edits to it change the data the adapter binds,
     * but rows are not redrawn until a notify call is made.
     */
    public List<ItemMaterialPostBean> getDatas() {
        return datas;
    }
}
