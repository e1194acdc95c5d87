/*
 * Shows a white row with a title flanked by the same icon on both sides, bound from a
 * CmsModel10010. The click handler is set once in init and reads the dataEntity field stored by
 * setData. A tap therefore only acts after a model with a non-empty link has been bound. Icons are
 * requested through the CmsViewListener, which should be set before setData.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10010;

/**
 * {"viewCode":"10010", "data":{
 "title":"我的订单",
 "link":"http://www.example.com",         可为空
 // 图标，左右两侧显示
 "icon": "http://www.example.com/icon.jpg"
 }}
 */

public class CmsView10010 extends RelativeLayout implements CmsView {
    CmsViewListener cmsViewListener;
    private ImageView imgLeft;
    private TextView tvTitle;
    private ImageView imgRight;

    public CmsView10010(Context context) {
        this(context, null);
    }

    public CmsView10010(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10010(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bbs_cms_10010, this);
        imgLeft = (ImageView) view.findViewById(R.id.img_left);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        imgRight = (ImageView) view.findViewById(R.id.img_right);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the stored link as a click, then sends a report with index 0, the title
                // and event type "0"; nothing happens without a link or a listener.
                if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getLink())) {
                    if (cmsViewListener != null) {
                        cmsViewListener.onCmsViewClickListener(CmsView10010.this.cmsModel, dataEntity.getLink(), false);
                        cmsViewListener.onCmsReportEvent(dataEntity, 0, dataEntity.getTitle(), "0");
                    }
                }
            }
        });
    }


    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10010)) {
            return;
        }
        this.cmsModel = cmsModel;
        CmsModel10010.DataEntity data = ((CmsModel10010) cmsModel).getData();
        if (data == null) {
            return;
        }

        // An empty colour leaves the title colour unchanged; a malformed one throws inside
        // Color.parseColor and is ignored.
        if (!TextUtils.isEmpty(data.getTitleColor())) {
            try {
                tvTitle.setTextColor(Color.parseColor(data.getTitleColor()));
            } catch (Exception e) {
            }
        }

        tvTitle.setText(data.getTitle());

        String iconUrl = data.getIcon();
        // Both sides always share one visibility: an empty icon URL hides both, and a non-empty
        // one shows both.
        if (TextUtils.isEmpty(iconUrl)) {
            imgLeft.setVisibility(GONE);
            imgRight.setVisibility(GONE);
            // The listener is still asked to display the empty URL, with GONE as the last
            // argument, the same value just applied to the views.
            if (cmsViewListener != null) {
                cmsViewListener.onCmsViewDisplayImage(imgLeft, iconUrl, ImageSizeType.SMALL, GONE);
                cmsViewListener.onCmsViewDisplayImage(imgRight, iconUrl, ImageSizeType.SMALL, GONE);
            }
        } else {
            imgLeft.setVisibility(VISIBLE);
            imgRight.setVisibility(VISIBLE);
            if (cmsViewListener != null) {
                // Both image views get the same URL, so the left and right icons are identical.
                cmsViewListener.onCmsViewDisplayImage(imgLeft, iconUrl, ImageSizeType.SMALL, VISIBLE);
                cmsViewListener.onCmsViewDisplayImage(imgRight, iconUrl, ImageSizeType.SMALL, VISIBLE);
            }
        }
        // Saved last, so the click handler sees the entity whose title and icons are now shown.
        this.dataEntity = data;

    }

    CmsModel cmsModel;
    private CmsModel10010.DataEntity dataEntity;
}
