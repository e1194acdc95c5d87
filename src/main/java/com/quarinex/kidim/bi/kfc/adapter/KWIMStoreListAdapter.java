/*
 * Shows a list of stores with an image, name, street address and distance, one row type and holder
 * per store. Each bind fills the row from the store model and shows the distance only when
 * KWCUtil.distanceConversion returns text. Taps on a row go to the listener set through
 * setStoreItemListener, which is read only when the tap happens.
 */
package com.quarinex.kidim.bi.kfc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.bi.kfc.KWCUtil;
import com.quarinex.kidim.bi.kfc.modle.KWIMStoreModel;
import com.quarinex.router.util.TextUtils;

public class KWIMStoreListAdapter extends ItemAdapter<KWIMStoreModel> {

    /**
     * Null means taps on store rows are ignored; it can be changed after rows are bound because
     * each handler reads it when clicked.
     */
    private onClickStoreItemListener storeItemListener;

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // Every row uses the same layout, so the view type is not consulted.
        return new KWIMStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kidim_item_store, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof KWIMStoreViewHolder) {
            ((KWIMStoreViewHolder) holder).bindDatas(getItem(position));
        }
    }

    public onClickStoreItemListener getStoreItemListener() {
        return storeItemListener;
    }

    public void setStoreItemListener(onClickStoreItemListener storeItemListener) {
        this.storeItemListener = storeItemListener;
    }

    public interface onClickStoreItemListener {
        void onClickItem(KWIMStoreModel storeModel);
    }

    /**
     * Inner class, so its click handler can reach the adapter's storeItemListener field.
     */
    public class KWIMStoreViewHolder extends ViewHolder {
        private ImageView mIvStoreImg;
        private TextView mTvStoreName;
        private TextView mTvStoreDescption;
        private TextView mTvStoreDistance;
        private RelativeLayout mRlStoreItem;

        public KWIMStoreViewHolder(View itemView) {
            super(itemView);
            mIvStoreImg = itemView.findViewById(R.id.iv_kf_store_img);
            mTvStoreName = itemView.findViewById(R.id.tv_item_store_title);
            mTvStoreDescption = itemView.findViewById(R.id.tv_item_store_subtitle);
            mTvStoreDistance = itemView.findViewById(R.id.tv_item_store_distance);
            mRlStoreItem = itemView.findViewById(R.id.rl_kf_store_item);
        }

        public void bindDatas(KWIMStoreModel model) {
            // A null model leaves the row's views and click handler as a previous bind set them.
            if (model != null) {
                KWIMImageLoadUtils.displayImage(mIvStoreImg, model.getPhoto());
                // The name view shows getStore_desc and the description view shows
                // getAddress_street.
                mTvStoreName.setText(model.getStore_desc());
                mTvStoreDescption.setText(model.getAddress_street());
                // The distance is turned into text before conversion, so
                // KWCUtil.distanceConversion always gets a string, even for a zero value.
                String distance = KWCUtil.distanceConversion(String.valueOf(model.getDistance()));
                // TextUtils here is the router library's version, not Android's; an empty result
                // hides the distance view.
                if (!TextUtils.isEmpty(distance)) {
                    mTvStoreDistance.setVisibility(View.VISIBLE);
                    mTvStoreDistance.setText(distance);
                } else {
                    // GONE rather than INVISIBLE, so the row does not keep space for a missing
                    // distance.
                    mTvStoreDistance.setVisibility(View.GONE);
                }
                // Rebound on each bind so the click reports this model, not one from an earlier
                // use of the view.
                mRlStoreItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (storeItemListener != null) {
                            storeItemListener.onClickItem(model);
                        }
                    }
                });
            }
        }
    }
}
