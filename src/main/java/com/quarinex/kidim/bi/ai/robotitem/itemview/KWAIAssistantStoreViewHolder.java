/*
 * Binds one store item from an AI assistant message into a card with photo, name, address,
 * distance and a row of facility tags. The constructor inflates the card and caches its views.
 * kwBindData sets the text and image, wires the click and rebuilds the tag row from the store's
 * facility list. Clicking, when the context is an Activity, logs a click event and opens the
 * APP_STORE route for the store code.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMStoreMsgBody;
import com.quarinex.kidim.bi.ai.view.KWIMTagView;

import java.util.List;

/**
 * 门店卡片
 */

public class KWAIAssistantStoreViewHolder extends KWAIAssistantViewHolder {
    private RelativeLayout mRlStoreCard;
    private SquareImageView mSivStoreImage;
    private TextView mTvStoreName;
    private TextView mTvStoreDescription;
    private TextView mTvStoreDistence;
    private LinearLayout mLlTags;  // 门店标签外层布局

    private Context mContext;

    public KWAIAssistantStoreViewHolder(Context context, ViewGroup rootView) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_store_card_layout, rootView, false));
        this.mContext = context;
        if(itemView != null){
            mSivStoreImage = (SquareImageView) itemView.findViewById(R.id.siv_kidim_assistant_store_img);
            mTvStoreName = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_store_name);
            mTvStoreDescription = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_store_description);
            mTvStoreDistence = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_store_distance);
            mLlTags = (LinearLayout) itemView.findViewById(R.id.ll_kidim_assistant_store_tags);
            mRlStoreCard = (RelativeLayout) itemView.findViewById(R.id.rl_kidim_assistant_store_card);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {
        if(data instanceof KWIMStoreMsgBody.StoreBean) {
            final KWIMStoreMsgBody.StoreBean storeBean = (KWIMStoreMsgBody.StoreBean) data;

            mTvStoreName.setText(storeBean.getStoreName());
            // Shows the distance exactly as String.valueOf renders it; no unit is added here.
            mTvStoreDistence.setText(String.valueOf(storeBean.getDistance()));
            mTvStoreDescription.setText(storeBean.getAddress());

            KWIMImageLoadUtils.displayImage(mSivStoreImage, storeBean.getPhoto());
            mRlStoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext instanceof Activity){
                        // The route is the APP_STORE format filled with the store code as an
                        // Integer, and the same string is built once for tracking and once for
                        // opening.
                        KWIMStatistics.kwTrackPageOnClick("200107",
                                String.format(KWAIAssistantConstants.URL.APP_STORE, Integer.valueOf(storeBean.getStoreCode())));
                        KWIMRouter.kwOpenRouter((Activity) mContext,
                                String.format(KWAIAssistantConstants.URL.APP_STORE, Integer.valueOf(storeBean.getStoreCode())));
                    }
                }
            });
            List<KWIMStoreMsgBody.StoreFacilityObj> list = storeBean.getFacilitys();
            // The old tags are removed first, so a recycled holder never shows another store's tags.
            mLlTags.removeAllViews();
            if (list != null && !list.isEmpty()) {
                // Only list indices 0 to 3 can produce a tag, and a null entry is skipped without
                // freeing its slot. So a list of six facilities with index 1 null yields tags for
                // indices 0, 2 and 3 only.
                for (int i = 0; i < list.size(); i++) {
                    KWIMStoreMsgBody.StoreFacilityObj facilityObj = list.get(i);
                    if (facilityObj != null && i < 4) {
                        // Each tag is a new view with text size 10 in the kidim_999999 color, and
                        // its icon is loaded with 32 and 32 as the size arguments.
                        KWIMTagView tagView = new KWIMTagView(mContext);
                        tagView.kwShowTagStatus();
                        tagView.getmTvTagName().setTextSize(10);
                        tagView.getmTvTagName().setTextColor(mContext.getResources().getColor(R.color.kidim_999999));
                        tagView.setmTagName(facilityObj.getTitle());
                        KWIMImageLoadUtils.glideDisplayImage(tagView.getmIvTagStatus(), facilityObj.getImage(), 32, 32);
                        // indexOf returns the first equal entry, so every tag except one equal to
                        // the list's first element gets a left margin of 20 to space it from the
                        // tag before. When index 0 is null, the first tag shown still gets that
                        // margin.
                        if (list.indexOf(facilityObj) > 0) {
                            tagView.setmMarginLeft(20);
                        }
                        mLlTags.addView(tagView);
                    }
                }
            }
        }
    }
}
