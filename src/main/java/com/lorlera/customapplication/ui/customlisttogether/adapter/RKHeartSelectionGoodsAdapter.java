/*
 * Feeds a RecyclerView from one of two lists, search rows or hot goods, picked by the type passed
 * to the most recent setter. That type is returned as the view type of every position. It
 * therefore picks the holder class, which in turn picks the list read on bind, and it also picks
 * the list used for counting, sku lookups and single-row refreshes. Setters append and refresh
 * everything, while clearData empties both lists. Callers can find a row by sku id, mark it as on
 * shelf with a payload refresh, and map status results back to row indices.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.model.RKHotGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.fragment.RKHeardSelectionGoodsFragment;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.viewholder.HeartSelectionViewHolder;
import com.lorlera.customapplication.ui.customlisttogether.viewholder.HotGoodsViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RKHeartSelectionGoodsAdapter extends RecyclerView.Adapter {
    /**
     * Search rows shown while type is not the hot type; only setSearchData adds to this list.
     */
    private List<RKGoodsModel.Row> searchGoods = new ArrayList<>();
    private List<RKHotGoodsModel.HotGoods> hotGoods = new ArrayList<>();
    private View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private boolean mAccessShop;
    /**
     * Set by the last setter call and never reset by clearData; it stays 0 until a setter runs.
     */
    private int type;

    public RKHeartSelectionGoodsAdapter(LayoutInflater inflater, View.OnClickListener onClickListener, boolean accessShop) {
        this.inflater = inflater;
        this.clickListener = onClickListener;
        this.mAccessShop = accessShop;
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData(List<RKGoodsModel.Row> searchProducts, int type) {
        this.type = type;
        // Appends rather than replaces, so a fresh result set needs clearData first; a null list
        // makes addAll throw.
        this.searchGoods.addAll(searchProducts);
        notifyDataSetChanged();
    }

    /**
     * 设置热销数据
     */
    public void setHotGoodsData(List<RKHotGoodsModel.HotGoods> hotGoods, int type) {
        this.type = type;
        // Appends as well; the search list is kept but not counted while type is the hot type.
        this.hotGoods.addAll(hotGoods);
        notifyDataSetChanged();
    }

    /**
     * Empties both lists but keeps type, so the count stays tied to the last list chosen.
     */
    public void clearData() {
        this.searchGoods.clear();
        this.hotGoods.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after a notify call.
     */
    public List<RKHotGoodsModel.HotGoods> getHotItems() {
        return hotGoods;
    }

    public List<RKGoodsModel.Row> getSearchItems() {
        return searchGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than the search type builds a HotGoodsViewHolder; both holders
        // inflate the same layout.
        if (viewType == RKHeardSelectionGoodsFragment.TYPE_SEARCH_GOODS) {
            return new HeartSelectionViewHolder(inflater.inflate(R.layout.ren_dan_heart_selection_goods, parent, false), clickListener, mAccessShop);
        }

        return new HotGoodsViewHolder(inflater.inflate(R.layout.ren_dan_heart_selection_goods, parent, false), clickListener, mAccessShop);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class, not the position, decides which list is indexed, so position must lie
        // within the list that getItemCount counted.
        if (holder instanceof HeartSelectionViewHolder) {
            HeartSelectionViewHolder heartSelectionViewHolder = (HeartSelectionViewHolder) holder;
            heartSelectionViewHolder.setData(searchGoods.get(position), position);

        } else if (holder instanceof HotGoodsViewHolder) {
            HotGoodsViewHolder hotGoodsViewHolder = (HotGoodsViewHolder) holder;
            hotGoodsViewHolder.setData(hotGoods.get(position), position);
        }
    }

    @Override
    public int getItemCount() {

        if (type == RKHeardSelectionGoodsFragment.TYPE_HOT_GOODS) {
            return hotGoods != null ? hotGoods.size() : 0;
        }

        return searchGoods != null ? searchGoods.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same view type, so one adapter never mixes the two holder kinds.
        return type;
    }

    public int getType() {
        return type;
    }


    /**
     * Returns the first index whose sku id equals skuid, or -1 when nothing matches or type is
     * neither known value; TextUtils.equals treats two nulls as equal.
     */
    public int getCurrentSkuidPosition(String skuid) {

        if (type == RKHeardSelectionGoodsFragment.TYPE_HOT_GOODS) {
            for (int i = 0; i < hotGoods.size(); i++) {
                RKHotGoodsModel.HotGoods hotGoodsInfo = hotGoods.get(i);
                if (hotGoodsInfo != null) {
                    if (TextUtils.equals(skuid, hotGoodsInfo.getSkuId())) {
                        return i;
                    }
                }
            }

        } else if (type == RKHeardSelectionGoodsFragment.TYPE_SEARCH_GOODS) {
            for (int i = 0; i < searchGoods.size(); i++) {
                RKGoodsModel.Row rowsInfo = searchGoods.get(i);
                if (rowsInfo != null) {
                    if (TextUtils.equals(rowsInfo.getSkuId(), skuid)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void notifyItemChangedView(int position) {

        // Ignores -1 from getCurrentSkuidPosition, so the two can be chained without a check.
        if (position < 0) {
            return;
        }

        // Bounds are checked against the active list only.
        List dataList = type == RKHeardSelectionGoodsFragment.TYPE_HOT_GOODS ? hotGoods : searchGoods;
        if (position >= dataList.size()) {
            return;
        }

        if (type == RKHeardSelectionGoodsFragment.TYPE_SEARCH_GOODS) {
            RKGoodsModel.Row rowsInfo = searchGoods.get(position);
            // Writes a fixed non-empty shelf id into the row and passes the row as payload; this
            // adapter does not override the payload overload of onBindViewHolder, so RecyclerView
            // rebinds the row in full.
            rowsInfo.setShelfOnId("00");
            notifyItemChanged(position, rowsInfo);

        } else if (type == RKHeardSelectionGoodsFragment.TYPE_HOT_GOODS) {
            RKHotGoodsModel.HotGoods hotGoodsInfo = hotGoods.get(position);
            hotGoodsInfo.setStatus(true);
            notifyItemChanged(position, hotGoodsInfo);
        }

    }

    /**
     * Collects, for each non-null result, every search index with the same sku id, ordered by
     * result and then by row. Duplicates repeat: with results [A, B] and rows [B, A, B], this
     * gives [1, 0, 2].
     */
    public List<Integer> compareSearchGoodsShelfStatus(List<RKCommodityStatusModel.Result> results) {

        List<Integer> offShellfIndex = new ArrayList<>();
        if (results == null) {
            return offShellfIndex;
        }

        for (RKCommodityStatusModel.Result result : results) {

            if (result == null) {
                continue;
            }

            for (int i = 0; i < searchGoods.size(); i++) {

                RKGoodsModel.Row rowsInfo = searchGoods.get(i);
                if (rowsInfo != null) {
                    if (TextUtils.equals(result.getSkuId(), rowsInfo.getSkuId())) {
                        offShellfIndex.add(i);
                    }
                }
            }
        }

        return offShellfIndex;
    }

    /**
     * The same matching as above, run against hotGoods whatever the current type is.
     */
    public List<Integer> compareSearchGoodsShelfStatus2(List<RKCommodityStatusModel.Result> results) {

        List<Integer> offShellfIndex = new ArrayList<>();
        if (hotGoods == null || results == null) {
            return offShellfIndex;
        }

        for (RKCommodityStatusModel.Result result : results) {

            if (result == null) {
                continue;
            }

            for (int i = 0; i < hotGoods.size(); i++) {

                RKHotGoodsModel.HotGoods rowsInfo = hotGoods.get(i);
                if (rowsInfo != null) {
                    if (TextUtils.equals(result.getSkuId(), rowsInfo.getSkuId())) {
                        offShellfIndex.add(i);
                    }
                }
            }
        }

        return offShellfIndex;
    }

}
