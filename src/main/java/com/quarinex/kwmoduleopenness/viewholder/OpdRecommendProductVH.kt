/*
 * Binds a recommended-product row: its image, a title with a global, self-run or no badge,
 * promotion tags, a play icon, the price and share earnings. The constructor wires the click
 * listeners once, and they read the model stored by the latest bind, so taps before any bind do
 * nothing. bind builds a slogan list and passes it to onPromotionRecMeasure, which inflates tags
 * into a flex row until their estimated width passes a pixel limit.
 */
package com.quarinex.kwmoduleopenness.viewholder

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.DisplayUtil
import com.quarinex.component.util.ShareEarnUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.component.view.QuariNexLabelView
import com.quarinex.component.view.squareview.SquareImageView
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpdRecommendModel
import com.quarinex.kwmoduleopenness.model.OpenProductDetailRecommendHolder
import com.quarinex.kwmoduleopenness.util.OpdClickListener

class OpdRecommendProductVH(itemView: View, opdClickListener: OpdClickListener) : OpenProductDetailBaseVH(itemView) {
    /**
     * Set by bind and read by every click listener; it stays null until the first bind.
     */
    private var opdRecommendModel: OpdRecommendModel? = null
    private val RK_APP = "RKHY" == KWInternal.getInstance()?.appProxy?.appCode
    private val DP_9 = DisplayUtil.dip2px(itemView.context, 9f)

    fun bind(holder: OpenProductDetailRecommendHolder) {
        val recommendModel = holder.recommendModel
        opdRecommendModel = recommendModel
        GlideLoader.displayAsBitmap(itemView.context, recommendModel.picurl,
            itemView.findViewById<SquareImageView>(R.id.iv_product))
        // Global wins over self-run, so a model that is both gets the global badge; a resource of
        // 0 shows no badge.
        if (recommendModel.isGlobal()) {
            itemView.findViewById<QuariNexLabelView>(R.id.tv_title)
                .setResource(
                    false,
                    recommendModel.skuname ?: "",
                    R.drawable.base_global_bg
                )
        } else {
            if (recommendModel.isSelf()) {
                itemView.findViewById<QuariNexLabelView>(R.id.tv_title)
                    .setResource(false, recommendModel.skuname
                        ?: "", R.drawable.open_icon_self)
            } else {
                itemView.findViewById<QuariNexLabelView>(R.id.tv_title)
                    .setResource(false, recommendModel.skuname ?: "", 0)
            }
        }

        // Copying the slogans keeps the inserts and removal below out of the model's own list; a
        // null list gives an empty copy.
        val newPromotionSlogans = ArrayList<String>(recommendModel.promotionSlogans ?: ArrayList())
        val itemPriceName = recommendModel.itemPriceName
        if (!itemPriceName.isNullOrEmpty()) {
            newPromotionSlogans.add(0, itemPriceName)
        }
        // The price name goes first, then with cashbackFlag 1 the cashback text goes in front of
        // it, giving cashback, price name, slogans. If the slogans already hold that text, one
        // copy is removed instead and nothing is prepended.
        if (recommendModel.cashbackFlag == 1) {
            if (!newPromotionSlogans.contains(itemView.context.getString(R.string.recommend_black_desc))) {
                newPromotionSlogans.add(0, itemView.context.getString(R.string.recommend_black_desc))
            } else {
                newPromotionSlogans.remove(itemView.context.getString(R.string.recommend_black_desc))
            }
        }
        onPromotionRecMeasure(
            itemView.context,
            itemView.findViewById<FlexboxLayout>(R.id.flow_promotion_flag),
            newPromotionSlogans,
            itemView.resources.getDimensionPixelOffset(R.dimen._150dp)
        )

        itemView.findViewById<ImageView>(R.id.iv_play_btn).visibility = if (recommendModel.video.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.findViewById<TextView>(R.id.tv_price).run {
            text = StringUtils.getUnitYuan(recommendModel.sellprice)
        }
        if (holder.accessShop) {
        }
        // Earnings show only when positive; zero or less hides the text with gone, so it takes no
        // space.
        if (recommendModel.getDisplayShareMoney() > 0) {
            itemView.findViewById<TextView>(R.id.tv_earn_money).text =
                ShareEarnUtil.formatShareEarnText(StringUtils.getUnitYuan(recommendModel.getDisplayShareMoney()),
                    recommendModel.sharePlus?.showEarnIntegral()
                        ?: false)
            itemView.findViewById<TextView>(R.id.tv_earn_money).show()
        } else {
            itemView.findViewById<TextView>(R.id.tv_earn_money).gone()
        }
    }

    init {
        itemView.findViewById<TextView>(R.id.tv_add_shop).setOnClickListener {
            opdRecommendModel?.let {
                opdClickListener.clickShelfOp(it)
            }
        }
        itemView.setOnClickListener {
            opdRecommendModel?.let {
                opdClickListener.clickRmdProduct(it)
            }
        }
        itemView.findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            opdRecommendModel?.let {
                opdClickListener.clickShareRmdProduct(it)
            }
        }
        itemView.findViewById<TextView>(R.id.tv_add_list).setOnClickListener {
            opdRecommendModel?.let {
                opdClickListener.clickAddInventoryProduct(it.skuid)
            }
        }
        // Converts 3dp to pixels with the screen density for the title's line spacing.
        itemView.findViewById<QuariNexLabelView>(R.id.tv_title)
            .setLineSpace(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, itemView.resources.displayMetrics))
    }

    private fun onPromotionRecMeasure(
        context: Context,
        promotionFlex: FlexboxLayout?,
        promotionList: MutableList<String>?,
        size: Int
    ) {
        // A null list leaves the flex row untouched, old tags included.
        if (promotionList == null) {
            return
        }
        // Running total of estimated tag widths: the measured text plus 15dp of padding per tag.
        // With a 300px limit and 30px padding, texts of 100px and 120px bring the total to 130 and
        // then 280; a third of 50px reaches 360, so only the first two show.
        var sum = 0f
        promotionFlex?.removeAllViews()
        promotionList.forEach {
            val textView = LayoutInflater.from(context).inflate(R.layout.open_item_promotion_tag, null) as TextView
            // An empty slogan adds no width and no tag, and its inflated view is dropped.
            if (TextUtils.isEmpty(it)) {
                return@forEach
            }
            sum += textView.paint.measureText(it) + context.resources.getDimensionPixelOffset(R.dimen._15dp)
            if (sum > size) {
                // This return leaves the whole method, not just the lambda, so the first tag that
                // overflows ends the loop and later shorter tags are never tried.
                return
            }
            textView.text = it
            // The cashback text gets its own background and text colour, and every other slogan
            // shares one style.
            if (TextUtils.equals(it, context.getString(R.string.recommend_black_desc))) {
                textView.setBackgroundResource(R.drawable.open_promotion_black_shape)
                textView.setTextColor(context.resources.getColor(R.color._FFD588))
            } else {
                textView.setBackgroundResource(R.drawable.open_bg_promotion_word)
                textView.setTextColor(context.resources.getColor(R.color._FF6EA2))
            }
            promotionFlex?.addView(textView)
            // The view was inflated without a parent, so it gets FlexboxLayout params only from
            // addView; the cast and the 5dp right margin must come after it.
            val layoutParams = textView.layoutParams as FlexboxLayout.LayoutParams
            layoutParams.setMargins(0, 0, context.resources.getDimensionPixelOffset(R.dimen._5dp), 0)
            textView.layoutParams = layoutParams
        }
    }
}
