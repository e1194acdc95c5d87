/*
 * Shows one tab content item as a title above or beside a picture, taken from the mix-bottom
 * layout, and opens the item's link on tap. The constructor inflates the row once and caches its
 * views. kwBindsView then fills those views for whichever item the list binds, and installs a
 * click listener that holds that same item. Rebinding replaces the listener, so a tap always
 * routes to the most recently bound item.
 */
package com.quarinex.kidimplugin.groupchat.view.tabviewholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.bi.groupchat.model.KWGroupTabModel;
import com.quarinex.kidimplugin.R;

public class KWIMGroupTabMixBottomPictureViewHolder extends KWIMGroupBaseTabContentViewHolder<KWGroupTabModel.KWGroupTabContentModel> {

    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIvPicture;

    public KWIMGroupTabMixBottomPictureViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.implugin_item_group_tab_mix_bottom, parent, false));
        // The parent's context is kept so the click handler can later check whether it is an
        // Activity before routing.
        mContext = parent.getContext();
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_implugin_tab_mix_bottom_title);
        mIvPicture = (ImageView) itemView.findViewById(R.id.iv_implugin_tab_mix_bottom);
    }

    @Override
    public void kwBindsView(final KWGroupTabModel.KWGroupTabContentModel data) {

        // A null item changes nothing, so a reused holder keeps the title, image and click target
        // of its previous binding.
        if (data != null) {
            mTvTitle.setText(data.getTitle());
            KWIMImageLoadUtils.displayImage(mIvPicture, data.getIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap does nothing unless the context is an Activity and the link is
                    // neither null nor zero length.
                    if (mContext instanceof Activity && !TextUtils.isEmpty(data.getLink())) {
                        KWIMRouter.kwOpenRouter((Activity) mContext, data.getLink());
                    }
                }
            });
        }

    }
}
