/*
 * Shows a group's shared goods as a list where each item's order value picks its row kind: order 1
 * becomes a header row showing a fixed time, and any other value becomes a goods card.
 * onGetItemViewType feeds that value to onCreateViewHolder, which inflates the matching layout,
 * and onBindViewHolder hands binding to the holder's own kwBindViews by checking the holder's
 * class. Goods cards fill image, name and price, fetch the sharer's name asynchronously from the
 * group chat repository using the business key given at construction, and open the product page on
 * tap.
 */
package com.quarinex.kidimplugin.groupchat.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.StringUtils;
import com.quarinex.component.view.squareview.SquareImageView;
import com.quarinex.kidim.base.bridge.kidlib.KWIMImageLoadUtils;
import com.quarinex.kidim.base.bridge.kidlib.KWIMRouter;
import com.quarinex.kidim.base.bridge.kidlib.KWIMStatistics;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcParter;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGcPartsResult;
import com.quarinex.kidim.util.KWIMUtils;
import com.quarinex.kidimplugin.R;
import com.quarinex.kidimplugin.groupchat.model.KWIMSharedGood;
import com.quarinex.kidimplugin.groupchat.resposity.KWGroupChatResposity;

import java.util.Iterator;

/**
 * @description 群商品列表
 */
public class KWGroupShareGoodsAdapter extends ItemAdapter<KWIMSharedGood> {

    /**
     * Used for string resources and, when it is an Activity, as the host for opening the product
     * page; the constructor also takes the layout inflater from its system service.
     */
    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Business key passed to every member lookup, so all sharer names in this list come from that
     * one scope.
     */
    private String mBuinessKey;

    public KWGroupShareGoodsAdapter(Context context, String buinessKey) {
        mContext = context;
        this.mBuinessKey = buinessKey;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected KWGroupShareGoodsAdapter.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // Only the value 1 gets the header layout; every other order value, including 0 or
        // negative ones, gets the goods card.
        if (viewType == 1) {
            return new KWGroupShareGoodsAdapter.KWGroupGoodsPindViewHolder(
                    mInflater.inflate(R.layout.implugin_item_pin_sharedgoods, parent, false));
        } else {
            return new KWGroupShareGoodsAdapter.KWGroupGoodsViewHolder(
                    mInflater.inflate(R.layout.implugin_item_group_sharedgood, parent, false));
        }
    }

    @Override
    protected void onBindViewHolder(int position, KWGroupShareGoodsAdapter.ViewHolder viewHolder) {
        // Dispatches by holder class rather than by position, so a holder always binds with the
        // layout it was created for.
        if (viewHolder instanceof KWGroupShareGoodsAdapter.KWGroupGoodsPindViewHolder) {
            KWGroupShareGoodsAdapter.KWGroupGoodsPindViewHolder kwGroupGoodsPindViewHolder = (KWGroupShareGoodsAdapter.KWGroupGoodsPindViewHolder) viewHolder;
            kwGroupGoodsPindViewHolder.kwBindViews(position);
        } else if (viewHolder instanceof KWGroupShareGoodsAdapter.KWGroupGoodsViewHolder) {
            KWGroupShareGoodsAdapter.KWGroupGoodsViewHolder kwGroupGoodsViewHolder = (KWGroupShareGoodsAdapter.KWGroupGoodsViewHolder) viewHolder;
            kwGroupGoodsViewHolder.kwBindViews(position);
        }
    }

    @Override
    protected int onGetItemViewType(int position) {
        // The order field is returned unchanged as the view type, so header items must carry 1;
        // getOrder is called directly on the item, so an item must exist at every position.
        return getItem(position).getOrder();
    }

    /**
     * Header row that shows only the item's head fixed time text.
     */
    public class KWGroupGoodsPindViewHolder extends KWGroupShareGoodsAdapter.ViewHolder {

        private TextView tvSharedTime;

        public KWGroupGoodsPindViewHolder(View itemView) {
            super(itemView);
            tvSharedTime = itemView.findViewById(R.id.tv_shared_good_pin_time);
        }

        public void kwBindViews(int pos) {
            // When the item at pos is null the time text is left as it was.
            if (KWGroupShareGoodsAdapter.this.getItem(pos) != null) {
                tvSharedTime.setText(KWGroupShareGoodsAdapter.this.getItem(pos).getHeadFixedTime());
            }
        }
    }

    public class KWGroupGoodsViewHolder extends KWGroupShareGoodsAdapter.ViewHolder {

        private SquareImageView sivGoodImage;

        private TextView tvGoodName;

        private TextView tvGoodPrice;

        private TextView tvGoodSharer;

        private RelativeLayout rlItemCard;

        public KWGroupGoodsViewHolder(View itemView) {
            super(itemView);
            sivGoodImage = itemView.findViewById(R.id.siv_group_good_image);

            tvGoodName = itemView.findViewById(R.id.tv_group_good_name);

            tvGoodPrice = itemView.findViewById(R.id.tv_group_good_price);

            tvGoodSharer = itemView.findViewById(R.id.tv_group_good_sharer);

            rlItemCard = itemView.findViewById(R.id.rl_group_good_item);

        }

        /**
         * The click listener and the lookup callback created below both capture kwSharedGood, the
         * item bound at this moment, not whatever the row shows later.
         */
        public void kwBindViews(final int pos) {
            final KWIMSharedGood kwSharedGood = KWGroupShareGoodsAdapter.this.getItem(pos);
            if (kwSharedGood != null) {
                KWIMImageLoadUtils.displayImage(sivGoodImage, kwSharedGood.getGoodsPic());
                tvGoodName.setText(kwSharedGood.getGoodsName());
                // The raw price is converted by StringUtils.getUnitYuan and the result fills the
                // placeholder of the implugin_price string.
                tvGoodPrice.setText(String.format(mContext.getString(R.string.implugin_price), StringUtils.getUnitYuan(kwSharedGood.getPrice())));
                // Looks up the sharer's display name from stored member data only. The text is
                // cleared first and set only while this row is still bound to the same item.
                tvGoodSharer.setText(null);
                tvGoodSharer.setTag(kwSharedGood);
                KWGroupChatResposity.getInstance().kwQueryGcPartersByUseDbDataOnly(mBuinessKey, kwSharedGood.getShareUserId(), new SimpleCallback<IKWGcPartsResult>() {
                    @Override
                    public void onSuccess(IKWGcPartsResult kwGcPartsResult) {
                        // Identity check against the tag: if the row was rebound to another item
                        // before the lookup returned, the tag holds the newer item and this stale
                        // result is dropped.
                        if (tvGoodSharer.getTag() != kwSharedGood) {
                            return;
                        }
                        // A null or empty member list leaves the sharer text blank.
                        if (kwGcPartsResult != null && kwGcPartsResult.getIParterList() != null && !kwGcPartsResult.getIParterList().isEmpty()) {
                            for (IKWGcParter kwParter : kwGcPartsResult.getIParterList()) {
                                // Only the first member whose user id matches the sharer's id is
                                // used; the label shows the value KWIMUtils.kwIMGetValue picks
                                // from the user-defined name and the user name.
                                if (kwParter != null && TextUtils.equals(kwParter.getUserId(),kwSharedGood.getShareUserId())){
                                    tvGoodSharer.setText(String.format(mContext.getString(R.string.implugin_sharer), KWIMUtils.kwIMGetValue(kwParter.getUserDefineName(), kwParter.getUserName())));
                                    break;
                                }
                            }

                        }
                    }
                });

                // Each bind sets a new listener over the old one, so a recycled card opens the
                // item it currently shows.
                rlItemCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is tracked before the context check, so it is recorded even
                        // when no page can be opened.
                        KWIMStatistics.kwTrackPageOnClick("200144");
                        if (mContext instanceof Activity) {
                            // The goods id fills both the path and the id parameter, and the
                            // item's hserecomkey goes into the last parameter.
                            KWIMRouter.kwOpenRouter((Activity) mContext, String.format("https://w.shop.example/item/%s.html?id=%s&cmd=kwproduct&hserecomkey=%s",
                                    kwSharedGood.getGoodsId(),
                                    kwSharedGood.getGoodsId(),
                                    kwSharedGood.getHserecomkey()));
                        }
                    }
                });

            }

        }
    }

}
