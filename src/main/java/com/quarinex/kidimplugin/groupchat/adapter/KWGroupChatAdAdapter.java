/*
 * Supplies the horizontal strip of ad tabs shown in a group chat, built from the
 * KWIMChatTopConfig.AdTab list passed to kwRefreshTabs. When the list holds more than one tab,
 * every row uses the multiple-tab layout, and each cell's width is the screen width divided by
 * mTabCount (the list size capped at 3). A single tab uses the single-ad layout, which shows the
 * title and subtitle together. kwRefreshTabs has to run before holders are created, because the
 * multiple-tab holder reads mTabCount in its constructor. Both holders open the tab's link through
 * the router and record a click statistic, but only when the link is non-empty and the context is
 * an Activity.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.base.config.submodule.KWIMChatTopConfig;
import com.quarinex.kidim.util.DisplayUtil;
import com.quarinex.kidimplugin.R;

import java.util.List;

public class KWGroupChatAdAdapter extends RecyclerView.Adapter<KWGroupChatAdAdapter.KWAdViewHolder> {


    /**
     * Used both to inflate layouts and as the Activity that click handlers route from.
     */
    private Context mContext;
    private List<KWIMChatTopConfig.AdTab> kwGroupChatAdTabItems;
    /**
     * Number of tabs that share the screen width: the list size capped at mMaxTabCount.
     * kwSetTabCount writes it only for a non-empty list, so refreshing with a null or empty list
     * keeps the previous value.
     */
    private int mTabCount = 0;
    /**
     * Upper bound on mTabCount. The multiple-tab holder also compares a tab's list index against
     * it to decide whether to hide the divider.
     */
    private int mMaxTabCount = 3;
    private final int SINGLE_AD_VIEW_TYPE = 1;
    private final int MULTIPLE_AD_VIEW_TYPE = 2;

    public KWGroupChatAdAdapter(Context context) {
        mContext = context;
    }

    @Override
    public KWAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type depends on the list size, not on the item, so all rows of one refresh
        // share the same layout.
        if (viewType == MULTIPLE_AD_VIEW_TYPE) {
            KWGroupChatMultipleAdViewHolder groupMultipleAdViewHolder = new KWGroupChatMultipleAdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.implugin_item_group_multiple_advertisement, parent, false));
            return groupMultipleAdViewHolder;
        }
        KWGroupChatSingleAdViewHolder groupSingleAdViewHolder = new KWGroupChatSingleAdViewHolder(LayoutInflater.from(mContext).inflate(R.layout.implugin_item_group_single_advertisement, parent, false));
        return groupSingleAdViewHolder;
    }

    @Override
    public void onBindViewHolder(KWAdViewHolder holder, int position) {
        if (holder != null) {
            // A null tab from an out-of-range position reaches the holder, and the holder then
            // binds nothing.
            holder.kwBindViews(kwGetAdTabItem(position));
        }
    }

    @Override
    public int getItemCount() {
        if(kwGroupChatAdTabItems == null){
            return 0;
        }
        return kwGroupChatAdTabItems.size();
    }

    /**
     * Keeps the given list reference, recomputes mTabCount, then calls notifyDataSetChanged. The
     * count must be updated before the notify, because holders created during the relayout divide
     * the screen width by it.
     */
    public void kwRefreshTabs(List<KWIMChatTopConfig.AdTab> adTabItems) {
        this.kwGroupChatAdTabItems = adTabItems;
        kwSetTabCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 2 tabs give MULTIPLE_AD_VIEW_TYPE at every position, and 1 tab gives
        // SINGLE_AD_VIEW_TYPE.
        if (getItemCount() > 1) {
            return MULTIPLE_AD_VIEW_TYPE;
        }
        return SINGLE_AD_VIEW_TYPE;
    }

    public KWIMChatTopConfig.AdTab kwGetAdTabItem(int position) {
        // Returns null instead of throwing for a missing list or an index outside 0..size-1.
        if (kwGroupChatAdTabItems != null && !kwGroupChatAdTabItems.isEmpty() && position >= 0 && position < kwGroupChatAdTabItems.size()) {
            return kwGroupChatAdTabItems.get(position);
        }
        return null;
    }

    abstract class KWAdViewHolder extends RecyclerView.ViewHolder {
        public KWAdViewHolder(View itemView) {
            super(itemView);
        }

        abstract void kwBindViews(KWIMChatTopConfig.AdTab adTab);
    }

    private void kwSetTabCount() {
        if (kwGroupChatAdTabItems != null && !kwGroupChatAdTabItems.isEmpty()) {
            // For example, 5 tabs give mTabCount 3 and 2 tabs give 2.
            if (kwGroupChatAdTabItems.size() >= mMaxTabCount) {
                mTabCount = mMaxTabCount;
            } else {
                mTabCount = kwGroupChatAdTabItems.size();
            }
        }
    }

    class KWGroupChatMultipleAdViewHolder extends KWAdViewHolder {
        private View mView;
        private ImageView mIvAdIcon;
        private TextView mTvAdName;
        private RelativeLayout mRlItem;

        public KWGroupChatMultipleAdViewHolder(View itemView) {
            super(itemView);
            mView = itemView.findViewById(R.id.view_implugin_groupchat_ad_divide_line);
            mIvAdIcon = itemView.findViewById(R.id.iv_implugin_groupchat_ad_icon);
            mTvAdName = itemView.findViewById(R.id.tv_implugin_groupchat_ad_name);
            mRlItem = itemView.findViewById(R.id.rl_implugin_groupchat_ad_item);

            // 屏幕宽度按标签数均分
            int itemWidth = DisplayUtil.getScreenWidth(mContext) / mTabCount;
            // The row height is fixed at 40dp converted to pixels. With the width above, a
            // 1080px-wide screen and mTabCount 3 give 360px cells.
            int heightPx = DisplayUtil.dip2px(mContext, 40);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, heightPx);
            mRlItem.setLayoutParams(layoutParams);
        }

        @Override
        void kwBindViews(KWIMChatTopConfig.AdTab adTab) {
            if (adTab != null) {
                // The divider is hidden when only one tab exists, or when the tab's list index
                // equals mMaxTabCount (index 3). indexOf returns the first equal element, so
                // duplicate tabs report the earlier index.
                if (kwGroupChatAdTabItems.indexOf(adTab) == mMaxTabCount || mTabCount == 1) {
                    mView.setVisibility(View.GONE);
                } else {
                    mView.setVisibility(View.VISIBLE);
                }
                mTvAdName.setText(adTab.getTitle());
                KWIMImageLoadUtils.displayImage(mIvAdIcon, adTab.getIcon());

                // The listener is replaced on every bind and captures the current adTab, so a
                // recycled holder opens the link of the tab it now shows.
                mRlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The router needs an Activity, so with any other context, or with an
                        // empty link, a click does nothing.
                        if (!TextUtils.isEmpty(adTab.getLink()) && (mContext instanceof Activity)) {
                            KWIMStatistics.kwTrackPageOnClick("200086");
                            KWIMRouter.kwOpenRouter((Activity) mContext, adTab.getLink());
                        }
                    }
                });
            }
        }

    }

    class KWGroupChatSingleAdViewHolder extends KWAdViewHolder {
        private ImageView mIvAdIcon;
        private TextView mAdTitle;
        private RelativeLayout mRlItem;

        public KWGroupChatSingleAdViewHolder(View itemView) {
            super(itemView);
            mIvAdIcon = itemView.findViewById(R.id.iv_implugin_advertisement_single_icon);
            mAdTitle = itemView.findViewById(R.id.tv_implugin_advertisement_single_title);
            mRlItem = itemView.findViewById(R.id.rl_implugin_single_advertisement);
        }

        @Override
        void kwBindViews(KWIMChatTopConfig.AdTab adTab) {
            if (adTab != null) {
                KWIMImageLoadUtils.displayImage(mIvAdIcon, adTab.getIcon());
                String title = adTab.getTitle();
                String subTitle = adTab.getSubtitle();
                // Title and subtitle share one text view, joined by a single space.
                mAdTitle.setText(title + " " + subTitle);

                mRlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(adTab.getLink()) && (mContext instanceof Activity)) {
                            KWIMStatistics.kwTrackPageOnClick("200086");
                            KWIMRouter.kwOpenRouter((Activity) mContext, adTab.getLink());
                        }
                    }
                });
            }
        }
    }
}
