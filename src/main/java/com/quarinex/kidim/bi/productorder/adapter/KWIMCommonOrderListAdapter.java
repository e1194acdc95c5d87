/*
 * Adapter that shows product order models as list rows with an image, a title, a price and, in
 * operate mode 1, a selection checkbox. Each bind reads the model and wires two click handlers to
 * it. Tapping the checkbox changes the isSelected flags across the whole item list, checks the cap
 * in checkFansNumberLessEight, posts a KWIMProductOrderSelectedEvent carrying that list and
 * redraws every row. Tapping the row body opens the commodity link for the item's SKU through
 * KWIMRouter, but only when the context is an Activity.
 */
package com.quarinex.kidim.bi.productorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.eventbus.Events;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.tools.KWNavKtalkActionFactory;
import com.quarinex.kidim.bi.productorder.event.KWIMProductOrderSelectedEvent;
import com.quarinex.kidim.bi.productorder.model.KWIMProductOrderModel;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidim.util.KWImToast;

public class KWIMCommonOrderListAdapter extends ItemAdapter<KWIMProductOrderModel> {

    private Context mContext;
    /**
     * Mode flag from the constructor. A value of 1 shows the checkbox and turns on click tracking,
     * and any other value hides the checkbox.
     */
    private int mProductOrderOperate;

    public KWIMCommonOrderListAdapter(Context context, int operate) {
        this.mContext = context;
        this.mProductOrderOperate = operate;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int position, ViewGroup parent) {
        // attachToRoot is false because the list adds the row to the parent itself, and the parent
        // is passed only for layout params.
        return new KWIMCommonOrderListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.kidim_item_order_list, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // The cast is guarded because onBindViewHolder receives the base ViewHolder type.
        if (holder instanceof KWIMCommonOrderListViewHolder) {
            ((KWIMCommonOrderListViewHolder) holder).kwBindsData2View(getItem(position));
        }
    }

    class KWIMCommonOrderListViewHolder
            extends ViewHolder {

        private ImageView mIvProductImg;
        private TextView mTvProductTitle;
        private TextView mTvProductPriceTip;
        private TextView mTvProductPrice;
        private CheckBox mCbItemSelect;
        private RelativeLayout mProductItem;

        public KWIMCommonOrderListViewHolder(View itemView) {
            super(itemView);
            mIvProductImg = (ImageView) itemView.findViewById(R.id.siv_kidim_product);
            mCbItemSelect = (CheckBox) itemView.findViewById(R.id.cb_kidim_select_product_order);
            mTvProductTitle = (TextView) itemView.findViewById(R.id.tv_kidim_order_product_title);
            mTvProductPriceTip = (TextView) itemView.findViewById(R.id.tv_kidim_order_product_price_tip);
            mTvProductPrice = (TextView) itemView.findViewById(R.id.tv_kidim_order_product_price);
            mProductItem = (RelativeLayout) itemView.findViewById(R.id.rl_order_product_item);
        }

        /**
         * A null model leaves the row's views and listeners as they were. Listeners are set again
         * on each bind so that their closures refer to the model now shown.
         */
        public void kwBindsData2View(final KWIMProductOrderModel productOrderModel) {
            if (null != productOrderModel) {
                KWIMImageLoadUtils.displayImage(mIvProductImg, productOrderModel.getItemLogo());
                mTvProductTitle.setText(productOrderModel.getItemTitle());
                try {
                    mTvProductPrice.setText(String.format("\u00a5%s", KWIMUtils
                            .fromFenToYuan(productOrderModel.getItemSoldPrice())));
                    // Both views are made visible again on success, because an earlier bind of
                    // this same holder may have hidden them in the catch.
                    mTvProductPriceTip.setVisibility(View.VISIBLE);
                    mTvProductPrice.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    mTvProductPriceTip.setVisibility(View.GONE);
                    mTvProductPrice.setVisibility(View.GONE);
                }
                // The checked state is taken from the model each bind, so the checkbox always
                // matches isSelected and not a leftover state from a previous bind.
                if (mProductOrderOperate == 1) {
                    mCbItemSelect.setVisibility(View.VISIBLE);
                    mCbItemSelect.setChecked(productOrderModel.isSelected());
                } else {
                    mCbItemSelect.setVisibility(View.GONE);
                }
                mCbItemSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Every item is cleared first, so after the toggle below the tapped item
                        // is the only one selected.
                        for (KWIMProductOrderModel orderModel : getItems()) {
                            orderModel.setSelected(false);
                        }
                        if (mProductOrderOperate == 1) {
                            KWIMStatistics.kwTrackPageOnClick("200199");
                        }
                        productOrderModel.setSelected(!productOrderModel.isSelected());
                        mCbItemSelect.setChecked(productOrderModel.isSelected());
                        // If more than eight items were selected, the tap is undone in both the
                        // view and the model, and a toast fills "8" into the limit message.
                        if (!checkFansNumberLessEight()) {
                            mCbItemSelect.setChecked(false);
                            productOrderModel.setSelected(false);
                            KWImToast.toast(mContext, String.format(mContext.getString(R.string.im_select_product_number_less_than), "8"));
                        }
                        // Type 0 is sent with the adapter's own list, so receivers see the live
                        // models and not a copy.
                        Events.post(new KWIMProductOrderSelectedEvent(0, getItems()));
                        // A full refresh is needed because the items cleared above belong to other
                        // rows, whose checkboxes would otherwise stay checked.
                        notifyDataSetChanged();
                    }
                });
                mProductItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProductOrderOperate == 1) {
                            KWIMStatistics.kwTrackPageOnClick("200199");
                        }
                        // An empty SKU id or a non-Activity context does nothing, because the
                        // router needs an Activity and the link rule is built from the SKU id.
                        if (!TextUtils.isEmpty(productOrderModel.getItemSkuId()) && mContext instanceof Activity) {
                            String rule = KWNavKtalkActionFactory.getCommodityLinkRule(productOrderModel.getItemSkuId());
                            KWIMRouter.kwOpenRouter((Activity) mContext, rule);
                        }
                    }
                });
            }
        }
    }

    /**
     * Counts the selected items and skips null entries. It returns true while the count is at most
     * eight, so 8 selected gives true and 9 gives false.
     */
    private boolean checkFansNumberLessEight() {
        int count = 0;
        for (KWIMProductOrderModel model : getItems()) {
            if (null == model) {
                continue;
            }
            if (model.isSelected()) {
                count++;
            }
        }
        return count <= 8;
    }
}
