/*
 * Shows a CmsModel10001 as an image banner. The banner height is the screen width times the
 * model's rate, and the indicator position comes from the model. setData caches the model and the
 * last applied height. Item clicks are forwarded to the listener together with the cached model.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.view.banner.BannerLayout;
import com.quarinex.component.view.banner.CircleIndicator;
import com.quarinex.component.view.banner.OnItemClickListener;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsImageLink;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10001;

/**
 * Banner的样式
 */
public class CmsView10001 extends BannerLayout implements CmsView, OnItemClickListener<CmsImageLink> {

    /**
     * Stored only after the type check passes, and read when an item is clicked.
     */
    CmsModel cmsModel;
    CmsViewListener cmsViewListener;
    private float height;

    public CmsView10001(Context context) {
        this(context, null, 0);
    }

    public CmsView10001(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10001(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default params are full width and wrap content; a parent may replace them.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        // A model of the wrong type or with no data clears the banner instead of keeping the old
        // images.
        if (!(cmsModel instanceof CmsModel10001)) {
            removeAllViews();
            return;
        }
        this.cmsModel = cmsModel;
        CmsModel10001.DataEntity dataEntity = ((CmsModel10001) cmsModel).getData();
        if (dataEntity == null) {
            removeAllViews();
            return;
        }
        // The height is the screen width times the rate, e.g. 1080 * 0.4 = 432. setContentHeight
        // runs only when this differs from the last applied value.
        float contentHeight = CmsUtil.getScreenWidth(getContext()) * dataEntity.getRate();
        if (this.height != contentHeight) {
            this.setContentHeight((int) contentHeight);
            this.height = contentHeight;
        }
        CircleIndicator.Gravity gravity = getGravity(dataEntity.getIndicator());
        setIndicatorLayoutGravity(gravity);
        setBannerList(dataEntity.getInfo(), this); // 加载图片数据
    }

    /**
     * The indicator string is an index into CircleIndicator.Gravity.values(). An empty value, a
     * non-numeric one or an index out of range (negative, or "99", which throws and is caught)
     * falls back to RIGHT.
     */
    private CircleIndicator.Gravity getGravity(String indicator) {
        if (TextUtils.isEmpty(indicator)) {
            return CircleIndicator.Gravity.RIGHT;
        }
        try {
            int position = Integer.parseInt(indicator);
            return CircleIndicator.Gravity.values()[position];
        } catch (Exception e) {
            return CircleIndicator.Gravity.RIGHT;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, int position, CmsImageLink object) {
        // A click is dropped when no listener is set or the clicked item is null.
        if (cmsViewListener != null && object != null) {
            cmsViewListener.onCmsViewClickListener(cmsModel, object.getLink(), false);
            cmsViewListener.onCmsReportEvent(object, position, object.getTitle(), "0");
        }
    }
}
