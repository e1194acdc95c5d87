/*
 * Binds one service item from an AI assistant message into a card with image, name, staff count,
 * order count and a formatted price range. The constructor inflates the card layout and caches its
 * views, and kwBindData refills them on every bind. A click logs a click event and then opens the
 * service's H5 page through the router, but only when the holder was built with an Activity
 * context and the item has a SKU id.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.util.StringUtils;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMServiceMsgBody;

public class KWAIAssistantServiceViewHolder extends KWAIAssistantViewHolder {
    private RelativeLayout mRlServiceCard;
    private SquareImageView mSivServiceImage;
    private TextView mTvServiceName;
    private TextView mTvServiceStaffNumber; // 服务人员数
    private TextView mTvServicePrice;
    private TextView mTvServiceNumber; // 总记录数

    /**
     * Kept for the click handler, which needs an Activity to open a route; with any other Context,
     * clicks do nothing.
     */
    private Context mContext;

    public KWAIAssistantServiceViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_service_card_layout, rootView, false));
        this.mContext = context;
        if(itemView != null){
            mSivServiceImage = (SquareImageView) itemView.findViewById(R.id.siv_kidim_assistant_service_img);
            mTvServiceName = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_service_name);
            mTvServiceStaffNumber = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_service_staff_number);
            mTvServicePrice = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_service_price);
            mTvServiceNumber = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_service_all_number);
            mRlServiceCard = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_service_card);
        }
    }

    @Override
    public void kwBindData(Object o, final int position) {
        // Items of any other type leave the views untouched, so a recycled holder keeps its
        // previous content.
        if(o instanceof KWIMServiceMsgBody.ServiceObj){
            final KWIMServiceMsgBody.ServiceObj serviceObj = (KWIMServiceMsgBody.ServiceObj) o;
            KWIMImageLoadUtils.displayImage(mSivServiceImage, serviceObj.getPicUrl());
            mTvServiceName.setText(serviceObj.getSkuName());
            mTvServiceStaffNumber.setText(String.format("服务人员：%s人", serviceObj.getOpenNum()));
            mTvServiceNumber.setText(String.format("历史服务：%s次", serviceObj.getOrderNum()));

            // priceSpan is either one integer or two comma-separated integers. Each one goes
            // through StringUtils.getUnitYuan, and a tilde follows the first. So "100,200" becomes
            // getUnitYuan(100) + "~" + getUnitYuan(200), "100" becomes getUnitYuan(100), and an
            // empty or null span shows "0".
            StringBuilder builder = new StringBuilder();
            try {
                if (!TextUtils.isEmpty(serviceObj.getPriceSpan())) {
                    if (serviceObj.getPriceSpan().contains(",")) {
                        String[] prices = serviceObj.getPriceSpan().split(",");
                        for (int i = 0; i < prices.length; i++) {
                            builder.append(StringUtils.getUnitYuan(Integer.valueOf(prices[i])));
                            if (i == 0) {
                                builder.append("~");
                            }
                        }
                    } else {
                        builder.append(StringUtils.getUnitYuan(Integer.valueOf(serviceObj.getPriceSpan())));
                    }
                } else {
                    builder.append("0");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mTvServicePrice.setText(builder.toString());

            mRlServiceCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity && !TextUtils.isEmpty(serviceObj.getSkuId())) {
                        // The same URL, the H5_SERVICE format filled with the SKU id, is first
                        // sent as the tracking value and then opened.
                        KWIMStatistics.kwTrackPageOnClick("200116", String.format(KWAIAssistantConstants.URL.H5_SERVICE, serviceObj.getSkuId()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_SERVICE, serviceObj.getSkuId()));
                    }
                }
            });

            // The cast expects the card to be laid out directly by the RecyclerView. Setting 0 for
            // the first item, not only 20 for later ones, clears a margin left from an earlier
            // bind when a holder is rebound to position 0.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlServiceCard.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin =  (position > 0)? 20 : 0;
                mRlServiceCard.setLayoutParams(layoutParams);
            }
        }
    }
}
