/*
 * Renders one article card from a CmsModel10007: a cover image, a title, a channel name with an
 * optional icon, and an optional read count. The model-level setData takes only the first article
 * in its list and hands it to the article-level setData. That method binds the text, requests the
 * images through the CmsViewListener and installs a click handler. A tap goes through
 * onArticleClick, which reports the article URL and id with event type "2".
 */
package com.quarinex.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10007;

/**
 *  读阅数、频道图标可为空，为空不显示
 */

public class CmsView10007 extends RelativeLayout implements CmsView {
    CmsViewListener cmsViewListener;
    public RelativeLayout mRlArticle;

    public ImageView mImgIcon;
    public TypeFaceTextView mTvDesc;
    public ImageView mImgChannelIcon;
    public TypeFaceTextView mTvChannel;
    public TypeFaceTextView mTvReadCount;

    public CmsView10007(Context context) {
        this(context, null);
    }

    public CmsView10007(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10007(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    protected void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bbs_cms_10007, this);
        mRlArticle = (RelativeLayout) view.findViewById(R.id.rl_article);
        mImgIcon = (ImageView) view.findViewById(R.id.img_icon);
        mTvDesc = (TypeFaceTextView) view.findViewById(R.id.tv_desc);
        mImgChannelIcon = (ImageView) view.findViewById(R.id.img_channel_icon);
        mTvChannel = (TypeFaceTextView) view.findViewById(R.id.tv_channel);
        mTvReadCount = (TypeFaceTextView) view.findViewById(R.id.tv_read_count);
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10007)) {
            return;
        }

        this.cmsModel = cmsModel;
        CmsModel10007 ultimate = (CmsModel10007) cmsModel;
        // An empty or null article list leaves the card showing whatever it showed before.
        if (ultimate.getData() != null && ultimate.getData().size() > 0) {
            setData(ultimate.getData().get(0));
        }
    }

    /**
     * This overload is public, so it can be called on its own. The click still reads the cmsModel
     * field, which only the model-level setData sets, so used alone it reports the model bound
     * last, or null.
     */
    public void setData(CmsModel10007.CmsArticleInfo mCmsArticleInfo) {
        String iconPath;
        String channelName;
        CmsModel10007.CmsArticleInfo.ArticleColumn column_info = mCmsArticleInfo.getColumn_info();
        // Channel name and icon come from column_info when it is present, otherwise from the flat
        // column_name and column_icon fields. There is no per-field fallback, so a column_info
        // without an image shows no channel icon even if column_icon is set.
        if (column_info != null) {
            channelName = column_info.getName();
            iconPath = column_info.getImage();
        } else {
            channelName = mCmsArticleInfo.getColumn_name();
            iconPath = mCmsArticleInfo.getColumn_icon();
        }

        final String desc = mCmsArticleInfo.getTitle_text();
        String readCount = mCmsArticleInfo.getRead_num();
        String imgPath = mCmsArticleInfo.getCover_path();
        final String url = mCmsArticleInfo.getArt_url();
        final String id = mCmsArticleInfo.getArt_id();
        mRlArticle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onArticleClick(url, id);
            }
        });

        mTvChannel.setText(channelName);
        // The channel icon's visibility follows its URL: empty hides it and non-empty shows it.
        // The image itself is only requested when a listener is set.
        if (!TextUtils.isEmpty(iconPath)) {
            mImgChannelIcon.setVisibility(VISIBLE);
            if (cmsViewListener != null) {
                int defaultResId = 0;
                cmsViewListener.onCmsViewDisplayImage(mImgChannelIcon, iconPath, ImageSizeType.SMALL, defaultResId);
            }
        } else {
            mImgChannelIcon.setVisibility(GONE);
        }
        mTvDesc.setText(desc);
        // An empty read count hides the text, as the class comment states; a non-empty one is
        // shown as given, with no formatting.
        if (!TextUtils.isEmpty(readCount)) {
            mTvReadCount.setVisibility(VISIBLE);
            mTvReadCount.setText(readCount);
        } else {
            mTvReadCount.setVisibility(GONE);
        }
        if (cmsViewListener != null) {
            // The cover is requested with ImageSizeType.MIDDLE even when imgPath is empty.
            cmsViewListener.onCmsViewDisplayImage(mImgIcon, imgPath, ImageSizeType.MIDDLE, 0);
        }
    }

    private void onArticleClick(String url, String id) {
        if (cmsViewListener != null) {
            cmsViewListener.onCmsViewClickListener(cmsModel, url, false);
            // Unlike the other views here, the report passes the URL string as its first argument
            // and the article id as its third, rather than a model object and a title.
            cmsViewListener.onCmsReportEvent(url, 0, id, "2");
        }
    }

    CmsModel cmsModel;

}
