/*
 * Binds a CmsModel10005 to one row: a left icon and title, and on the right a text with optional
 * colour, an optional arrow and an optional small image. Images are requested through the
 * CmsViewListener, so it must be set before setData for any icon to load. The whole row (layout_2)
 * forwards taps to the listener as a link click followed by a report event.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10005;

public class CmsView10005 extends LinearLayout implements CmsView {

    public RelativeLayout layout_2;

    public ImageView icon;
    public TextView name;
    public TextView more;
    public ImageView arrow;
    public Context context;
    public ImageView titleIcon;
    public CmsView10005(Context context) {
        this(context, null);
    }

    public CmsView10005(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10005(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.bbs_cms_10005, this);
        layout_2 = (RelativeLayout) view.findViewById(R.id.cms05_layout);
        icon = (ImageView) view.findViewById(R.id.cms05_icon);
        name = (TextView) view.findViewById(R.id.cms05_name);
        more = (TextView) view.findViewById(R.id.cms05_more);
        arrow = (ImageView) view.findViewById(R.id.cms05_arrow);
        titleIcon = (ImageView) view.findViewById(R.id.cms05_titleicon);
        this.context = context;
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10005)) {
            return;
        }

        this.cmsModel = cmsModel;
        final CmsModel10005.DataEntity data = ((CmsModel10005) cmsModel).getData();

        name.setText(data.getLeftTitle());
        if (cmsViewListener != null) {
            // The left icon is requested whatever its URL, including an empty one, with 0 as the
            // last argument.
            cmsViewListener.onCmsViewDisplayImage(icon, data.getLeftIcon(), ImageSizeType.SMALL, 0);
        }
        more.setText(data.getRightTitle());

        //设置字体颜色
        String rightTitleColor = data.getRightTitleColor();
        // An empty colour leaves the right text colour as it was; a malformed one makes
        // Color.parseColor throw and is ignored by the catch.
        if (!TextUtils.isEmpty(rightTitleColor)) {
            try {
                more.setTextColor(Color.parseColor(rightTitleColor));
            } catch (Exception e) {
            }
        }
        //设置右边图片
        if (TextUtils.equals(data.getRightIcon(), "1")) {
            arrow.setVisibility(VISIBLE);
            more.setPadding(0, 0, DisplayUtil.dip2px(context, 3), 0);
        } else {
            arrow.setVisibility(GONE);
            more.setPadding(0, 0, DisplayUtil.dip2px(context, 10), 0);
        }
// cms05_titleicon
        if (!TextUtils.isEmpty(data.getRightTitleIcon())) {
            titleIcon.setVisibility(VISIBLE);
            if (cmsViewListener != null) {
                cmsViewListener.onCmsViewDisplayImage(titleIcon, data.getRightTitleIcon(), ImageSizeType.SMALL, View.INVISIBLE);
            }
        } else {
            titleIcon.setVisibility(GONE);
            if (cmsViewListener != null) {
                cmsViewListener.onCmsViewDisplayImage(titleIcon, data.getRightTitleIcon(), ImageSizeType.SMALL, View.GONE);
            }
        }
        // A new listener is installed on every bind and captures this call's data, so a tap uses
        // the most recently bound entity.
        layout_2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cmsViewListener != null && data != null) {
                    cmsViewListener.onCmsViewClickListener(CmsView10005.this.cmsModel, data.getLink(), false);
                    // The report uses index 0, the right title and event type "0".
                    cmsViewListener.onCmsReportEvent(data, 0, data.getRightTitle(), "0");
                }
            }
        });
    }

    CmsViewListener cmsViewListener;

    CmsModel cmsModel;
}
