/*
 * Shows one tab content item as a video cover image and opens its link on tap. The constructor
 * inflates the video layout and finds the image view once. kwBindsView loads the item's icon into
 * that view and attaches a click listener bound to that item, replacing the listener from any
 * earlier bind.
 */
package com.quarinex.kidimplugin.groupchat.view.tabviewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidimplugin.R;

public class KWIMGroupTabVideoViewHolder extends KWIMGroupBaseTabContentViewHolder<KWGroupTabModel.KWGroupTabContentModel> {

    private Context mContext;
    private ImageView mIvVideo;

    public KWIMGroupTabVideoViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.implugin_item_group_tab_video, parent, false));
        // The parent's context is stored so the click handler can route only when it is an
        // Activity.
        mContext = parent.getContext();
        mIvVideo = (ImageView) itemView.findViewById(R.id.iv_implugin_tab_video);
    }

    @Override
    public void kwBindsView(final KWGroupTabModel.KWGroupTabContentModel data) {

        // With null data the previous image and click target remain on a reused row.
        if (data != null) {
            KWIMImageLoadUtils.displayImage(mIvVideo, data.getIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored when the link is empty or null or the context is not an
                    // Activity.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(data.getLink())) {
                        KWIMRouter.kwOpenRouter((Activity) mContext, data.getLink());
                    }
                }
            });
        }

    }
}
