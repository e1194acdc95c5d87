/*
 * Shows an icon beside a scrolling marquee of titles taken from a CmsModel10004, plus an optional
 * bottom divider. setData filters the info entries into two parallel lists: strList holds the
 * marquee text and infoList holds the click targets. The marquee's click handler maps its current
 * index back into infoList. A tap on the icon or the marquee goes to the CmsViewListener as a link
 * click followed by a report event. setCmsViewListener should therefore come before setData, or
 * the icon image is never requested.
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

import com.quarinex.component.base.adapter.IKWAdapter;
import com.quarinex.component.view.UpMarqueeView;
import com.quarinex.template.R;
import com.quarinex.template.model.CmsImageLink;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10004;

import java.util.ArrayList;

public class CmsView10004 extends LinearLayout implements CmsView {

    public ImageView icon;
    public UpMarqueeView upTextView;
    public View line;
    public View bottomline;
    /**
     * Titled info entries from the last setData, in display order; read by the marquee click
     * handler.
     */
    private ArrayList<CmsImageLink> infoList = new ArrayList<>();
    /**
     * Marquee titles, kept the same length and order as infoList.
     */
    private ArrayList<String> strList = new ArrayList<>();

    public CmsView10004(Context context) {
        this(context, null);
    }

    public CmsView10004(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView10004(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);

        View inflate = mInflater.inflate(R.layout.bbs_cms_10004, this);
        icon = (ImageView) inflate.findViewById(R.id.cms04_icon);

        line = inflate.findViewById(R.id.cms04_line);
        bottomline = inflate.findViewById(R.id.cms04_bottom_line);

        upTextView = (UpMarqueeView) inflate.findViewById(R.id.cms04_upmarquee);
        this.context = context;
    }

    public Context context;

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel cmsModel, IKWAdapter adapter) {
        if (!(cmsModel instanceof CmsModel10004)) {
            return;
        }

        // Both lists are cleared first because the view can be bound again; without this, titles
        // from a previous model would stay in the marquee.
        infoList.clear();
        strList.clear();

        this.cmsModel = cmsModel;
        CmsModel10004.DataEntity data = ((CmsModel10004) cmsModel).getData();

        final CmsImageLink image = data.getImage();
        // With no image, this call neither requests an icon image nor installs a new icon click
        // listener.
        if (image != null) {
            if (cmsViewListener != null) {
                cmsViewListener.onCmsViewDisplayImage(icon, image.getImage(), ImageSizeType.SMALL, 0);
            }
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cmsViewListener != null && image != null) {
                        cmsViewListener.onCmsViewClickListener(CmsView10004.this.cmsModel, image.getLink(), false);
                        cmsViewListener.onCmsReportEvent(image, 0, image.getTitle(), "0");
                    }
                }
            });
        }
        String titleColor = null;
        ArrayList<CmsImageLink> info = data.getInfo();
        if (info != null) {
            // Entries with an empty title are skipped for display and left out of infoList, so
            // marquee index and infoList index stay aligned.
            for (CmsImageLink imageLink : info) {
                if (TextUtils.isEmpty(imageLink.getTitle())) {
                    continue;
                }
                // titleColor is overwritten for each titled entry, so the whole marquee takes the
                // colour of the last titled entry. Entries coloured #ff0000 then #00ff00 give
                // green, and a last entry with no colour leaves titleColor empty, so no colour is
                // applied.
                titleColor = imageLink.getTitleColor();
                strList.add(imageLink.getTitle());
                infoList.add(imageLink);
            }
        }
        upTextView.setMarqueeText(strList);

        upTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The marquee index is used directly against infoList, which holds only titled
                // entries; the size check only stops out-of-range reads.
                int position = upTextView.getCurrentIndex();
                if (infoList == null || position >= infoList.size()) {
                    return;
                }
                CmsImageLink imageLink = infoList.get(position);
                String link = imageLink.getLink();
                // An entry with a title but no link is shown in the marquee but does nothing when
                // tapped.
                if(TextUtils.isEmpty(link)){
                    return;
                }
                if (cmsViewListener != null && link != null) {
                    cmsViewListener.onCmsViewClickListener(CmsView10004.this.cmsModel, link, false);
                    // The report carries the marquee position, so the first titled entry reports 0
                    // even when untitled entries came before it in the source list.
                    cmsViewListener.onCmsReportEvent(imageLink, position, imageLink.getTitle(), "0");
                }
            }
        });

        //设置字体颜色
        if (!TextUtils.isEmpty(titleColor)) {
            try {
                // Color.parseColor throws on a malformed string; the catch drops the error and the
                // marquee keeps its current colour.
                upTextView.setTextColor(Color.parseColor(titleColor));
            } catch (Exception e) {
            }
        }
        // Only the exact string "1" shows the divider; null, empty or any other value hides it.
        if(TextUtils.equals("1",data.getBottomLine())){
            bottomline.setVisibility(VISIBLE);
        }else{
            bottomline.setVisibility(GONE);
        }
    }

    CmsViewListener cmsViewListener;

    CmsModel cmsModel;
}
