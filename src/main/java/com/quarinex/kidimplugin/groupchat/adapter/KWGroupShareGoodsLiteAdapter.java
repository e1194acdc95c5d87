/*
 * Shows up to four shared goods as image-only rows, a compact preview of a group's goods. Data
 * arrives only through kwRefreshSharedGoods, which trims it to four and redraws; each holder then
 * loads the goods picture into its image view.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 群商品列表，精简版
 */
public class KWGroupShareGoodsLiteAdapter extends RecyclerView.Adapter<KWGroupShareGoodsLiteAdapter.KWShareGoodsLiteViewHolder> {

    private Context mContext;

    /**
     * Either the caller's own list when it holds four items or fewer, or a private list with the
     * first four.
     */
    private List<KWIMSharedGood> kwSharedGoods;

    public KWGroupShareGoodsLiteAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public KWGroupShareGoodsLiteAdapter.KWShareGoodsLiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.implugin_item_shared_goods_lite, parent, false);
        return new KWGroupShareGoodsLiteAdapter.KWShareGoodsLiteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KWShareGoodsLiteViewHolder holder, int position) {
        holder.kwBindsData(kwGetItem(position));
    }

    @Override
    public int getItemCount() {
        // Zero rows until kwRefreshSharedGoods has been called.
        return kwSharedGoods == null ? 0 : kwSharedGoods.size();
    }

    public void kwRefreshSharedGoods(List<KWIMSharedGood> sharedGoods) {
        // Lists of up to four are kept by reference, not copied; longer lists are copied into a
        // new list.
        if (sharedGoods.size() <= 4) {
            this.kwSharedGoods = sharedGoods;
        } else {
            this.kwSharedGoods = new ArrayList<KWIMSharedGood>();
            // For example seven goods give a new list holding the first four, so four rows are
            // shown.
            for (int i = 0; i < 4; i++) {
                kwSharedGoods.add(sharedGoods.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Null only when there is no data; positions come from getItemCount, so pos stays in range
     * otherwise.
     */
    private KWIMSharedGood kwGetItem(int pos) {
        if (kwSharedGoods == null || kwSharedGoods.isEmpty()) {
            return null;
        }
        return kwSharedGoods.get(pos);
    }


    class KWShareGoodsLiteViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvSharedGood;

        public KWShareGoodsLiteViewHolder(View itemView) {
            super(itemView);
            mIvSharedGood = itemView.findViewById(R.id.iv_group_shared_goods_lite);
        }

        public void kwBindsData(KWIMSharedGood kwSharedGood) {
            // A null item leaves the image view as it was.
            if (kwSharedGood != null) {
                KWIMImageLoadUtils.displayImage(mIvSharedGood, kwSharedGood.getGoodsPic());
            }
        }
    }
}
