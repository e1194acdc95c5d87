package com.quarinex.template.view;

import android.widget.ImageView;

import com.quarinex.template.model.CmsModel;

/** What a CMS page host does for its views: open links, load images, report clicks. */
public interface CmsViewListener {
    void onCmsViewClickListener(CmsModel model, String link, boolean needIntercept);

    /** failVisibility is the image view's visibility when the image cannot be shown. */
    void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType sizeType, int failVisibility);

    void onCmsReportEvent(Object data, int position, String title, String action);
}
