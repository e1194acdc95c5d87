/*
 * Shows one tab content item as a single picture and opens its link on tap. The constructor
 * inflates the picture layout and finds the image view once. kwBindsView loads the item's icon and
 * sets a click listener that holds that item, replacing any listener from an earlier bind.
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

public class KWIMGroupTabPictureViewHolder extends KWIMGroupBaseTabContentViewHolder<KWGroupTabModel.KWGroupTabContentModel> {

    private Context mContext;
    private ImageView mPicture;

    public KWIMGroupTabPictureViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.implugin_item_group_tab_picture, parent, false));
        // Kept for the click handler, which needs an Activity to open a route.
        mContext = parent.getContext();
        mPicture = (ImageView) itemView.findViewById(R.id.iv_implugin_tab_picture);
    }

    @Override
    public void kwBindsView(final KWGroupTabModel.KWGroupTabContentModel data) {

        // If the item is null, the old image and click target stay on a reused row.
        if (data != null) {
            KWIMImageLoadUtils.displayImage(mPicture, data.getIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routing happens only for an Activity context and a link that is not null or
                    // empty.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(data.getLink())) {
                        KWIMRouter.kwOpenRouter((Activity) mContext, data.getLink());
                    }
                }
            });
        }

    }

}
