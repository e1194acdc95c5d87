/*
 * Compact link preview showing a thumbnail and a caption. It hides itself unless it has a
 * non-empty URL. Tapping it opens the stored share URL in a web view through the router.
 */
package com.quarinex.kidimplugin.groupchat.groupchatzone.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quarinex.component.interceptor.IUrlInterceptor;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.groupchatzone.model.KWGroupDynamicDetails;
import com.quarinex.kidimplugin.groupchat.groupchatzone.router.KWUIRouter;
import com.quarinex.kidimplugin.groupchat.groupchatzone.util.KWZoneUtil;

public class BBSShareLinkView extends LinearLayout {
    Context context;

    public BBSShareLinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BBSShareLinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BBSShareLinkView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the link layout into this row and applies a 5dp padding on every side.
     */
    protected void init(Context context) {
        this.context = context;
        setBackgroundResource(R.drawable.implugin_share_ling_bg);
        int pading = DisplayUtil.dip2px(context, 5);
        setPadding(pading, pading, pading, pading);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        View view = LayoutInflater.from(context).inflate(R.layout.implugin_share_link, this);
        imgLink = view.findViewById(R.id.img_bbs_share_link);
        tvLink = view.findViewById(R.id.tv_bbs_share_link);
        // Checked once during construction, so only a clickable state from XML attributes or style
        // gets the listener; calling `setClickable` later adds none.
        if (isClickable()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context's type decides which router overload runs. The URL is read from
                    // `share` at tap time, so it reflects the latest `setData` that had a link.
                    if (context instanceof IUrlInterceptor.IContextProvider) {
                        KWUIRouter.openShareWebView((IUrlInterceptor.IContextProvider) context, share.url);
                    } else {
                        KWUIRouter.openShareWebView(context, 0, share.url);
                    }
                }
            });
        }

    }

    ImageView imgLink;
    TextView tvLink;
    KWGroupDynamicDetails.Share share;

    /**
     * Wraps the three strings in a `Share` and applies the same visibility rules as the other
     * overload.
     */
    public void setData(String img, String content, String url) {
        KWGroupDynamicDetails.Share share = new KWGroupDynamicDetails.Share();
        share.img = img;
        share.content = content;
        share.url = url;
        setData(share);
    }

    public void setData(KWGroupDynamicDetails.Share share) {
        // A null share or an empty URL hides the view and returns early, leaving the previous
        // `share` and text in place.
        boolean haveLink = share != null && !TextUtils.isEmpty(share.url);
        setVisibility(haveLink ? VISIBLE : GONE);
        if (!haveLink) {
            return;
        }
        this.share = share;
        KWZoneUtil.displaySmallImage(share.img, imgLink);
        // When the content is empty, the URL is shown as the caption.
        tvLink.setText(TextUtils.isEmpty(share.content) ? share.url : share.content);
    }
}
