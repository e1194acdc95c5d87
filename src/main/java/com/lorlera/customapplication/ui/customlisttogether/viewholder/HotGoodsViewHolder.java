/*
 * Binds one hot-goods item into a RecyclerView row and turns taps on the row's parts into tracking
 * events, page navigation, a share sheet, or calls to an outer listener. The constructor looks up
 * the child views once, registers this holder as their click listener and builds the fade
 * animation used by the sales-count help. setData stores the item and its position, which onClick
 * later reads, so it must run before the row can be tapped. Promotion flags are either shown as
 * one label with a description or packed into at most two rows after the flex box has been laid
 * out.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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
import com.lorlera.customapplication.ui.card.model.RKHotGoodsModel;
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

/**
 * One instance is reused for many items as the list recycles rows, so setData resets every view it
 * touches instead of relying on earlier state.
 */
public class HotGoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private ConstraintLayout clRoot;
    private ImageView ivImage;
    private ImageView ivNecessary;
    private QuariNexLabelView mTvProductTitle;
    private ImageView ivVideo;
    private TextView tvPrice;
    private TextView tvCommentCount;
    private TextView tvEarnMoney;
    private TextView tvOnlyOnePromotion;
    private TextView tvOnlyOnePromotionDesc;
    private FlexboxLayout fblFlags;
    private LinearLayout llShelfOp;
    private TextView tvGoodsShelf;
    private ImageView ivGoodsShelf;
    private TextView tvAddDetailList;
    private TextView tvSaleNumDay;
    private ImageView ivShare;
    private ImageView ivSaleNumDayHelp;

    /**
     * Null until setData receives a non-null item; onClick reads it for the sku id, activity id
     * and commission data.
     */
    private RKHotGoodsModel.HotGoods hotGoodsModel;
    private View.OnClickListener clickListener;
    /**
     * Decides in setData whether the shelf toggle row is shown at all.
     */
    private boolean mAccessShaop;
    private ImageView ivStock;

    /**
     * Only passed on to the tracker as the position id of each click event.
     */
    private int positionId;
    /**
     * Built once and reused for every tap on the sales count, fading the help image from fully
     * opaque to transparent.
     */
    private AlphaAnimation animation;

    public HotGoodsViewHolder(View itemView, View.OnClickListener clickListener, boolean accessShaop) {

        super(itemView);

        this.context = itemView.getContext();
        this.clickListener = clickListener;
        this.mAccessShaop = accessShaop;

        clRoot = itemView.findViewById(R.id.cl_heart_goods_item_root);
        // The root, share icon, add-to-list text, shelf row and sales text all route to this
        // holder's onClick, which tells them apart by view id.
        clRoot.setOnClickListener(this);

        ivImage = itemView.findViewById(R.id.iv_image);
        ivNecessary = itemView.findViewById(R.id.iv_necessary);
        mTvProductTitle = itemView.findViewById(R.id.tv_title);
        ivVideo = itemView.findViewById(R.id.iv_video);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
        tvEarnMoney = itemView.findViewById(R.id.tv_earn_money);
        tvOnlyOnePromotion = itemView.findViewById(R.id.tv_only_one_promotion);
        tvOnlyOnePromotionDesc = itemView.findViewById(R.id.tv_only_one_promotion_desc);
        fblFlags = itemView.findViewById(R.id.fl_flags);
        llShelfOp = itemView.findViewById(R.id.ll_shelf_op);
        tvGoodsShelf = itemView.findViewById(R.id.tv_goods_shelf);
        ivGoodsShelf = itemView.findViewById(R.id.iv_goods_shelf);
        tvAddDetailList = itemView.findViewById(R.id.tv_add_detail_list);
        tvSaleNumDay = itemView.findViewById(R.id.tv_sale_num_day);
        ivSaleNumDayHelp = itemView.findViewById(R.id.iv_sale_num_day_help);

        ivShare = itemView.findViewById(R.id.iv_share);
        ivShare.setOnClickListener(this);

        // The stock marker is looked up through the search module's R class, unlike the other
        // views here.
        ivStock = itemView.findViewById(com.example.kwmodulesearch.R.id.iv_stock);
        tvAddDetailList.setOnClickListener(this);
        llShelfOp.setOnClickListener(this);
        tvSaleNumDay.setOnClickListener(this);

        // Alpha goes from 1 to 0 over 2000 ms; the listener hides the help image when the fade
        // ends, so a single tap both shows it and later removes it.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(2000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivSaleNumDayHelp.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * A null item leaves the row showing whatever the previous item bound.
     */
    public void setData(RKHotGoodsModel.HotGoods hotGoodsModel, int positionId) {
        if (hotGoodsModel == null) {
            return;
        }
        this.hotGoodsModel = hotGoodsModel;

        this.positionId = positionId;

        // 商品图片
        GlideLoader.INSTANCE.displayAsBitmap(context, hotGoodsModel.getSkuPicCdnUrl(), ivImage,
            context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
            context.getResources().getDimensionPixelOffset(R.dimen.dp_115),
            0, R.drawable.goods_image_loading);

        // nasaryFlag 0是必买商品， 1 不是必买
        ivNecessary.setVisibility((hotGoodsModel.getFlag() == 0) ? View.VISIBLE : View.GONE);
        // 视频
        if (hotGoodsModel.isHasStock()) {
            // Out of stock shows the stock marker and hides ivVideo; in stock, ivVideo follows
            // whether the item has a video url.
            ivStock.setVisibility(View.GONE);
            ivVideo.setVisibility(TextUtils.isEmpty(hotGoodsModel.getVideoUrl()) ? View.GONE : View.VISIBLE);
        } else {
            // 显示缺货
            ivStock.setVisibility(View.VISIBLE);
            ivVideo.setVisibility(View.GONE);
        }

        // 全球购商品
        if (hotGoodsModel.getSkuIsGlobal() == 1) {
            // Global items take the global badge even when getSkuOperationModel is also true; only
            // otherwise is the self-operated badge used, and 0 means no badge.
            mTvProductTitle.setResource(false, hotGoodsModel.getSkuTitle(), R.drawable.goods_global_flag);
        } else if (hotGoodsModel.getSkuOperationModel()){
            mTvProductTitle.setResource(false, hotGoodsModel.getSkuTitle(), R.drawable.goods_self_flag);
        } else {
            mTvProductTitle.setResource( false, hotGoodsModel.getSkuTitle(), 0);
        }

        //价格
        tvPrice.setText(StringUtils.getUnitYuan(hotGoodsModel.getPmprice()));

        //分享赚
        bindEarnText(hotGoodsModel);

        //商品上下架处理
        llShelfOp.setVisibility(mAccessShaop ? View.VISIBLE : View.GONE);
        // The selected state carries the shelf status into onClick, where a selected icon means
        // the item is already on the shelf.
        ivGoodsShelf.setSelected(hotGoodsModel.isStatus());
        tvGoodsShelf.setText(hotGoodsModel.isStatus() ? R.string.shelf_on : R.string.shelf_off);

        //7日销量问号角标
        tvSaleNumDay.setVisibility(hotGoodsModel.getSaleNum() >= 50 ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden for fewer than 50 sales, so the shortened
        // count from getSaleNum is always ready.
        tvSaleNumDay.setText(String.format(context.getString(R.string.hot_goods_sale_num_day), getSaleNum(hotGoodsModel.getSaleNum())));

        //促销标签显示
        fblFlags.removeAllViews();
        // Both single-promotion views and the flag box are cleared first so a recycled row never
        // keeps another item's promotions.
        tvOnlyOnePromotion.setVisibility(View.GONE);
        tvOnlyOnePromotionDesc.setVisibility(View.GONE);
        //长度防护
        List<RKHotGoodsModel.Pminfo> pmList = hotGoodsModel.getPminfoList() == null
            ? new ArrayList<>()
            : (hotGoodsModel.getPminfoList() == null ? new ArrayList<>() : new ArrayList<>(hotGoodsModel.getPminfoList()));

        // With no promotions the method ends here, leaving the flags and the single-promotion
        // views empty.
        if (pmList.isEmpty()) {
            return;
        }

        //等于1特殊处理
        if (pmList.size() == 1 && pmList.get(0) != null && !TextUtils.isEmpty(pmList.get(0).getPmdesc())) {
            // The label prefers getP1 and falls back to getPmmark, the same order createTextView
            // uses for flag text.
            tvOnlyOnePromotion.setText(!TextUtils.isEmpty(pmList.get(0).getP1()) ? pmList.get(0).getP1() : pmList.get(0).getPmmark());
            tvOnlyOnePromotionDesc.setText(pmList.get(0).getPmdesc());
            tvOnlyOnePromotion.setVisibility(View.VISIBLE);
            tvOnlyOnePromotionDesc.setVisibility(View.VISIBLE);
        } else {
            // Posting defers the layout until after the current pass, so fblFlags.getWidth()
            // inside createTextView is the real box width rather than 0 from an unmeasured view.
            fblFlags.post(new Runnable() {
                @Override
                public void run() {
                    // A rebind before this ran has posted its own flags; only this row's stay.
                    fblFlags.removeAllViews();
                    setPromotionFlags(pmList);
                }
            });
        }
    }

    /**
     * An empty list hides the whole flag box; otherwise it is made visible before the flags are
     * measured and added.
     */
    private void setPromotionFlags(List<RKHotGoodsModel.Pminfo> pmList) {
        if (pmList == null || pmList.isEmpty()) {
            fblFlags.setVisibility(View.GONE);
        } else {
            fblFlags.setVisibility(View.VISIBLE);
            createTextView(pmList);
        }
    }

    /**
     * Greedy line filling: each label's width is its text measured at 11sp plus the _15dp margin,
     * and when it does not fit the space left in the current row a new row begins with the full
     * width.
     */
    private void createTextView(List<RKHotGoodsModel.Pminfo> pmList) {
        TextPaint tp = new TextPaint();
        tp.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        int maxWidth = fblFlags.getWidth();
        int remainder = maxWidth;
        // Row 0 is the first line; the loop returns as soon as a label would start row 2, so at
        // most two rows are shown and later labels are dropped.
        int row = 0;
        for (RKHotGoodsModel.Pminfo pminfo : pmList) {
            // Each label is inflated from goods_flag_bg without attaching it, so only labels that
            // pass the checks below are added to the box.
            TextView tvFlag = (TextView) LayoutInflater.from(context).inflate(R.layout.goods_flag_bg, fblFlags, false);
            if (pminfo == null) {
                continue;
            }

            String content = "";
            if (!TextUtils.isEmpty(pminfo.getP1())) {
                content = pminfo.getP1();
            } else if (!TextUtils.isEmpty(pminfo.getPmmark())) {
                content = pminfo.getPmmark();
            }
            // Entries with neither getP1 nor getPmmark text are skipped without using any width.
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            tvFlag.setText(content);
            float measureText = tp.measureText(content);
            float margin = context.getResources().getDimensionPixelOffset(R.dimen._15dp);
            float needWidth = measureText + margin;
            // Example with width 300 and labels needing 120 each: the first two leave 60, the
            // third starts row 1 with 180 left, and a following label needing 200 would start row
            // 2 and end the loop.
            if (needWidth > remainder) {
                remainder = maxWidth;
                row++;
            }
            remainder -= needWidth;
            if (row > 1) {
                return;
            }
            fblFlags.addView(tvFlag);
        }
    }

    /**
     * A commission model takes priority over getSharePrice; with neither present, or a share price
     * of 0 or less, the text stays empty because it is cleared first.
     */
    private void bindEarnText(RKHotGoodsModel.HotGoods hotGoodsModel) {
        tvEarnMoney.setText(null);

        RKHotGoodsModel.SharePlusModel sharePlusModel = hotGoodsModel.getSkuCommission();
        if (sharePlusModel != null) {
            // Ladder strategies show a fixed label, while others format the commission amount into
            // the earn_money string.
            if (Util.isLadderSharePlus(sharePlusModel.getStrategyType())) {
                tvEarnMoney.setText(context.getString(R.string.earn_share_plus));
            } else {
                tvEarnMoney.setText(String.format(context.getString(R.string.earn_money),
                    StringUtils.getUnitYuan(sharePlusModel.getCommissionAmount())));
            }
        } else if (hotGoodsModel.getSharePrice() > 0) {
            tvEarnMoney.setText(String.format(context.getString(R.string.earn_money),
                StringUtils.getUnitYuan(hotGoodsModel.getSharePrice())));
        }
    }

    @Override
    public void onClick(View v) {
        // Row tap: logs block 200012 with the sku id and opens the product detail page, whose
        // format receives the sku id twice.
        if (v.getId() == R.id.cl_heart_goods_item_root) {
            if (hotGoodsModel == null) {
                return;
            }
            Map<String, String> param = new HashMap<>(1);
            param.put("skuid", hotGoodsModel.getSkuId());
            KWInternal.getInstance()
                .getModuleTracker()
                .beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200012")
                .setPositionId(String.valueOf(positionId))
                .setPositionParam(param)
                .postClickEvent();
            String url = String.format(Constants.PAGE_H5.PRODUCT_DETAIL, hotGoodsModel.getSkuId(), hotGoodsModel.getSkuId());
            AppRouterHelper.openH5(context, url);
        } else if (v.getId() == R.id.iv_share) {
            // The share branch reads hotGoodsModel without a null check, so it relies on setData
            // having bound an item.
            RKSimpleShareModel simpleShareModel = Util.rkGenerateShareModel(context);
            // Items with an activity id share as type 1 with link type "20"; items without one use
            // type 2 and link type "2".
            simpleShareModel.type = !TextUtils.isEmpty(hotGoodsModel.getActivityId()) ? 1 : 2;
            simpleShareModel.activityId = hotGoodsModel.getActivityId();
            simpleShareModel.skuId = hotGoodsModel.getSkuId();
            simpleShareModel.videoUrl = hotGoodsModel.getVideoUrl();
            // A plan id is sent only when a commission model exists and reports valid(); otherwise
            // the field is null.
            simpleShareModel.sharePlusPlanId = hotGoodsModel.getSkuCommission() == null || !hotGoodsModel.getSkuCommission().valid()
                ? null
                : hotGoodsModel.getSkuCommission().getPlanId();

            String pageUrl = String.format(Constants.PAGE_H5.PRODUCT_DETAIL, hotGoodsModel.getSkuId(), hotGoodsModel.getSkuId());
            String path = null;
            // The product page url is URL-encoded as the referer query value of the mini program
            // path; if encoding fails the path stays null.
            try {
                path = String.format(Locale.CHINA, "/pages/mall-index/index?referer=%s", URLEncoder.encode(pageUrl, "utf-8"));
            } catch (UnsupportedEncodingException e) {
            }
            simpleShareModel.path = path;
            simpleShareModel.activityLink = pageUrl;
            simpleShareModel.miniProgramCardPic = hotGoodsModel.getSkuPicCdnUrl();
            simpleShareModel.linkType = !TextUtils.isEmpty(hotGoodsModel.getActivityId()) ? "20" : "2";

            // The fragment manager comes from casting the item view's context, so the list must be
            // hosted in a BaseActivity.
            RKCommonShareFragment
                .getInstance(simpleShareModel)
                .show(((BaseActivity) context).getSupportFragmentManager(), "");

            Map<String, String> param = new HashMap<>(1);
            param.put("skuid", hotGoodsModel.getSkuId());
            KWInternal.getInstance()
                .getModuleTracker()
                .beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200015")
                .setPositionId(String.valueOf(positionId))
                .setPositionParam(param)
                .postClickEvent();
        } else if (v.getId() == R.id.ll_shelf_op) { //商品上下架处理
            if (hotGoodsModel == null) {
                return;
            }

            // Because the icon's selected state mirrors isStatus, an on-shelf item only shows a
            // toast and no event is logged.
            if (ivGoodsShelf.isSelected()) { //已经上架的商品不可重复上架
                Toast.makeText(context, R.string.on_shelf_tip, Toast.LENGTH_SHORT).show();
            } else { //商品上下架操作执行
                if (clickListener != null) {
                    // The sku id travels to the outer listener as the clicked view's tag, so that
                    // listener reads the tag to know which item to act on.
                    v.setTag(hotGoodsModel.getSkuId());
                    clickListener.onClick(v);
                }
                Map<String, String> param = new HashMap<>(1);
                param.put("skuid", hotGoodsModel.getSkuId());
                KWInternal.getInstance()
                    .getModuleTracker()
                    .beginTracker()
                    .setBizType("006")
                    .setPageId("121011604")
                    .setBlockId("200013")
                    .setPositionId(String.valueOf(positionId))
                    .setPositionParam(param)
                    .postClickEvent();
            }
        } else if (v.getId() == R.id.tv_add_detail_list) {
            // The outer listener gets the sku id as the view's tag, as with the shelf row, before
            // the event for block 200014 is logged.
            if (clickListener != null) {
                v.setTag(hotGoodsModel.getSkuId());
                clickListener.onClick(v);
            }

            if (hotGoodsModel == null) {
                return;
            }
            Map<String, String> param = new HashMap<>(1);
            param.put("skuid", hotGoodsModel.getSkuId());
            KWInternal.getInstance()
                .getModuleTracker()
                .beginTracker()
                .setBizType("006")
                .setPageId("121011604")
                .setBlockId("200014")
                .setPositionId(String.valueOf(positionId))
                .setPositionParam(param)
                .postClickEvent();
        } else if (v.getId() == R.id.tv_sale_num_day) { //7日销量问号
            // The fade starts only when the help image is hidden, and the next line then makes it
            // visible, so each tap on a hidden image shows it and fades it out over two seconds.
            if (ivSaleNumDayHelp.getVisibility() == View.GONE) {
                ivSaleNumDayHelp.startAnimation(animation);
            }
            // Tapping again while the image is visible hides it at once.
            ivSaleNumDayHelp.setVisibility(ivSaleNumDayHelp.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 格式化展现销量
     */
    private String getSaleNum(int saleNum) {
        // Counts above 9999 are shown with one decimal and a "w" suffix, rounding half up on the
        // hundreds digit. For 12345, wan is 12, tmp is 2345, qian is 2 and 345 is below 500,
        // giving "12.2w".
        if (saleNum > 9999) {
            int wan = saleNum / 10000;
            int tmp = saleNum % 10000;
            int qian = tmp / 1000;
            if (tmp % 1000 >= 500) {
                qian++;
                // 四舍五入进位到万位
                if (qian == 10) {
                    wan++;
                    qian = 0;
                }
            }
            return wan + "." + qian + "w";
        } else {
            // Counts up to 9999 are shown as plain digits, for example 850 stays "850".
            return String.valueOf(saleNum);
        }
    }

}
