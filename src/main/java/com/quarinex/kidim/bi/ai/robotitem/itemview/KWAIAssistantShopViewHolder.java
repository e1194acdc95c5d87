/*
 * Binds one shop item from an AI assistant message into a card showing the shop icon and name,
 * with the description view always hidden. The constructor inflates the card and caches its views,
 * and kwBindData fills them on each bind. Clicking the card, when the context is an Activity, logs
 * a click event and opens a shop page whose URL depends on the shop's operation flag.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMShopMsgBody;

public class KWAIAssistantShopViewHolder extends KWAIAssistantViewHolder {
    private RelativeLayout mRlShopCard;
    private SquareImageView mSivShopImage;
    private TextView mTvShopName;
    private TextView mTvShopDescription;

    /**
     * Needed as an Activity for click routing; with any other Context, the click does nothing.
     */
    private Context mContext;

    public KWAIAssistantShopViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_shop_card_layout, rootView, false));
        this.mContext = context;
        if(itemView != null){
            mSivShopImage = (SquareImageView) itemView.findViewById(R.id.siv_kidim_assistant_shop_img);
            mTvShopName = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_shop_name);
            mTvShopDescription = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_shop_description);
            mRlShopCard = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_shop_card);
        }
    }

    @Override
    public void kwBindData(Object o, int position) {
        if(o instanceof KWIMShopMsgBody.ShopObj){
            final KWIMShopMsgBody.ShopObj shopObj = (KWIMShopMsgBody.ShopObj) o;
            KWIMImageLoadUtils.displayImage(mSivShopImage, shopObj.getIcon());
            mTvShopName.setText(shopObj.getShopName());
            mRlShopCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext instanceof Activity){
                        // An operation of 1 selects the H5_HZW_SHOP format, filled with the shop
                        // id and then the business id. Any other value selects H5_SHOP with only
                        // the business id. The same choice is built again for the router call
                        // below, so the two expressions must stay in step.
                        KWIMStatistics.kwTrackPageOnClick("200112", shopObj.getOperation() == 1
                                ? String.format(KWAIAssistantConstants.URL.H5_HZW_SHOP, Integer.valueOf(shopObj.getShopId()), Integer.valueOf(shopObj.getBusinessId()))
                                : String.format(KWAIAssistantConstants.URL.H5_SHOP, Integer.valueOf(shopObj.getBusinessId())));
                        KWIMRouter.kwOpenRouter((Activity) mContext, shopObj.getOperation() == 1
                                ? String.format(KWAIAssistantConstants.URL.H5_HZW_SHOP, Integer.valueOf(shopObj.getShopId()), Integer.valueOf(shopObj.getBusinessId()))
                                : String.format(KWAIAssistantConstants.URL.H5_SHOP, Integer.valueOf(shopObj.getBusinessId())));
                    }
                }
            });
            // Hidden on every bind, so the description view never shows whatever text the layout
            // holds.
            mTvShopDescription.setVisibility(View.GONE);
        }
    }
}
