/*
 * Recycler item that renders one article card from KWIMArticleMsgBody.ArticleObj with a cover, an
 * HTML title and summary text; other data types leave the views untouched. Tapping the card first
 * tracks a click with the article page URL, then routes to that same URL built from the H5_ARTICLE
 * template. This happens only when the context is an Activity and the article has an id. Cards
 * after the first get a left margin.
 */
package com.quarinex.kidim.bi.ai.robotitem.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.ai.cons.KWAIAssistantConstants;
import com.quarinex.kidim.bi.ai.robotitem.robotsubmodule.KWIMArticleMsgBody;

public class KWAIAssistantArticleViewHolder extends KWAIAssistantViewHolder {

    private Context mContext;

    private RelativeLayout mRlArticleCard;

    private SquareImageView mSivArticleImage;

    private TextView mTvArticleSubTitle;

    private TypeFaceTextView mTvArticleTitle;

    public KWAIAssistantArticleViewHolder(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.kidim_assistant_article_card_layout, parent, false));
        this.mContext = context;
        if (itemView != null) {
            mSivArticleImage = itemView.findViewById(R.id.siv_kidim_assistant_article_card_img);
            mTvArticleSubTitle = itemView.findViewById(R.id.tv_kidim_assistant_article_card_description);
            mTvArticleTitle = itemView.findViewById(R.id.tv_kidim_assistant_article_card_title);
            mRlArticleCard = itemView.findViewById(R.id.rl_kidim_assistant_article_card);
        }
    }

    @Override
    public void kwBindData(Object data, int position) {

        if (data instanceof KWIMArticleMsgBody.ArticleObj) {
            final KWIMArticleMsgBody.ArticleObj articleObj = (KWIMArticleMsgBody.ArticleObj) data;
            KWIMImageLoadUtils.displayImage(mSivArticleImage, articleObj.getCoverPath());
            // The title is parsed as HTML, so tags in it render as styling rather than literal
            // markup, while the summary below is set as plain text.
            mTvArticleTitle.setText(Html.fromHtml(articleObj.getTitleText()));
            mTvArticleSubTitle.setText(articleObj.getArtContent());
            // The listener captures this bind's article and replaces any listener left by an
            // earlier bind of a recycled holder.
            mRlArticleCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mContext instanceof Activity && !TextUtils.isEmpty(articleObj.getId())) {
                        KWIMStatistics.kwTrackPageOnClick("200113", String.format(KWAIAssistantConstants.URL.H5_ARTICLE, articleObj.getId()));
                        KWIMRouter.kwOpenRouter((Activity) mContext, String.format(KWAIAssistantConstants.URL.H5_ARTICLE, articleObj.getId()));
                    }
                }
            });
            //增加左边界
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mRlArticleCard.getLayoutParams();
            // The cast assumes the card's parent is the RecyclerView. Position 0 gets 0 and later
            // positions get 20, reassigned on every bind so recycled holders drop earlier margins.
            if (layoutParams != null) {
                layoutParams.leftMargin = (position > 0 ? 20 : 0);
                mRlArticleCard.setLayoutParams(layoutParams);
            }
        }
    }
}
