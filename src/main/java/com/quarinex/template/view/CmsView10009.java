/*
 * Shows a single white row with a title and an optional right arrow, bound from a CmsModel10009.
 * The click listener is installed once in init and reads the dataEntity field. setData therefore
 * only updates the text, colour and arrow and stores the entity. A tap does nothing until a model
 * with a non-empty link is bound.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10009;

/**
 * 入参：
 *  {"viewCode":"10009", "data":{
 "title":"我的订单",
 "rightIcon":"1" //1:展示箭头  其他：不展示
 "titleColor":"#222222"    可为空
 "link":"http://www.example.com",         可为空
 }}
 */

public class CmsView10009 extends RelativeLayout implements CmsView {
    CmsViewListener cmsViewListener;
    private TextView tvTitle;
    private ImageView imgArrow;

    public CmsView10009(Context context) {
        this(context, null);
    }

    public CmsView10009(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10009(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        // The row height is fixed here at 45dp through this view's own layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 45)));
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bbs_cms_10009, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        imgArrow = (ImageView) view.findViewById(R.id.img_arrow);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored when no entity is stored yet, when its link is empty, or when
                // no listener has been set.
                if (dataEntity != null && !TextUtils.isEmpty(dataEntity.getLink())) {
                    if (cmsViewListener != null) {
                        cmsViewListener.onCmsViewClickListener(CmsView10009.this.cmsModel, dataEntity.getLink(), false);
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
        if (!(cmsModel instanceof CmsModel10009)) {
            return;
        }
        this.cmsModel = cmsModel;
        CmsModel10009.DataEntity data = ((CmsModel10009) cmsModel).getData();
        if (data == null) {
            return;
        }

        // A malformed colour string makes Color.parseColor throw; the catch ignores it and the
        // title keeps its current colour.
        if (!TextUtils.isEmpty(data.getTitleColor())) {
            try {
                tvTitle.setTextColor(Color.parseColor(data.getTitleColor()));
            } catch (Exception e) {
            }
        }

        tvTitle.setText(data.getTitle());
        // Only "1" shows the arrow, matching the class comment; null or any other value hides it.
        imgArrow.setVisibility("1".equals(data.getRightIcon()) ? View.VISIBLE : View.GONE);
        // Stored after the views are updated; the click listener from init reads this field.
        this.dataEntity = data;

    }

    CmsModel cmsModel;
    private CmsModel10009.DataEntity dataEntity;
}
