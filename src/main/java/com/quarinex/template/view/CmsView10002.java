/*
 * Lays out a CmsModel10002 link list as a horizontal row of cells through the inner adapter.
 * setData pads the list with entries whose link is "-1". bindView uses those to keep cell widths
 * while showing nothing, and onItemClicked ignores them. The adapter and the click handler both
 * read the cmsModel and cmsViewListener fields of the outer view.
 */
package com.quarinex.template.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.util.DisplayUtil;
import com.quarinex.component.view.xlinearlayout.LinearLayoutBaseAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsImageLink;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10002;

import java.util.ArrayList;

/**
 * 横向排列的图标加标题入口，不足4个时补齐占位
 */
public class CmsView10002 extends XLinearLayout implements CmsView, XLinearLayout.OnItemClickListener {

    CmsModel cmsModel;
    CmsViewListener cmsViewListener;

    public CmsView10002(Context context) {
        this(context, null, 0);
    }

    public CmsView10002(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10002(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layout, click handling and the adapter are set up once here; setData only replaces the
        // adapter's data.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        setOnItemClickListener(this);
        setAdapter(new CmsView10002Adapter(getContext(), R.layout.bbs_cms_10002));
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10002)) {
            return;
        }
        this.cmsModel = cmsModel;
        CmsModel10002 cmsModel10002 = (CmsModel10002) cmsModel;
        // Missing data or a missing info list leaves the previously bound cells in place.
        if (cmsModel10002.getData() != null && cmsModel10002.getData().getInfo() != null) {
            ArrayList<CmsImageLink> links = cmsModel10002.getData().getInfo();
            // Entries are padded up to four, e.g. 2 links gain two placeholders. The model's own
            // list is extended in place.
            while (links.size() < 4) {
                CmsImageLink imageLink = new CmsImageLink();
                imageLink.setLink("-1");
                links.add(imageLink);
            }
            getAdapter().setData(links);
        }
    }

    @Override
    public void onItemClicked(View view, Object object, int position) {
        CmsImageLink imageLink = (CmsImageLink) object;
        // A placeholder, a null item or a missing listener produces no callback.
        if (cmsViewListener != null && imageLink != null && !TextUtils.equals("-1", imageLink.getLink())) {
            cmsViewListener.onCmsViewClickListener(cmsModel, imageLink.getLink(), false);
            cmsViewListener.onCmsReportEvent(imageLink, position, imageLink.getTitle(), "0");
        }
    }

    private class CmsView10002Adapter extends LinearLayoutBaseAdapter<CmsImageLink> {

        public CmsView10002Adapter(Context context, int viewResource) {
            super(context, viewResource);
        }

        @Override
        protected void handleIdleView(View view, ViewGroup parent) {
            // Asks the listener to load an image into an idle icon, passing the view's hash code
            // as the source. Any exception, such as one from an unset listener or a missing icon,
            // is discarded.
            try {
                ImageView imageView = view.findViewById(R.id.icon);
                cmsViewListener.onCmsViewDisplayImage(imageView, imageView.hashCode() + "", ImageSizeType.SMALL, 8);
            } catch (Exception e) {
            }
        }

        @Override
        protected View bindView(int position, View view, ViewGroup parent, boolean useAnim) {
            CmsImageLink imageLink = getItem(position);
            if (imageLink == null) {
                return view;
            }
            ImageView imageView = view.findViewById(R.id.icon);
            TextView textView = view.findViewById(R.id.title);
            // The cast relies on setData having stored a CmsModel10002 with non-null data before
            // it filled the adapter.
            CmsModel10002 cmsModel10002 = ((CmsModel10002) cmsModel);
            int toppx = cmsModel10002.getData().getToppx();
            int bottompx = cmsModel10002.getData().getBottompx();
            int centerpx = cmsModel10002.getData().getCenterpx();
            int paddingLeftPx = DisplayUtil.dip2px(CmsView10002.this.getContext(), 5);

            // Negative spacing means unset and falls back to 8dp above and below and 5dp between
            // icon and title, e.g. -1 becomes 24px on a 3x-density screen.
            toppx = toppx < 0 ? DisplayUtil.dip2px(CmsView10002.this.getContext(), 8) : toppx;
            bottompx = bottompx < 0 ? DisplayUtil.dip2px(CmsView10002.this.getContext(), 8) : bottompx;
            centerpx = centerpx < 0 ? DisplayUtil.dip2px(CmsView10002.this.getContext(), 5) : centerpx;

            // Horizontal padding is a fixed 5dp on each side regardless of the model.
            view.setPadding(paddingLeftPx, toppx, paddingLeftPx, bottompx);

            LinearLayout.LayoutParams textLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textLayoutParams.setMargins(0, centerpx, 0, 0);
            textView.setLayoutParams(textLayoutParams);

            // A placeholder keeps its slot, with the icon INVISIBLE and an empty title, and is
            // still passed to the listener with View.INVISIBLE.
            if ("-1".equals(imageLink.getLink())) {
                imageView.setVisibility(View.INVISIBLE);
                textView.setText("");
                cmsViewListener.onCmsViewDisplayImage(imageView, imageLink.getImage(), ImageSizeType.SMALL, View.INVISIBLE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                cmsViewListener.onCmsViewDisplayImage(imageView, imageLink.getImage(), ImageSizeType.SMALL, View.VISIBLE);
                textView.setText(imageLink.getTitle());
            }
            return view;
        }
    }
}
