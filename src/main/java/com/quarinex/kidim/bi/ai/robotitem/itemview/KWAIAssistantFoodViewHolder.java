/*
 * Binds one food entry to a card showing a name, description, image and up to four tags. Base info
 * fills the text, the image and the click handler. On tap, the handler re-reads the base info and,
 * if the link is non-empty and the context is an Activity, logs code 200115 with the link and
 * opens it. After the tag row is cleared, each tag becomes a new KWIMTagView with an optional age
 * label, an optional status icon and a name, and is appended to the row.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.imageloader.ImageLoaderUtil;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMEatMsgBody;
import com.quarinex.kidim.bi.ai.view.KWIMTagView;

import java.util.List;

public class KWAIAssistantFoodViewHolder extends KWAIAssistantViewHolder {

    private RelativeLayout mRlFoodCard;
    private ImageView mIvFoodImg;
    private TextView mTvFoodName;
    private TextView mTvFoodIntroduction;
    private LinearLayout mLlTags;

    private Context mContext;

    public KWAIAssistantFoodViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_food_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mTvFoodName = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_food_name);
            mTvFoodIntroduction = (TextView) itemView.findViewById(R.id.tv_kidim_assistant_food_introduction);
            mIvFoodImg = (ImageView) itemView.findViewById(R.id.siv_kidim_assistant_food_img);
            mLlTags = (LinearLayout) itemView.findViewById(R.id.ll_kidim_assistant_food_tags);
            mRlFoodCard = itemView.findViewById(R.id.rl_kidim_assistant_food_card);
        }
    }

    @Override
    public void kwBindData(Object object, int position) {
        if (object instanceof KWIMEatMsgBody.EatDataTagAndBaseInfo) {
            final KWIMEatMsgBody.EatDataTagAndBaseInfo eatDataTagAndBaseInfo = (KWIMEatMsgBody.EatDataTagAndBaseInfo) object;
            KWIMEatMsgBody.BaseInfoObj baseInfoObj = eatDataTagAndBaseInfo.getBaseInfo();
            if (baseInfoObj != null) {
                mTvFoodName.setText(baseInfoObj.getName());
                mTvFoodIntroduction.setText(baseInfoObj.getDesc());
                ImageLoaderUtil.glideDisplayImage(mContext, baseInfoObj.getImg(), mIvFoodImg, 0);
                mRlFoodCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Base info is fetched again at tap time rather than captured, and is
                        // checked for null and an empty link before routing.
                        if (mContext instanceof Activity && eatDataTagAndBaseInfo.getBaseInfo() != null && !TextUtils.isEmpty(eatDataTagAndBaseInfo.getBaseInfo().getLink())) {
                            KWIMStatistics.kwTrackPageOnClick("200115", eatDataTagAndBaseInfo.getBaseInfo().getLink());
                            KWIMRouter.kwOpenRouter((Activity) mContext, eatDataTagAndBaseInfo.getBaseInfo().getLink());
                        }
                    }
                });
            }
            List<KWIMEatMsgBody.TagObj> items = eatDataTagAndBaseInfo.getTags();
            // The old tags are removed first, so a recycled holder never shows another food's tags.
            mLlTags.removeAllViews();
            if (items != null && !items.isEmpty()) {
                // The loop walks the whole list, but only indexes 0 to 3 produce views. A null tag
                // is skipped yet still uses one of those four slots, so tags [A, null, B, C, D]
                // show A, B and C.
                for (int i = 0; i < items.size(); i++) {
                    KWIMEatMsgBody.TagObj tag = items.get(i);
                    // 最多只有4个
                    if (tag != null && i < 4) {
                        KWIMTagView tagView = new KWIMTagView(mContext);
                        // 年龄
                        if (!TextUtils.isEmpty(tag.getText())) {
                            tagView.kwShowAgeStatus();
                            // Age text gets a trailing plus, so "3" shows as "3+".
                            tagView.setmAge(String.format("%s+", tag.getText()));
                        }
                        // 状态
                        if (!TextUtils.isEmpty(tag.getStatus())) {
                            // 显示状态图标
                            tagView.kwShowTagStatus();
                            // Status values "0", "1" and "2" pick the reject, attention and can
                            // icons. Any other non-empty value shows the status slot but sets no
                            // icon here.
                            switch (tag.getStatus()) {
                                case "0":
                                    tagView.setmImgStatus(R.drawable.im_icon_reject);
                                    break;
                                case "1":
                                    tagView.setmImgStatus(R.drawable.im_icon_attention);
                                    break;
                                case "2":
                                    tagView.setmImgStatus(R.drawable.im_icon_can);
                                    break;
                            }
                        }
                        // tagName
                        tagView.getmTvTagName().setTextSize(14);
                        tagView.getmTvTagName().setTextColor(mContext.getResources().getColor(R.color.kidim_121212));
                        tagView.setmTagName(tag.getName());
                        // indexOf returns the first equal entry, so with distinct tags it matches
                        // the loop index and every tag after the list's first gets a left margin
                        // of 20. If index 0 is null, the first tag shown still gets that margin.
                        if (items.indexOf(tag) > 0) {
                            tagView.setmMarginLeft(20);
                        }
                        mLlTags.addView(tagView);
                    }

                }
            }
        }
    }

}
