/*
 * Binds one goods row to a recycled list item showing picture, title badge, price, comment count,
 * share earnings, promotion flags and shelf state, and turns taps into navigation, sharing or
 * callbacks. setData stores the row and position for later clicks, then fills every view;
 * promotion flags are built only after the flag container has a width. onClick reads that stored
 * row: the item opens the product detail page, share opens a share sheet, and the shelf and add
 * buttons hand the SKU id to the outer listener. Each tap that does something also posts a click
 * event tagged with the bound position.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.base.BaseActivity;
import com.lorlera.customapplication.common.AppRouterHelper;
import com.lorlera.customapplication.common.Constants;
import com.lorlera.customapplication.ui.customlisttogether.model.RKGoodsModel;
import com.lorlera.customapplication.util.StringUtils;
import com.lorlera.customapplication.util.Util;
import com.quarinex.component.glide.GlideLoader;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.component.share.RKSimpleShareModel;
import com.quarinex.component.view.QuariNexLabelView;
import com.quarinex.kwmoduleshare.fragment.RKCommonShareFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HeartSelectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView ivImage;
    private ImageView ivNecessary;
    private QuariNexLabelView mTvProductTitle;
    private ImageView ivVideo;
    private ImageView ivStock;
    private TextView tvPrice;
    private TextView tvCommentCount;
    private TextView tvEarnMoney;
    private FlexboxLayout fblFlags;
    private TextView tvOnlyOnePromotion;
    private TextView tvOnlyOnePromotionDesc;
    private LinearLayout llShelfOp;
    private TextView tvGoodsShelf;
    private ImageView ivGoodsShelf;
    private TextView tvAddDetailList;
    private Context context;
    /**
     * Decides in setData whether the shelf control is shown at all.
     */
    private boolean mAccessShop;
    /**
     * Outer listener that receives shelf and add clicks with the SKU id as the view tag; may be
     * null, in which case only tracking happens.
     */
    private View.OnClickListener clickListener;
    /**
     * Set by setData and null until the first bind, which is why every click branch checks it
     * first.
     */
    private RKGoodsModel.Row row;
    /**
     * Reported to the tracker as the position of every click.
     */
    private int positionId;
    private ConstraintLayout clRoot;

    public HeartSelectionViewHolder(View itemView, View.OnClickListener clickListener, boolean accessShop) {
        super(itemView);
        context = itemView.getContext();
        this.clickListener = clickListener;
        mAccessShop = accessShop;
        clRoot = itemView.findViewById(R.id.cl_heart_goods_item_root);
        clRoot.setOnClickListener(this);
        ivImage = itemView.findViewById(R.id.iv_image);
        ivNecessary = itemView.findViewById(R.id.iv_necessary);
        mTvProductTitle = itemView.findViewById(R.id.tv_title);
        ivVideo = itemView.findViewById(com.example.kwmodulesearch.R.id.iv_video);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
        tvEarnMoney = itemView.findViewById(R.id.tv_earn_money);
        fblFlags = itemView.findViewById(R.id.fl_flags);
        tvOnlyOnePromotion = itemView.findViewById(R.id.tv_only_one_promotion);
        tvOnlyOnePromotionDesc = itemView.findViewById(R.id.tv_only_one_promotion_desc);
        llShelfOp = itemView.findViewById(R.id.ll_shelf_op);
        tvGoodsShelf = itemView.findViewById(R.id.tv_goods_shelf);
        ivGoodsShelf = itemView.findViewById(R.id.iv_goods_shelf);
        tvAddDetailList = itemView.findViewById(R.id.tv_add_detail_list);
        ivStock = itemView.findViewById(com.example.kwmodulesearch.R.id.iv_stock);

        tvAddDetailList.setOnClickListener(clickListener);
        itemView.findViewById(R.id.iv_share).setOnClickListener(this);
        llShelfOp.setOnClickListener(this);
        // A view keeps a single click listener, so this replaces the one set on it above. Taps
        // reach onClick, which then forwards to clickListener itself after tagging the view.
        tvAddDetailList.setOnClickListener(this);
    }

    public void setData(RKGoodsModel.Row row, int positionId) {
        // A null row returns early, so the item keeps whatever the previous bind showed.
        if (row == null) {
            return;
        }
        this.row = row;
        this.positionId = positionId;
        // The tag lets a listener identify the SKU when it reads this view directly.
        tvAddDetailList.setTag(row.getSkuId());
        GlideLoader.INSTANCE.displayAsBitmap(context, row.getSkuPicCdnUrl(),
                ivImage, context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
                context.getResources().getDimensionPixelOffset(R.dimen.dp_115), 0, R.drawable.goods_image_loading);
        ivNecessary.setVisibility(row.getOpt() == 1 ? View.VISIBLE : View.GONE);
        // Out of stock shows the stock badge and always hides the video icon; in stock shows the
        // video icon only when a video URL exists.
        if (row.isHasStock()) {
            ivStock.setVisibility(View.GONE);
            ivVideo.setVisibility(TextUtils.isEmpty(row.getVideoUrl()) ? View.GONE : View.VISIBLE);
        } else {
            ivStock.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
        }

        // Global takes priority over self-run when both hold; otherwise the title has no badge.
        if (row.isGlobal()) {
            mTvProductTitle.setResource(false, row.getSkuTitle(), R.drawable.goods_global_flag);
        } else if (row.self()) {
            mTvProductTitle.setResource(false, row.getSkuTitle(), R.drawable.goods_self_flag);
        } else {
            mTvProductTitle.setResource(false, row.getSkuTitle(), 0);
        }
        // Writes a default back into the shared model, so later readers of the row see "0" instead
        // of an empty reference price.
        if (TextUtils.isEmpty(row.getSkuReferPrice())) {
            row.setSkuReferPrice("0");
        }

        tvPrice.setText(StringUtils.getUnitYuan(row.getItemPmPrice()));
        tvCommentCount.setVisibility(row.getSkuCommentNum() > 0 ? View.VISIBLE : View.GONE);
        tvCommentCount.setText(StringUtils.getCommentCount(context, row.getSkuCommentNum()));
        bindEarnText(row);
        llShelfOp.setVisibility(mAccessShop ? View.VISIBLE : View.GONE);
        // The selected state doubles as the shelved flag that onClick checks before forwarding a
        // shelf click.
        ivGoodsShelf.setSelected(!TextUtils.isEmpty(row.getShelfOnId()));
        tvGoodsShelf.setText(TextUtils.isEmpty(row.getShelfOnId()) ? R.string.shelf_off : R.string.shelf_on);

        fblFlags.removeAllViews();
        List<RKGoodsModel.Pminfo> pmList;
        // Copied into a new list so the flag insertions below never change the model's own
        // promotion list.
        if (row.getPromotion() != null && row.getPromotion().getPminfo() != null) {
            pmList = new ArrayList<>(row.getPromotion().getPminfo());
        } else {
            pmList = new ArrayList<>();
        }

        RKGoodsModel.Pminfo blackGoldPay = null;
        // A black-gold flag is added only when the promotion has a positive bgprice, and is
        // skipped if an equal entry is already present.
        if (row.getPromotion() != null && row.getPromotion().getBgprice() > 0) {
            blackGoldPay = new RKGoodsModel.Pminfo();
            blackGoldPay.setP1(context.getString(R.string.search_black_gold_pay));
            blackGoldPay.setPmmark(context.getString(R.string.search_black_gold_pay));
        }
        if (blackGoldPay != null && !pmList.contains(blackGoldPay)) {
            pmList.add(0, blackGoldPay);
        }
        RKGoodsModel.Pminfo newFlag = null;
        if (row.isNew()) {
            newFlag = new RKGoodsModel.Pminfo();
            newFlag.setP1(context.getString(R.string.search_new));
            newFlag.setPmmark(context.getString(R.string.search_new));
        }

        // Both inserts go to index 0, so a new product shows "new" first, then black-gold, then
        // the server promotions. Example: promotions [A, B] with both flags become [new,
        // black-gold, A, B].
        if (newFlag != null && !pmList.contains(newFlag)) {
            pmList.add(0, newFlag);
        }
        tvOnlyOnePromotion.setVisibility(View.GONE);
        tvOnlyOnePromotionDesc.setVisibility(View.GONE);

        // flags are laid out after the container has been measured
        fblFlags.post(new Runnable() {
            @Override
            public void run() {
                // A recycled holder can queue several of these runnables; they run in order, so
                // clearing here means the one from the latest bind decides what is left.
                fblFlags.removeAllViews();
                setPromotionFlags(pmList);
            }
        });
    }

    private void setPromotionFlags(List<RKGoodsModel.Pminfo> pmList) {
        // An empty list hides the container instead of leaving an empty gap.
        if (pmList == null || pmList.isEmpty()) {
            fblFlags.setVisibility(View.GONE);
            return;
        }
        fblFlags.setVisibility(View.VISIBLE);
        // Visibility is set before filling, so an item with flags is shown even if createTextView
        // ends up adding none.
        createTextView(pmList);
    }

    // adds flag views while they fit into at most two lines
    private void createTextView(List<RKGoodsModel.Pminfo> pmList) {
        TextPaint textPaint = new TextPaint();
        // Widths are measured at 11sp, which should match the flag layout's text size for the fit
        // calculation to hold.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                11, context.getResources().getDisplayMetrics()));
        int lineIndex = 0;
        int remainingWidth = fblFlags.getWidth();
        // Entries are placed in order with greedy wrapping, and the loop stops at the first flag
        // that would need a third line.
        for (RKGoodsModel.Pminfo pminfo : pmList) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.goods_flag_bg, fblFlags, false);
            if (pminfo == null) {
                continue;
            }
            // p1 is preferred, with pmmark as the fallback; an entry with neither is skipped
            // without using any width.
            String pm = !TextUtils.isEmpty(pminfo.getP1()) ? pminfo.getP1() : pminfo.getPmmark();
            if (TextUtils.isEmpty(pm)) {
                continue;
            }
            tv.setText(pm);
            // Adds a fixed allowance to the text width for the flag's padding and spacing.
            float needWidth = textPaint.measureText(pm) + context.getResources().getDimensionPixelOffset(R.dimen._15dp);
            // A flag that does not fit starts a new line with the full width. Example: width 300
            // and flags needing 120 each leaves 180 and then 60 on the first line; the third flag
            // wraps, leaving 180.
            if (needWidth > remainingWidth) {
                remainingWidth = fblFlags.getWidth();
                lineIndex = lineIndex + 1;
            }
            remainingWidth -= needWidth;
            // A third line means the remaining flags are dropped along with this one.
            if (lineIndex > 1) {
                return;
            }
            fblFlags.addView(tv);
        }
    }

    private void bindEarnText(RKGoodsModel.Row row){
        // Cleared first so a recycled item never shows the previous row's earnings.
        tvEarnMoney.setText(null);
        // A share-plus plan takes priority over the plain share price. Ladder plans show a fixed
        // label without an amount; other plans format sharePlusPrice. With no plan, text appears
        // only for a positive share price, so a zero price leaves it empty.
        if (!TextUtils.isEmpty(row.getSharePlusPlanId())) {
            if (Util.isLadderSharePlus(row.getSharePlusPlanType())) {
                tvEarnMoney.setText(context.getString(R.string.earn_share_plus));
            } else {
                tvEarnMoney.setText(
                        String.format(context.getString(R.string.earn_money), StringUtils.getUnitYuan(row.getSharePlusPrice()))
                );
            }
        } else if (row.getSharePrice() > 0){
            tvEarnMoney.setText(
                    String.format(context.getString(R.string.earn_money), StringUtils.getUnitYuan(row.getSharePrice()))
            );
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Opens the detail page; the SKU id fills both placeholders of the detail URL format.
        if (i == R.id.cl_heart_goods_item_root) {
            if (row == null) {
                return;
            }
            Map<String, String> par = new HashMap<>(1);
            par.put("skuid",row.getSkuId());
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200012")
                    .setPositionId(String.valueOf(positionId))
                    .setPositionParam(par)
                    .postClickEvent();
            AppRouterHelper.openH5(context, String.format(Constants.PAGE_H5.PRODUCT_DETAIL, row.getSkuId(), row.getSkuId()));
        } else if (i == R.id.iv_share) {
            if (row == null) {
                return;
            }
            RKSimpleShareModel shareModel = Util.rkGenerateShareModel(context);
            // A present activity id picks type 1 and link type "20"; otherwise type 2 and "2".
            shareModel.type = !TextUtils.isEmpty(row.getActivityId()) ? 1 : 2;
            shareModel.linkType = !TextUtils.isEmpty(row.getActivityId()) ? "20" : "2";
            shareModel.activityId = row.getActivityId();
            shareModel.videoUrl = row.getVideoUrl();
            String shareUrl = String.format(Constants.PAGE_H5.PRODUCT_DETAIL, row.getSkuId(), row.getSkuId());
            String shareUrl2 = null;
            try {
                // The detail URL is URL-encoded and carried as the referer query of the
                // mini-program path, which also becomes the share path.
                shareUrl2 = String.format(Locale.CHINA,"/pages/mall-index/index?referer=%s", URLEncoder.encode(shareUrl, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            shareModel.path = shareUrl2;
            shareModel.activityLink = shareUrl;
            shareModel.skuId = row.getSkuId();
            shareModel.miniProgramCardPic = row.getSkuPicCdnUrl();
            shareModel.sharePlusPlanId = row.getSharePlusPlanId();
            // Requires the item's context to be a BaseActivity so the sheet can use its fragment
            // manager.
            RKCommonShareFragment.getInstance(shareModel).show(((BaseActivity) context).getSupportFragmentManager(), "");
            Map<String, String> par = new HashMap<>(1);
            par.put("skuid", row.getSkuId());
            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200015")
                    .setPositionId(String.valueOf(positionId))
                    .setPositionParam(par)
                    .postClickEvent();

        } else if (i == R.id.ll_shelf_op) {
            if (row == null) {
                return;
            }
            // An already shelved item only shows a hint; no callback and no tracking happen.
            if (ivGoodsShelf.isSelected()) {
                Toast.makeText(context, R.string.on_shelf_tip, Toast.LENGTH_SHORT).show();
            } else {
                if (clickListener != null) {
                    // The tag hands the SKU to the outer listener, which receives the clicked view
                    // itself.
                    v.setTag(row.getSkuId());
                    clickListener.onClick(v);
                }

                Map<String, String> par = new HashMap<>(1);
                par.put("skuid",row.getSkuId());

                // Posted only when the item was not already shelved, even if no outer listener was
                // set.
                KWInternal.getInstance().getModuleTracker().beginTracker()
                        .setBizType("006")
                        .setPageId("121011604")
                        .setBlockId("200013")
                        .setPositionId(String.valueOf(positionId))
                        .setPositionParam(par)
                        .postClickEvent();
            }
        } else if (i == R.id.tv_add_detail_list) {
            if (row == null) {
                return;
            }
            // Forwarded like the shelf action, and here tracking happens on every tap of a bound
            // item.
            if (clickListener != null) {
                v.setTag(row.getSkuId());
                clickListener.onClick(v);
            }
            Map<String, String> par = new HashMap<>(1);
            par.put("skuid",row.getSkuId());

            KWInternal.getInstance().getModuleTracker().beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200014")
                    .setPositionId(String.valueOf(positionId))
                    .setPositionParam(par)
                    .postClickEvent();
        }
    }

}
