/*
 * Renders one rental-offer card and routes a tap to a rental page whose address depends on how
 * many stores offer the item. kwBindData fills the image, title, age and price from a LeaseObj,
 * shows a store-count line when store codes exist, and registers a click listener. A single store
 * code leads to one page template with that code. Several codes are joined with commas into a
 * store-selection template instead. The same formatted address is sent with the click-tracking
 * event and then opened through the router.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMLeaseMsgBody;

public class KWAIAssistantLeaseViewHolder extends KWAIAssistantViewHolder {

    /**
     * Checked at click time, because routing needs an Activity.
     */
    private Context mContext;
    private SquareImageView mSivLeaseImage;
    private TextView mTvLeaseTitle;
    private TextView mTvLeasePrice;
    private TextView mTvLeaseAge;
    private RelativeLayout mRlLeaseCard;
    private TextView mTvLeaseNumber;

    public KWAIAssistantLeaseViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_lease_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mSivLeaseImage = itemView.findViewById(R.id.siv_kidim_assistant_lease_img);
            mTvLeaseTitle = itemView.findViewById(R.id.tv_kidim_assistant_lease_title);
            mTvLeasePrice = itemView.findViewById(R.id.tv_kidim_assistant_lease_price);
            mTvLeaseAge = itemView.findViewById(R.id.tv_kidim_assistant_lease_age);
            mRlLeaseCard = itemView.findViewById(R.id.rl_kidim_assistant_lease_card);
            mTvLeaseNumber = itemView.findViewById(R.id.tv_kidim_assistant_lease_offer_service_number);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Any other data type is ignored.
        if (data instanceof KWIMLeaseMsgBody.LeaseObj) {
            KWIMLeaseMsgBody.LeaseObj leaseObj = (KWIMLeaseMsgBody.LeaseObj) data;
            KWIMImageLoadUtils.displayImage(mSivLeaseImage, leaseObj.getPicUrl());
            mTvLeaseTitle.setText(leaseObj.getSkuName());
            mTvLeaseAge.setText(leaseObj.getAge());
            mTvLeasePrice.setText(leaseObj.getLendPrice());

            // With no store codes the count line is hidden. With three codes, for example, it is
            // shown with 3 filled into the "%s" slot of the template.
            if (leaseObj.getStoreCodes() == null || leaseObj.getStoreCodes().isEmpty()) {
                mTvLeaseNumber.setVisibility(View.GONE);
            } else {
                mTvLeaseNumber.setVisibility(View.VISIBLE);
                mTvLeaseNumber.setText(String.format("有%s家可提供租赁", leaseObj.getStoreCodes().size()));
            }

            mRlLeaseCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an Activity or without store codes, the tap does nothing.
                    if (mContext instanceof Activity) {
                        if (leaseObj.getStoreCodes() != null && !leaseObj.getStoreCodes().isEmpty()) {
                            // One store goes straight to that store's lease page. The template is
                            // formatted with the SKU id, the store code and the ERP code, in that
                            // order.
                            if (leaseObj.getStoreCodes().size() == 1) {
                                KWIMStatistics.kwTrackPageOnClick("200111", String.format(KWAIAssistantConstants.URL.H5_LEASE, leaseObj.getSkuId(), leaseObj.getStoreCodes().get(0), leaseObj.getErpCode()));
                                KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_LEASE, leaseObj.getSkuId(), leaseObj.getStoreCodes().get(0), leaseObj.getErpCode()));
                            } else {
                                // Builds a comma-separated list with no trailing comma, e.g.
                                // ["A1","B2","C3"] gives "A1,B2,C3". In this template the joined
                                // list comes first, before the SKU id and the ERP code.
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < leaseObj.getStoreCodes().size(); i++) {
                                    sb.append(leaseObj.getStoreCodes().get(i));
                                    if (i != leaseObj.getStoreCodes().size() - 1) {
                                        sb.append(",");
                                    }
                                }
                                KWIMStatistics.kwTrackPageOnClick("200111", String.format(KWAIAssistantConstants.URL.H5_LEASE_SELECT_STORE, sb.toString(), leaseObj.getSkuId(), leaseObj.getErpCode()));
                                KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_LEASE_SELECT_STORE, sb.toString(), leaseObj.getSkuId(), leaseObj.getErpCode()));
                            }
                        }
                    }
                }
            });

            // The cast needs RecyclerView layout params. The first card gets margin 0 and every
            // later one gets 20 pixels, written on each bind.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlLeaseCard.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = position > 0 ? 20 : 0;
                mRlLeaseCard.setLayoutParams(layoutParams);
            }
        }
    }
}
