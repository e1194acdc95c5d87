/*
 * Shows groups as rows of square avatar, name and remark, for picking a group to share into. Items
 * are appended through kwUpdateDataSource, and each created holder binds one row by position
 * through the adapter's getItem. A group with no avatar URL falls back to a bundled group icon
 * instead of a network load.
 */
package com.quarinex.kidim.bi.consultantfans.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.R;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.model.KWIMGroupInfoResponse;

import java.util.List;

public class KWIMGroupListForShareAdapter extends ItemAdapter<KWIMGroupInfoResponse.KWGroupInfoObj> {

    private LayoutInflater mInflater;
    private Context mContext;

    public KWIMGroupListForShareAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        return new KWIMGroupListForShareViewHolder(mInflater.inflate(R.layout.kidim_item_group_list_for_share, parent, false));
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        if (holder instanceof KWIMGroupListForShareViewHolder) {
            ((KWIMGroupListForShareViewHolder) holder).kwBindDatas(position);
        }
    }

    /**
     * Adds to the current items instead of replacing them, so passing the same list twice shows
     * each group twice; notifyDataSetChanged then redraws every row rather than only the new ones.
     */
    public void kwUpdateDataSource(List<KWIMGroupInfoResponse.KWGroupInfoObj> datas) {
        getItems().addAll(datas);
        notifyDataSetChanged();
    }


    public class KWIMGroupListForShareViewHolder extends ViewHolder {

        private SquareImageView mSivGroupAvatar;
        private TextView mTvGroupName;
        private TextView mTvGroupRemark;

        public KWIMGroupListForShareViewHolder(View itemView) {
            super(itemView);
            mSivGroupAvatar = itemView.findViewById(R.id.siv_kidim_group_for_share_avatar);
            mTvGroupName = itemView.findViewById(R.id.tv_kidim_group_name_for_share);
            mTvGroupRemark = itemView.findViewById(R.id.tv_kidim_group_info_for_share);
        }

        public void kwBindDatas(int position) {
            KWIMGroupInfoResponse.KWGroupInfoObj kwGroupInfoObj = getItem(position);
            // A null item leaves the row's views as the previous bind left them.
            if (kwGroupInfoObj != null) {
                // TextUtils.isEmpty covers both null and empty URLs; setting an image in both
                // branches keeps a recycled row from showing an earlier group's avatar.
                if (TextUtils.isEmpty(kwGroupInfoObj.getGroupAvatar())) {
                    mSivGroupAvatar.setImageResource(R.drawable.im_groupchat_icon);
                } else {
                    KWIMImageLoadUtils.displayImage(mSivGroupAvatar, kwGroupInfoObj.getGroupAvatar());
                }
                mTvGroupName.setText(kwGroupInfoObj.getGroupName());
                mTvGroupRemark.setText(kwGroupInfoObj.getGroupRemark());
            }
        }
    }
}
