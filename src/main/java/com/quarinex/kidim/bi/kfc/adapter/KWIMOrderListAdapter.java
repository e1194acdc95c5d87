/*
 * Shows an order list made of three kinds of rows, header, product and divider, where each model
 * item decides its own row kind. getViewHolderType on the item picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the item to that holder. Only product
 * rows respond to taps, handing their order to a listener that is read at tap time.
 */
package com.quarinex.kidim.bi.kfc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.kfc.modle.KWIMOrderModel;

public class KWIMOrderListAdapter extends ItemAdapter<KWIMOrderModel> {

    /**
     * These values must match what KWIMOrderModel.getViewHolderType returns, since that result
     * picks the layout in onCreateViewHolder.
     */
    public static final int TYPE_ORDER_HEADER = 1;
    public static final int TYPE_ORDER_PRODUCT = 2;
    public static final int TYPE_ORDER_DIVIDER = 3;

    private IKWIMOnClickOrderListItemListener onClickOrderListItemListener;

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        if (viewType == TYPE_ORDER_HEADER) {
            return new OrderHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_header, parent, false));
        } else if (viewType == TYPE_ORDER_PRODUCT) {
            return new OrderProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_product, parent, false));
        } else if (viewType == TYPE_ORDER_DIVIDER) {
            return new OrderDividerLineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_order_divider_line, parent, false));
        }
        // Any view type other than the three constants gets no holder here.
        return null;
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Dispatch goes by the holder's class, so each row is bound by the holder created for its
        // type.
        if (holder instanceof OrderDividerLineViewHolder) {
            ((OrderDividerLineViewHolder) holder).bindData2View(getItem(position));
        } else if (holder instanceof OrderHeaderViewHolder) {
            ((OrderHeaderViewHolder) holder).bindData2View(getItem(position));
        } else if (holder instanceof OrderProductViewHolder) {
            ((OrderProductViewHolder) holder).bindData2View(getItem(position));
        }
    }

    @Override
    protected int onGetItemViewType(int position) {
        KWIMOrderModel itemData = getItem(position);
        // A null item cannot report a type, so it falls back to the base adapter's type.
        return itemData == null ? super.onGetItemViewType(position) : itemData.getViewHolderType();
    }

    public IKWIMOnClickOrderListItemListener getOnClickOrderListItemListener() {
        return onClickOrderListItemListener;
    }

    public void setOnClickOrderListItemListener(IKWIMOnClickOrderListItemListener onClickOrderListItemListener) {
        this.onClickOrderListItemListener = onClickOrderListItemListener;
    }

    public interface IKWIMOnClickOrderListItemListener {
        void kwOnClick(KWIMOrderModel order);
    }


    /**
     * Not static, so product holders can read the adapter's listener field.
     */
    class OrderDividerLineViewHolder extends ViewHolder {

        private RelativeLayout mDividerLine;

        public OrderDividerLineViewHolder(View itemView) {
            super(itemView);
            mDividerLine = itemView.findViewById(R.id.rl_item_order_line);
        }

        public void bindData2View(KWIMOrderModel order) {
            // A null item hides the line instead of leaving a blank gap.
            mDividerLine.setVisibility(order != null ? View.VISIBLE : View.GONE);
        }
    }

    class OrderHeaderViewHolder extends ViewHolder {

        private TextView mTvOrderStatus;
        private TextView mTvOrderTitle;

        public OrderHeaderViewHolder(View itemView) {
            super(itemView);
            mTvOrderStatus = itemView.findViewById(R.id.tv_item_order_status);
            mTvOrderTitle = itemView.findViewById(R.id.tv_item_order_title);
        }

        public void bindData2View(KWIMOrderModel order) {
            // With a null order, both texts keep whatever a previous bind set.
            if (order != null) {
                // Builds the title as a fixed label followed by the deal code.
                mTvOrderTitle.setText("订单号：" + order.getDealcode());
                mTvOrderStatus.setText(order.getStateString());
            }
        }
    }

    class OrderProductViewHolder extends ViewHolder {

        private ImageView mIvProduct;
        private TextView mTvProductTitle;
        private TextView mTvProductSubInfo;
        private RelativeLayout mRlProduct;
        public OrderProductViewHolder(View itemView) {
            super(itemView);
            mIvProduct = itemView.findViewById(R.id.iv_item_order_product_img);
            mTvProductTitle = itemView.findViewById(R.id.tv_item_order_product_title);
            mTvProductSubInfo = itemView.findViewById(R.id.tv_item_order_product_subinfo);
            mRlProduct = itemView.findViewById(R.id.rl_item_product_card);
        }

        public void bindData2View(KWIMOrderModel order) {
            if (order != null) {
                KWIMImageLoadUtils.displayImage(mIvProduct, order.getLogo());
                mTvProductTitle.setText(order.getTitle());
                // Price and quantity are inserted as text, so a price of 12.5 and quantity 2 give
                // "¥12.5 x 2".
                mTvProductSubInfo.setText(String.format("¥%s x %s", order.getPrice(), order.getNumber()));
                // A fresh handler per bind captures this order, so a reused row reports the
                // product it currently shows.
                mRlProduct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickOrderListItemListener != null) {
                            onClickOrderListItemListener.kwOnClick(order);
                        }
                    }
                });
            }

        }
    }
}
