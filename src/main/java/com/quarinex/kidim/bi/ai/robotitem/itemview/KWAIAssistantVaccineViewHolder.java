/*
 * Binds one vaccine image item from an AI assistant message into a card that shows only the image.
 * The constructor inflates the card and caches its two views. kwBindData loads the image and sets
 * a click handler. When the context is an Activity and the item has a resource link, the handler
 * logs a click event and opens that link through the router.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMVaccineMsgBody;

/**
 * 疫苗图片消息模版
 */

public class KWAIAssistantVaccineViewHolder extends KWAIAssistantViewHolder {
    private SquareImageView mSivImage;
    private RelativeLayout mRlImageCard;

    private Context mContext;

    public KWAIAssistantVaccineViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_vaccine_card_layout, rootView, false));
        this.mContext = context;
        if(itemView != null){
            mRlImageCard = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_vaccine_img_card);
            mSivImage = (SquareImageView) itemView.findViewById(R.id.siv_kidim_assistant_vaccine_image_img);
        }
    }

    @Override
    public void kwBindData(Object o, int position) {
        if(o instanceof KWIMVaccineMsgBody.VaccineObj){
            final KWIMVaccineMsgBody.VaccineObj vaccineObj = (KWIMVaccineMsgBody.VaccineObj) o;
            KWIMImageLoadUtils.displayImage(mSivImage, vaccineObj.getImageUrl());
            mRlImageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext instanceof Activity && !TextUtils.isEmpty(vaccineObj.getResourceLink())){
                        // The tracking call passes a fixed label, 打疫苗 ("get vaccinated"), rather
                        // than the link being opened.
                        KWIMStatistics.kwTrackPageOnClick("200106","打疫苗");
                        KWIMRouter.kwOpenRouter((Activity) mContext, vaccineObj.getResourceLink());
                    }
                }
            });
            // Cards after the first get a left margin of 10, and the first item's params are not
            // touched. The cast expects the card's parent to be a RelativeLayout.
            if(position > 0){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlImageCard.getLayoutParams();
                if(params != null){
                    params.leftMargin = 10;
                    mRlImageCard.setLayoutParams(params);
                }
            }
        }
    }
}
