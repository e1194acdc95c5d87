/*
 * Binds a grid of group members for the group-info settings screen. Each cell shows either a
 * member's avatar and name or one of the add or remove action icons, chosen by the item type. The
 * adapter only creates holders; GridGcPartViewHolder does the per-item work and reaches back into
 * the adapter for the click listener at click time, so a listener set after binding still receives
 * clicks. Avatar loads report through a listener that holds the holder softly and falls back to a
 * default circular head image.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWBaseRecyclerAdapter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.config.submodule.KWIMGroupRobotUserAvatarList;
import com.quarinex.kidim.base.user.util.KWIMUserUtil;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.external.ImageSizeType;
import com.quarinex.kidim.external.SimpleChatImageLoadListener;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.R;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 群信息设置中，群人员九宫格
 */

public class KWGridGcInfoSetAdapter extends KWBaseRecyclerAdapter<IKWGcParter> {

    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnItemClickListener mOnItemClickListener;
    public KWGridGcInfoSetAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = mInflater.inflate(R.layout.implugin_item_gcpartsinfo_set, parent, false);
        return new GridGcPartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof GridGcPartViewHolder) {
            ((GridGcPartViewHolder) holder).handleItem(mDatas, position, KWGridGcInfoSetAdapter.this);
        }
    }

    public static class GridGcPartViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatarImage;
        private TextView mTvParterName;
        private View mItemView;

        public GridGcPartViewHolder(View itemView) {
            super(itemView);
            mAvatarImage = (ImageView) itemView.findViewById(R.id.img_im_avatar);
            mTvParterName = (TextView) itemView.findViewById(R.id.tv_im_name);
            mItemView = itemView;
        }

        public void handleItem(final List<IKWGcParter> items, final int position, final KWGridGcInfoSetAdapter adapter) {
            // position must be a valid index into the adapter's data list, since items.get throws
            // otherwise.
            final IKWGcParter kwGcParter = items.get(position);
            int itemType = kwGcParter.getItemType();
            // 1: add-member item, 2: remove-member item
            if (1 == itemType) {
                mAvatarImage.setImageResource(R.drawable.implugin_icon_member_add);
                // Action cells hide the name. The member branch sets it visible again because a
                // recycled holder may come from an action cell.
                mTvParterName.setVisibility(View.GONE);
            } else if (2 == itemType) {
                mAvatarImage.setImageResource(R.drawable.implugin_icon_member_remove);
                mTvParterName.setVisibility(View.GONE);
            } else {
                // 头像
                ContactSimpleChatImageLoadListener listener = new ContactSimpleChatImageLoadListener(GridGcPartViewHolder.this);
                // A robot entry found for the user's id wins only when its avatar is non-empty. A
                // robot avatar "r.png" with user avatar "u.png" shows "r.png", while an empty
                // robot avatar falls back to "u.png".
                KWIMGroupRobotUserAvatarList robotInfo = KWIMUserUtil.kwObtainGroupRobotInfoByUid(kwGcParter.getUserId());
                String avatar = kwGcParter.getUserAvatar();
                avatar = null != robotInfo && !TextUtils.isEmpty(robotInfo.getAvatar()) ? robotInfo.getAvatar() : avatar;
                KWIMImageLoadUtils.kwChatDisplayImageWithHeadLogo(mAvatarImage, avatar, ImageSizeType.SMALL, 0, listener);

                // 用户名称
                mTvParterName.setVisibility(View.VISIBLE);
                String userName = KWIMUtils.kwIMGetValue(kwGcParter.getUserDefineName(), kwGcParter.getUserName());
                mTvParterName.setText(userName);
            }

            // A new listener is set on each bind, capturing this item and its bind-time position,
            // and onItemClick receives exactly those.
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != adapter.mOnItemClickListener){
                        adapter.mOnItemClickListener.onItemClick(kwGcParter, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(IKWGcParter kwGcParter, int position);
    }

    static class ContactSimpleChatImageLoadListener extends SimpleChatImageLoadListener{
        /**
         * A soft reference lets the holder be collected while a load is pending, and every
         * callback checks for null before touching its image view.
         */
        private SoftReference<GridGcPartViewHolder> holerSoftReference;
        public ContactSimpleChatImageLoadListener(GridGcPartViewHolder holder){
            holerSoftReference = new SoftReference<>(holder);
        }

        /**
         * Is called when image loading task has started.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            GridGcPartViewHolder holder = holerSoftReference.get();
            if (null != holder) {
                // Shows the default head image while the avatar is loading.
                holder.mAvatarImage.setImageResource(com.quarinex.kidim.R.drawable.im_head_logo_circle);
            }
        }
        /**
         * Is called when an image is failed to load.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view) {
            GridGcPartViewHolder holder = holerSoftReference.get();
            if (null != holder) {
                holder.mAvatarImage.setImageResource(com.quarinex.kidim.R.drawable.im_head_logo_circle);
            }
        }

        /**
         * Is called when an image is successfully loaded.
         */
        @Override
        public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
            GridGcPartViewHolder holder = holerSoftReference.get();
            // A completed load that yields no drawable also falls back to the default image; a
            // real drawable is left for the loader to display.
            if (null != holder && null == loadedImage) {
                holder.mAvatarImage.setImageResource(com.quarinex.kidim.R.drawable.im_head_logo_circle);
            }
        }
    }
}
