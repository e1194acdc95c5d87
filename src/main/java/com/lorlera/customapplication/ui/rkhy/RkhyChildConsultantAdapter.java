/*
 * Feeds a RecyclerView from a SparseArray that maps each view-type key to one model, so there is
 * at most one row per type. SparseArray keeps its keys sorted in ascending order, so row order
 * follows key values, not insertion order. getItemViewType and onBindViewHolder both index the
 * array by position, which keeps a row's type and model in step. onCreateViewHolder turns the key
 * back into a holder class and layout, and every change made through setData or clearData redraws
 * the whole list.
 */
package com.lorlera.customapplication.ui.rkhy;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel.IChildConsultantModel;
import com.lorlera.customapplication.ui.rkhy.RkhyChildConsultantAssembleModel.ModelType;
import com.lorlera.customapplication.ui.rkhy.viewholder.RKChancePoolTitleViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RKChancePoolViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyMemberDynamicViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyMemberPoolBottomViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyMemberPoolViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyToolsPoolTitleViewHolder;
import com.lorlera.customapplication.ui.rkhy.viewholder.RkhyToolsPoolViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter
 */
public class RkhyChildConsultantAdapter extends RecyclerView.Adapter<RkhyChildConsultantAdapter.IChildConsultantViewHolder> {
    /**
     * Keys double as view types; putting a key that already exists replaces that row's model
     * instead of adding a row.
     */
    private SparseArray<IChildConsultantModel> map = new SparseArray<>();
    private List<Integer> orderList = new ArrayList<>();
    private FragmentManager fragmentManager;

    /**
     * Passed on only to RKChancePoolViewHolder when a chance-pool row is created.
     */
    public RkhyChildConsultantAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 设置数据
     *
     * @param key
     * @param iChildConsultantModel
     */
    public void setData(int key, IChildConsultantModel iChildConsultantModel) {
        // A null model is ignored and the list is left as it is; use clearData to empty the list.
        if (iChildConsultantModel == null) {
            return;
        }
        // The key becomes the row's view type, so it should be a ModelType constant; a value with
        // no branch in onCreateViewHolder gets the head-type holder.
        map.put(key, iChildConsultantModel);
        notifyDataSetChanged();
    }

    public void setData(SparseArray<IChildConsultantModel> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        // Merges into the current rows: keys missing from the argument keep their old models, and
        // matching keys are overwritten.
        for (int i = 0; i < map.size(); i++) {
            this.map.put(map.keyAt(i), map.valueAt(i));
        }
        notifyDataSetChanged();
    }

    public IChildConsultantModel getItemData(int key) {
        return map.get(key);
    }

    /**
     * Returns the live array, so changes made through it are not followed by any notify call; the
     * caller must refresh the adapter.
     */
    public SparseArray<IChildConsultantModel> getMap() {
        return map;
    }

    /**
     * Maps a position to its type key, or -1 outside 0..size-1; with keys {1, 4, 102}, getType(2)
     * is 102 and getType(3) is -1.
     */
    public int getType(int i) {
        if (i >= 0 && i <= map.size() - 1) {
            return map.keyAt(i);
        }
        return -1;
    }

    @Override
    public IChildConsultantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any key not listed here, including toolsPoolType (9), falls through to
        // RkhyToolsPoolViewHolder with index_top_item, the same holder that headType gets.
        return viewType == ModelType.headType ?
                new RkhyToolsPoolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_top_item, parent, false))
                : viewType == ModelType.memberPoolType ? new RkhyMemberPoolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_member_pool, parent, false))
                : viewType == ModelType.dynamicsModelType ? new RkhyMemberDynamicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_member_dynamic, parent, false))
                : viewType == ModelType.memberPoolBottomType ? new RkhyMemberPoolBottomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_member_pool_bottom, parent, false))

                : viewType == ModelType.toolsPoolTitle ? new RkhyToolsPoolTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_tools_title_pool, parent, false))
                : viewType == ModelType.chancePoolTitleType ? new RKChancePoolTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_chance_pool_title, parent, false))
                : viewType == ModelType.chancePoolType ? new RKChancePoolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.child_consultant_chance_pool, parent, false),
                fragmentManager) : new RkhyToolsPoolViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_top_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull IChildConsultantViewHolder holder, int position) {
        // valueAt uses the same sorted index as keyAt in getItemViewType, so a holder built for a
        // type is bound to the model stored under that key.
        holder.setData(map.valueAt(position));
    }

    @Override
    public int getItemCount() {
        return map.size();
    }

    @Override
    public int getItemViewType(int position) {
        return map.keyAt(position);
    }

    public void clearData() {
        map.clear();
        orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * Base for every row holder; the adapter only hands each one the model at its position and
     * leaves it to the subclass to read that model.
     */
    public static abstract class IChildConsultantViewHolder extends RecyclerView.ViewHolder {

        public IChildConsultantViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setData(IChildConsultantModel iChildConsultantModel);

    }

}
