/*
 * Renders a single image card for a parent-child radio item and opens its resource link on tap.
 * kwBindData loads the image from a ParentChildRadioObj and registers a click listener that tracks
 * the tap and routes to the link. It also adds a left margin to cards after the first.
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
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMParentChildRadioMsgBody;

public class KWAIAssistantParentChildRadioViewHolder extends KWAIAssistantViewHolder {

    /**
     * Checked at click time, because routing needs an Activity.
     */
    private Context mContext;
    private RelativeLayout mRlImageCard;
    private SquareImageView mSivImage;

    public KWAIAssistantParentChildRadioViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_parentchildradio_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mRlImageCard = itemView.findViewById(R.id.rl_kidim_assistant_parentchildradio_img_card);
            mSivImage = itemView.findViewById(R.id.siv_kidim_assistant_parentchildradio_image_img);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        // Any other data type is ignored.
        if (data instanceof KWIMParentChildRadioMsgBody.ParentChildRadioObj) {
            KWIMParentChildRadioMsgBody.ParentChildRadioObj parentChildRadioObj = (KWIMParentChildRadioMsgBody.ParentChildRadioObj) data;

            KWIMImageLoadUtils.displayImage(mSivImage, parentChildRadioObj.getImageUrl());

            mRlImageCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mContext instanceof Activity) {
                        // A null or empty link makes the tap do nothing. The tracking event, with
                        // its fixed label, fires only when a route is actually opened.
                        if (!TextUtils.isEmpty(parentChildRadioObj.getResourceLink())) {
                            KWIMStatistics.kwTrackPageOnClick("200106","亲子电台");
                            KWIMRouter.kwOpenRouter((Activity) mContext, parentChildRadioObj.getResourceLink());
                        }
                    }
                }
            });

            // This card uses RelativeLayout params, so its parent must be a RelativeLayout or the
            // cast throws. The gap is 10 pixels and is written only for positions after the first.
            if (position > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlImageCard.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = 10;
                    mRlImageCard.setLayoutParams(layoutParams);
                }
            }
        }
    }
}
