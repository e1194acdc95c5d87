/*
 * Recycler item that shows one ask-expert entry as an image card from
 * KWIMAskExpertMsgBody.AskExpertObj. Tapping it records a click and routes straight to the entry's
 * resource link. This happens only when the context is an Activity and the link is non-empty.
 * Items after the first get a left margin on the card's RelativeLayout parameters.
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
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMAskExpertMsgBody;

public class KWAIAssistantAskExpertViewHolder extends KWAIAssistantViewHolder {

    private Context mContext;

    private RelativeLayout mRlImageCard;

    private SquareImageView mSivImage;

    public KWAIAssistantAskExpertViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_ask_expert_card_layout, parent, false));
        // Kept for the click handler, which routes only from an Activity context.
        this.mContext = context;
        if (itemView != null) {
            mRlImageCard = itemView.findViewById(R.id.rl_kidim_assistant_ask_expert_img_card);
            mSivImage = itemView.findViewById(R.id.siv_kidim_assistant_ask_expert_image_img);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        if (data instanceof KWIMAskExpertMsgBody.AskExpertObj) {
            final KWIMAskExpertMsgBody.AskExpertObj askExpertObj = (KWIMAskExpertMsgBody.AskExpertObj) data;
            KWIMImageLoadUtils.displayImage(mSivImage, askExpertObj.getImageUrl());
            mRlImageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The resource link is the route target as given, whereas the article and
                    // activity cards build a URL from an id.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(askExpertObj.getResourceLink())) {
                        KWIMStatistics.kwTrackPageOnClick("200106", "问专家");
                        KWIMRouter.kwOpenRouter((Activity) mContext, askExpertObj.getResourceLink());
                    }
                }
            });
            // Only positions above 0 change the margin, setting it to 10, so the item at position
            // 0 keeps whatever margin its params already hold.
            if (position > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlImageCard.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = (position > 0 ? 10 : 0);
                    mRlImageCard.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
