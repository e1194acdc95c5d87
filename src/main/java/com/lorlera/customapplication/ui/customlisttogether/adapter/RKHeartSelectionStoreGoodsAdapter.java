/*
 * Shows store search goods as cards and passes card taps to an IStoreClickListener, with the row's
 * sku id and bound position. setSearchData appends rows to searchGoods, the only list that counts
 * items and feeds binding; the stored type is just echoed back as the view type. At bind time the
 * inner holder fills in the image, title icon, price, earn text and shelf state. It then lays out
 * promotion tags on a later frame, once the flex container has a width, and caps them at two rows.
 * notifyItemChangedView marks a row as on shelf, after which its shelf button shows a toast
 * instead of calling onSale.
 */
package com.lorlera.customapplication.ui.customlisttogether.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.ui.card.model.RKHotGoodsModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKCommodityStatusModel;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;
import com.lorlera.customapplication.util.StringUtils;
import com.lorlera.customapplication.util.Util;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.view.QuariNexLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike RKHeartSelectionGoodsAdapter, every position binds from searchGoods with the single inner
 * holder, whatever the type is.
 */
public class RKHeartSelectionStoreGoodsAdapter extends RecyclerView.Adapter {
    private List<RKGoodsModel.Row> searchGoods = new ArrayList<>();
    private List<RKHotGoodsModel.HotGoods> hotGoods = new ArrayList<>();

    private IStoreClickListener clickListener;
    private LayoutInflater inflater;
    private boolean mAccessShop;
    /**
     * Only reported through getItemViewType and getType; it never chooses a list here.
     */
    private int type;

    public RKHeartSelectionStoreGoodsAdapter(LayoutInflater inflater, IStoreClickListener onClickListener, boolean accessShop) {
        this.inflater = inflater;
        this.clickListener = onClickListener;
        this.mAccessShop = accessShop;
    }

    /**
     * 设置搜索数据
     */
    public void setSearchData(List<RKGoodsModel.Row> searchProducts, int type) {
        this.type = type;
        // Appends to the current rows; call clearData first to replace them. A null list makes
        // addAll throw.
        this.searchGoods.addAll(searchProducts);
        notifyDataSetChanged();
    }


    public void clearData() {
        this.searchGoods.clear();
        this.hotGoods.clear();
        notifyDataSetChanged();
    }

    public List<RKGoodsModel.Row> getSearchItems() {
        return searchGoods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is ignored, so every card uses the store holder.
        return new HeartSelectionStoreViewHolder(inflater.inflate(R.layout.ren_dan_heart_selection_goods, parent, false), clickListener, mAccessShop);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only this holder class.
        HeartSelectionStoreViewHolder heartSelectionViewHolder = (HeartSelectionStoreViewHolder) holder;
        heartSelectionViewHolder.setData(searchGoods.get(position), position);
    }

    @Override
    public int getItemCount() {

        return searchGoods == null ? 0 : searchGoods.size();
    }

    @Override
    public int getItemViewType(int position) {
        return type;
    }

    public int getType() {
        return type;
    }


    /**
     * Linear scan of searchGoods that returns the first index with a matching sku id, or -1.
     */
    public int getCurrentSkuidPosition(String skuid) {

        for (int i = 0; i < searchGoods.size(); i++) {
            RKGoodsModel.Row rowsInfo = searchGoods.get(i);
            if (rowsInfo != null) {
                if (TextUtils.equals(rowsInfo.getSkuId(), skuid)) {
                    return i;
                }
            }
        }

        return -1;
    }

    public void notifyItemChangedView(int position) {

        if (position < 0) {
            return;
        }

        if (position >= searchGoods.size()) {
            return;
        }

        RKGoodsModel.Row rowsInfo = searchGoods.get(position);
        // A non-empty shelf id makes setData show the shelf icon as selected with the shelf_on
        // label, and later shelf taps then show the toast instead of onSale.
        rowsInfo.setShelfOnId("00");
        notifyItemChanged(position, rowsInfo);

    }

    /**
     * Each non-null result adds every search index with the same sku id, so repeated skus or
     * results give repeated indices. Example: results [A, B] over rows [B, A, B] gives [1, 0, 2].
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
     * Each callback gets the position that was passed to the holder's last setData.
     */
    public interface IStoreClickListener {
        void onProductClick(String skuId, int positionId);

        void onShareClick(RKGoodsModel.Row mData, int positionId);

        /**
         * shelf is the tapped view, already tagged with the sku id.
         */
        void onSale(View shelf, String skuId, int positionId);

        void onAdd2List(String skuId, int positionId);

    }

    public class HeartSelectionStoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private IStoreClickListener clickListener;
        /**
         * The row from the last bind; every click is ignored while this is still null.
         */
        private RKGoodsModel.Row row;
        private boolean mAccessShop;
        private Context context;

        private ImageView ivImage;
        private TextView tvPrice;
        private ImageView ivNecessary;
        private ImageView ivStock;
        private ImageView ivVideo;
        private TextView tvEarnMoney;
        private QuariNexLabelView mTvProductTitle;
        private TextView tvCommentCount;
        private TextView tvAddDetailList;
        private FlexboxLayout fblFlags;
        private TextView tvOnlyOnePromotion;
        private TextView tvOnlyOnePromotionDesc;
        private TextView tvGoodsShelf;
        private ImageView ivGoodsShelf;
        private LinearLayout llShelfOp;
        /**
         * Kept so that clicks report the position the card was bound at.
         */
        private int positionId;

        /**
         * Wires taps on the root, share icon, shelf control and add button to this holder's
         * onClick, and styles the add button for this list.
         */
        public HeartSelectionStoreViewHolder(View itemView, IStoreClickListener onClickListener, boolean accessShop) {
            super(itemView);
            context = itemView.getContext();

            this.clickListener = onClickListener;
            this.mAccessShop = accessShop;

            View clRoot = itemView.findViewById(R.id.cl_heart_goods_item_root);
            clRoot.setOnClickListener(this);

            ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            ivNecessary = (ImageView) itemView.findViewById(R.id.iv_necessary);
            mTvProductTitle = (QuariNexLabelView) itemView.findViewById(R.id.tv_title);
            ivVideo = (ImageView) itemView.findViewById(com.example.kwmodulesearch.R.id.iv_video);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            tvEarnMoney = (TextView) itemView.findViewById(R.id.tv_earn_money);
            fblFlags = itemView.findViewById(R.id.fl_flags);
            tvOnlyOnePromotion = (TextView) itemView.findViewById(R.id.tv_only_one_promotion);
            tvOnlyOnePromotionDesc = (TextView) itemView.findViewById(R.id.tv_only_one_promotion_desc);
            llShelfOp = itemView.findViewById(R.id.ll_shelf_op);
            tvGoodsShelf = itemView.findViewById(R.id.tv_goods_shelf);
            ivGoodsShelf = itemView.findViewById(R.id.iv_goods_shelf);
            tvAddDetailList = (TextView) itemView.findViewById(R.id.tv_add_detail_list);
            tvAddDetailList.setText(context.getString(R.string.add_to_guide_account));
            tvAddDetailList.setBackgroundResource(R.drawable.goods_list_ff397e_12dp);
            tvAddDetailList.setTextColor(itemView.getContext().getResources().getColor(R.color._FF397E));
            ivStock = (ImageView) itemView.findViewById(R.id.iv_stock);

            itemView.findViewById(R.id.iv_share).setOnClickListener(this);
            llShelfOp.setOnClickListener(this);
            tvAddDetailList.setOnClickListener(this);
        }


        /**
         * A null row returns early and leaves the previous row's content and click target in
         * place.
         */
        public void setData(final RKGoodsModel.Row row, final int positionId) {

            if (row == null) {
                return;
            }

            this.row = row;
            this.positionId = positionId;
            // The add button carries the row's sku id as its tag.
            tvAddDetailList.setTag(row.getSkuId());
            // Loads the picture at the dp_115 dimension in both directions, with a loading
            // drawable as placeholder.
            GlideLoader.INSTANCE.displayAsBitmap(context, row.getSkuPicCdnUrl(), ivImage,
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                    context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                    0, R.drawable.goods_image_loading);
            //商品是否必选
            ivNecessary.setVisibility(row.getOpt() == 1 ? View.VISIBLE : View.GONE);
            // In stock the video icon follows the video url; out of stock it is hidden, as in
            // HeartSelectionViewHolder.
            if (row.isHasStock()) {
                ivStock.setVisibility(View.GONE);
                ivVideo.setVisibility(TextUtils.isEmpty(row.getVideoUrl()) ? View.GONE : View.VISIBLE);
            } else {
                ivStock.setVisibility(View.VISIBLE);
                ivVideo.setVisibility(View.GONE);
            }

            // Checked in this order, so a row that is both global and self gets the global icon.
            if (row.isGlobal()) {
                mTvProductTitle.setResource(false, row.getSkuTitle(), R.drawable.goods_global_flag);

            } else if (row.self()) {
                mTvProductTitle.setResource(false, row.getSkuTitle(), R.drawable.goods_self_flag);

            } else {
                mTvProductTitle.setResource(false, row.getSkuTitle(), 0);

            }

            // Writes "0" back into the row model itself, so the change stays in the adapter's
            // list.
            if (TextUtils.isEmpty(row.getSkuReferPrice())) {
                row.setSkuReferPrice("0");
            }

            tvPrice.setText(StringUtils.getUnitYuan(row.getItemPmPrice()));

            // Hidden at zero comments, but the text is still set, so it is ready when a later row
            // has comments.
            tvCommentCount.setVisibility(row.getSkuCommentNum() > 0 ? View.VISIBLE : View.GONE);
            tvCommentCount.setText(StringUtils.getCommentCount(context, row.getSkuCommentNum()));

            //赚
            bindEarnText(row);

            // Only adapters built with accessShop show the shelf control. Its selected state and
            // label follow whether the shelf id is non-empty.
            llShelfOp.setVisibility(mAccessShop ? View.VISIBLE : View.GONE);
            ivGoodsShelf.setSelected(!TextUtils.isEmpty(row.getShelfOnId()));
            tvGoodsShelf.setText(TextUtils.isEmpty(row.getShelfOnId()) ? R.string.shelf_off
                    : R.string.shelf_on);

            // Clears the tags at once so a recycled card does not show the previous row's tags
            // until the posted task runs.
            fblFlags.removeAllViews();
            List<RKGoodsModel.Pminfo> pminfoList = null;
            if (row.getPromotion() != null && row.getPromotion().getPminfo() != null) {
                // Copies the promotion list so that inserting synthetic tags does not change the
                // row's own data.
                pminfoList = new ArrayList<>(row.getPromotion().getPminfo());
            } else {
                pminfoList = new ArrayList<>();
            }

            RKGoodsModel.Pminfo blackFlag = null;
            //黑金价
            if (row.getPromotion() != null && row.getPromotion().getBgprice() > 0) {
                RKGoodsModel.Pminfo pminfo = new RKGoodsModel.Pminfo();
                pminfo.setP1(context.getString(R.string.search_black_gold_pay));
                pminfo.setPmmark(context.getString(R.string.search_black_gold_pay));
                blackFlag = pminfo;
            }
            // Through Pminfo's equals, the contains check skips the tag when an equal entry is
            // already present.
            if (blackFlag != null && !pminfoList.contains(blackFlag)) {
                pminfoList.add(0, blackFlag);
            }

            //新品
            RKGoodsModel.Pminfo newFlag = null;
            if (row.isNew()) {
                RKGoodsModel.Pminfo pminfo = new RKGoodsModel.Pminfo();
                pminfo.setP1(context.getString(R.string.search_new));
                pminfo.setPmmark(context.getString(R.string.search_new));
                newFlag = pminfo;
            }
            if (newFlag != null && !pminfoList.contains(newFlag)) {
                // Also inserted at index 0, after the black-gold tag, so with both present the
                // order is new, black-gold, then the row's promotions.
                pminfoList.add(0, newFlag);
            }
            // The single-promotion views are always hidden for these cards.
            tvOnlyOnePromotion.setVisibility(View.GONE);
            tvOnlyOnePromotionDesc.setVisibility(View.GONE);
            final List<RKGoodsModel.Pminfo> pmList = pminfoList;
            // Posted so the tags are built after the current layout pass, when fblFlags normally
            // has a measured width.
            fblFlags.post(new Runnable() {
                @Override
                public void run() {
                    // A rebind before this ran has posted its own flags; only this row's stay.
                    fblFlags.removeAllViews();
                    setPromotionFlags(pmList);
                }
            });
        }

        /**
         * An empty list hides the container. Otherwise it is made visible, and if it still has no
         * width the build waits one more posted frame.
         */
        void setPromotionFlags(final List<RKGoodsModel.Pminfo> pmList) {
            if (pmList == null || pmList.isEmpty()) {
                fblFlags.setVisibility(View.GONE);
            } else {
                fblFlags.setVisibility(View.VISIBLE);
                if (fblFlags.getWidth() == 0) {
                    // Just made visible and not yet measured; wait for the layout pass.
                    fblFlags.post(new Runnable() {
                        @Override
                        public void run() {
                            fblFlags.removeAllViews();
                            createTextView(pmList);
                        }
                    });
                    return;
                }
                createTextView(pmList);
            }
        }


        /**
         * Wraps tags greedily and counts rows from 0. A tag that does not fit in the remaining
         * width starts a new row, and the loop stops at the tag that would open a third row.
         * Example: width 300 with tags of 120, 150, 100 and 90: the first two fit (30 left), 100
         * starts row 1 (200 left), 90 fits, and a further 200 would stop the loop.
         */
        private void createTextView(List<RKGoodsModel.Pminfo> pmList) {
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11F, context.getResources().getDisplayMetrics()));

            // If the width is still 0, every tag overflows, so only the first tag is added before
            // the loop stops.
            int contentWidth = fblFlags.getWidth();
            int line = 0;
            for (RKGoodsModel.Pminfo pminfo : pmList) {

                View flagView = LayoutInflater.from(context).inflate(R.layout.goods_flag_bg, fblFlags, false);

                if (pminfo == null) {
                    continue;
                }

                // Prefers p1 and falls back to pmmark; a tag with neither is skipped.
                String flagContent = "";
                if (!TextUtils.isEmpty(pminfo.getP1())) {
                    flagContent = pminfo.getP1();

                } else {
                    flagContent = pminfo.getPmmark();
                }

                if (TextUtils.isEmpty(flagContent)) {
                    continue;
                }

                ((TextView) flagView).setText(flagContent);
                // Width needed is the text measured at 11sp plus the _15dp dimension.
                float realNeedWidth = textPaint.measureText(flagContent)
                        + context.getResources().getDimensionPixelOffset(R.dimen._15dp);

                if (realNeedWidth > contentWidth) {
                    // Starting a new row resets the remaining width to the full container width
                    // before this tag's width is taken off.
                    contentWidth = fblFlags.getWidth();
                    line++;
                }

                contentWidth -= realNeedWidth;
                // Ends the loop, so this tag and all later ones are dropped.
                if (line > 1) {
                    return;
                }
                fblFlags.addView(flagView);

            }
        }

        /**
         * Clears the text first so a recycled card shows nothing when no earn value applies. A
         * share-plus plan id wins: a ladder plan type shows a fixed label, any other shows the
         * plan price. Without a plan id, a positive share price is shown instead.
         */
        private void bindEarnText(RKGoodsModel.Row data) {
            tvEarnMoney.setText(null);
            if (!TextUtils.isEmpty(data.getSharePlusPlanId())) {
                if (Util.isLadderSharePlus(data.getSharePlusPlanType())) {
                    tvEarnMoney.setText(context.getString(R.string.earn_share_plus));
                } else {
                    tvEarnMoney.setText(String.format(context.getString(R.string.earn_money), StringUtils.getUnitYuan(data.getSharePlusPrice())));
                }

            } else if (data.getSharePrice() > 0) {
                tvEarnMoney.setText(String.format(context.getString(R.string.earn_money), StringUtils.getUnitYuan(data.getSharePrice())));
            }
        }

        /**
         * Dispatches by the tapped view's id; each branch does nothing until a row has been bound.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cl_heart_goods_item_root) {
                if (row == null) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onProductClick(row.getSkuId(), positionId);
                }

            } else if (id == R.id.iv_share) {
                if (row == null) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onShareClick(row, positionId);
                }

            } else if (id == R.id.ll_shelf_op) {
                if (row == null) {
                    return;
                }
                // Selected means the row is already on shelf, so the user gets a toast and no
                // callback.
                if (ivGoodsShelf.isSelected()) {
                    Toast.makeText(context, R.string.on_shelf_tip, Toast.LENGTH_SHORT).show();
                } else {
                    if (clickListener != null) {
                        // Tags the tapped view with the sku id before handing it to the listener.
                        v.setTag(row.getSkuId());
                        clickListener.onSale(v, row.getSkuId(), positionId);
                    }
                }

            } else if (id == R.id.tv_add_detail_list) {
                if (row == null) {
                    return;
                }
                clickListener.onAdd2List(row.getSkuId(), positionId);
            }
        }

    }

}
