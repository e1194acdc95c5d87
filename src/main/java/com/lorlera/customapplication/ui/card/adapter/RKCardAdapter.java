/*
 * Shows a vertical list of cards, one per entry of a SparseArray whose keys are card type
 * constants and whose values are the card models. A SparseArray keeps its keys sorted, so a
 * position is a key's index in ascending order, and that key is the view type that picks the
 * layout and holder class. setData replaces the whole map, while refreshItem, addManageNotice and
 * removeManageNotice edit that same map in place and report the change. Holders receive their
 * model through the abstract setData of RKCardViewHolder.
 */
package com.lorlera.customapplication.ui.card.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.model.RKAssembleCardModel;
import com.lorlera.customapplication.ui.card.model.RKManageNoticeModel;
import com.lorlera.customapplication.ui.card.viewholder.RKAdvertisingViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.RKCardDetailViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.RKCommonApplicationViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.RKManageNoticeViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.RKSoulWordsViewHolder;
import com.lorlera.customapplication.ui.card.viewholder.RkhyMemberPoolViewHolder;
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel;

public class RKCardAdapter extends RecyclerView.Adapter<RKCardAdapter.RKCardViewHolder> {

    private LayoutInflater inflater;
    /**
     * Keyed by card type, so each type holds at most one card; with keys {3, 1}, position 0 shows
     * type 1 and position 1 shows type 3. It stays null until setData, and getItemCount treats
     * that as zero items.
     */
    private SparseArray<IAssembleModel> mModels;
    private FragmentManager fragmentManager;
    /**
     * Handed to detail-card holders when they are created, so a new value from setData reaches
     * only holders created afterwards.
     */
    private int parentHeight = 0;
    private ItemClick mItemClick;

    public RKCardAdapter(Context context, FragmentManager fragmentManager,ItemClick mItemClick) {
        this.mItemClick = mItemClick;
        this.inflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Keeps the caller's map itself as the adapter's data, so the later in-place edits act on that
     * same object.
     */
    public void setData(SparseArray<IAssembleModel> mModels, int parentHeight) {
        this.parentHeight = parentHeight;
        this.mModels = mModels;
        notifyDataSetChanged();
    }

    public void refreshItem(SparseArray<IAssembleModel> models) {
        if(models == null || models.size() == 0){
            return;
        }

        for (int i = 0; i < models.size(); i++) {
            IAssembleModel  mInfo = models.valueAt(i);
            // Membership must be checked before the put, because afterwards the key is always
            // present and every entry would count as changed.
            boolean isNew = mModels.indexOfKey(models.keyAt(i)) < 0;
            mModels.put(models.keyAt(i),mInfo);
            // The position is looked up after the put; a type that was absent is reported as
            // inserted there, a present one as changed.
            if (isNew) {
                notifyItemInserted(mModels.indexOfKey(models.keyAt(i)));
            } else {
                // The model goes along as a payload; no payload-aware bind is overridden here, so
                // RecyclerView falls back to a full onBindViewHolder.
                notifyItemChanged(mModels.indexOfKey(models.keyAt(i)),mInfo);
            }
        }
    }

    /**
     * 新增经营告示
     */
    public void addManageNotice(RKManageNoticeModel.Data.Content iAssembleModel) {
        if (mModels == null){
            return;
        }

        // The notice's own type is the key, so it replaces any notice already stored; a full
        // refresh is used because its position depends on where that key sorts.
        mModels.put(iAssembleModel.getType(), iAssembleModel);
        notifyDataSetChanged();
    }

    /**
     * 移除经营告示
     */
    public void removeManageNotice() {
        if (mModels == null){
            return;
        }

        IAssembleModel  mInfo = mModels.get(RKAssembleCardModel.TYPE_MANAGE_NOTICE);

        if (mInfo != null) {

            // Removal happens only when a notice entry exists; a second call finds none and does
            // nothing.
            mModels.remove(RKAssembleCardModel.TYPE_MANAGE_NOTICE);
            notifyItemRemoved(0);
            notifyItemRangeChanged(0,getItemCount());
        }
    }



    /**
     * The view type is the card-type key. The detail card also gets the parent height and fragment
     * manager, and the manage notice gets the click callback; a key matching none of the six types
     * returns null.
     */
    @NonNull
    @Override
    public RKCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == RKAssembleCardModel.TYPE_SOUL_WORDS) {

            return new RKSoulWordsViewHolder(inflater.inflate(R.layout.card_head_soul_words, parent, false));

        } else if (viewType == RKAssembleCardModel.TYPE_COMMON_APPLICATION) {

            return new RKCommonApplicationViewHolder(inflater.inflate(R.layout.card_common_application, parent, false));

        } else if (viewType == RKAssembleCardModel.TYPE_ADVERTISING) {

            return new RKAdvertisingViewHolder(inflater.inflate(R.layout.card_advertising, parent, false));

        } else if (viewType == RKAssembleCardModel.TYPE_CARD) {

            return new RKCardDetailViewHolder(inflater.inflate(R.layout.card_detail, parent, false), parentHeight, fragmentManager);

        } else if (viewType == RKAssembleCardModel.TYPE_MANAGE_NOTICE) {

            return new RKManageNoticeViewHolder(inflater.inflate(R.layout.card_manage_notice, parent, false),mItemClick);

        }else if (viewType == RKAssembleCardModel.TYPE_MEMBER_POOL) {

            return new RkhyMemberPoolViewHolder(inflater.inflate(R.layout.card_member_pool, parent, false));

        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RKCardViewHolder holder, int position) {
        holder.setData(mModels.valueAt(position));
    }

    @Override
    public int getItemViewType(int position) {
        return mModels.keyAt(position);
    }

    @Override
    public int getItemCount() {
        return mModels == null ? 0 : mModels.size();
    }

    /**
     * Callback handed only to the manage-notice holder at creation.
     */
    public interface ItemClick{

        void clickManageNoticeClose();
    }

    public static abstract class RKCardViewHolder extends RecyclerView.ViewHolder {

        public RKCardViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Called from onBindViewHolder with the model stored under this holder's card type.
         */
        protected abstract void setData(IAssembleModel info);
    }
}
