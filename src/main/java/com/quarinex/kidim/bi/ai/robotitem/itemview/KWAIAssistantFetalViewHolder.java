/*
 * Binds one fetal-movement image card. It loads the image URL into the square image and, on tap,
 * logs code 200106 and opens the entry's resource link. The tap does nothing unless the context is
 * an Activity and the link is non-empty.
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
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMFetalMsgBody;

public class KWAIAssistantFetalViewHolder extends KWAIAssistantViewHolder {

    private RelativeLayout mRlImageCard;
    private SquareImageView mSivImage;

    private Context mContext;

    public KWAIAssistantFetalViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_fetal_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mRlImageCard = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_fetal_img_card);
            mSivImage = (SquareImageView) itemView.findViewById(R.id.siv_kidim_assistant_fetal_image_img);
        }
    }

    @Override
    public void kwBindData(Object object, int position) {
        // Objects that are not a FetalObj leave the card as it was last bound.
        if (object instanceof KWIMFetalMsgBody.FetalObj) {
            final KWIMFetalMsgBody.FetalObj fetalObj = (KWIMFetalMsgBody.FetalObj) object;
            KWIMImageLoadUtils.displayImage(mSivImage, fetalObj.getImageUrl());
            // 链接
            mRlImageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both conditions are checked at tap time, so an entry without a link shows
                    // its image but doesn't respond to taps.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(fetalObj.getResourceLink())) {
                        KWIMStatistics.kwTrackPageOnClick("200106", "数胎动");
                        KWIMRouter.kwOpenRouter((Activity) mContext, fetalObj.getResourceLink());
                    }
                }
            });
            // Items after the first get a 10-pixel left margin to space the cards apart. Position
            // 0 leaves the layout's own margin as it is.
            if (position > 0) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRlImageCard.getLayoutParams();
                if (params != null) {
                    params.leftMargin = 10;
                    mRlImageCard.setLayoutParams(params);
                }
            }
        }
    }

}
