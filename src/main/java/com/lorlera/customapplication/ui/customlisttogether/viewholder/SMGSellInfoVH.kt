/*
 * Binds one product's sales row, which has three sections that are shown or hidden independently:
 * the sales figures, the fan likes with stacked avatars, and a horizontal list of related
 * products. The constructor sets up the related-product list and the fans click once. Each setData
 * call then fills every section from the model, or hides it. Every section is set to visible or
 * gone on each bind, so nothing from an earlier binding carries over. The related-product adapter
 * and the avatar views persist between binds and are refilled in place.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lorlera.customapplication.R
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.adapter.SMGRmdProductAdapter
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKFansInfoBySkuData
import com.lorlera.customapplication.ui.customlisttogether.util.SMGClickListener
import com.lorlera.customapplication.ui.customlisttogether.util.SMGUtil
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmoduleopenness.model.OpenRecommendProductModel

/**
 * 销售数据
 */
class SMGSellInfoVH(view: View, val listener: SMGClickListener) : RKCustomListTogetherViewHolder(view) {

    /**
     * Pixel sizes for the stacked fan avatars: each avatar is 28dp square, and each one starts
     * 12dp further right than the one before it.
     */
    private val avatarSize = getDp(28f).toInt()
    private val avatarMargin = getDp(12f).toInt()
    private val dp6 = getDp(6f).toInt()
    private val dp12 = getDp(12f).toInt()

    //关联商品
    private val rmdProductsAdapter = SMGRmdProductAdapter(listener);

    /**
     * Runs once per holder, so the layout manager, adapter and item decoration are attached only
     * once and are reused on every bind.
     */
    init {
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_related_product).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(itemView.context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
            adapter = rmdProductsAdapter
            // Gives only the first product a 12dp left inset, and gives every product a 6dp right
            // gap. With three items the left offsets are 12, 0, 0 dp and each right offset is 6dp.
            addItemDecoration(object : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
                    // No offsets are set while the list has no adapter.
                    parent.adapter ?: return
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        outRect.left = dp12
                    } else {
                        outRect.left = 0
                    }
                    outRect.right = dp6
                }
            })
        }

        itemView.findViewById<View>(R.id.v_fans_like).safeClick {
            listener.clickRmdFans()
        }
    }

    override fun setData(model: IAssembleModel) {
        // Any other model type leaves the views exactly as the previous bind left them.
        if (model !is RKAssembleSMGProductDetailModel.SellInfo) return
        val productTagsData = model.productTagsData
        //销售数据
        if (productTagsData != null) {
            itemView.findViewById<ConstraintLayout>(R.id.cs_sell_info).show()

            // The rank is shown only when both the rank and the category total pass validNum;
            // otherwise the label gets the "暂无数据" placeholder.
            if (SMGUtil.validNum(productTagsData.sku_num_orderby) && SMGUtil.validNum(productTagsData.class_sku_num)) {
                val spannableStringBuilder = SpannableStringBuilder();
                spannableStringBuilder.append("同品类销售排名  ")
                // The offset is taken after the label, so the bold span below covers the rank and
                // the total but not the label. For a rank of 3 out of 120, the text reads "同品类销售排名
                // 3/120" with "3/120" bold, and the rank and the "/120" in different colours.
                val start = spannableStringBuilder.length
                spannableStringBuilder.append(
                    productTagsData.sku_num_orderby,
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color._FF397E)),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(
                    "/${productTagsData.class_sku_num}",
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color._222222)),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), start, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextView>(R.id.tv_same_kind_rank).text = spannableStringBuilder
            } else {
                SMGUtil.setRateInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_same_kind_rank), "同品类销售排名", "暂无数据")
            }
            // Valid counts go through SMGUtil.formatSellCount; any invalid count shows the same
            // placeholder as the rank.
            val value7DaysSell = if (SMGUtil.validNum(productTagsData.saleamount7)) SMGUtil.formatSellCount(productTagsData.saleamount7) else "暂无数据"
            SMGUtil.setRateInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_7days_sell), "近7天销量", value7DaysSell)

            val value30DaysSell = if (SMGUtil.validNum(productTagsData.saleamount30)) SMGUtil.formatSellCount(productTagsData.saleamount30) else "暂无数据"
            SMGUtil.setRateInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_30days_sell), "近30天销量", value30DaysSell)

            // A valid count gets a "天" suffix, so 15 becomes "15天".
            val valueNotDriveSaleDays = if (SMGUtil.validNum(productTagsData.notsaledays)) "${productTagsData.notsaledays}天" else "暂无数据"
            SMGUtil.setRateInfoValueStyle(itemView.findViewById<TextView>(R.id.tv_not_drive_sale_days), "不动销天数", valueNotDriveSaleDays)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.cs_sell_info).gone()
        }


        //粉丝喜欢
        val fansInfoResult = model.fansInfoResult
        // The section needs a non-empty list, but the headline number comes from realTotal, not
        // from the list size.
        if (fansInfoResult != null && !fansInfoResult.list.isNullOrEmpty()) {

            itemView.findViewById<ConstraintLayout>(R.id.cs_fans_like).show()
            setFansLike(fansInfoResult)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.cs_fans_like).gone()
        }

        //关联商品
        val rmdProducts = model.rmdProducts ?: listOf()
        if (rmdProducts.isNotEmpty()) {
            itemView.findViewById<ConstraintLayout>(R.id.cs_related_product).show()
            setRmdProductsO(rmdProducts)
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.cs_related_product).gone()
        }

    }

    /**
     * Replaces the adapter contents completely on every bind and redraws the whole list.
     */
    private fun setRmdProductsO(rmdProducts: List<OpenRecommendProductModel>) {
        rmdProductsAdapter.clear()
        rmdProductsAdapter.appendData(rmdProducts)
        rmdProductsAdapter.notifyDataSetChanged()
    }

    /**
     * The span is set over just the number before the suffix is appended. Because the span is
     * exclusive at its end, the appended "个粉丝喜欢" stays plain. For realTotal 1280, only "1280" is
     * coloured and bold.
     */
    private fun setFansLike(fansInfoResult: RKFansInfoBySkuData) {
        val spannableStringBuilder = SpannableStringBuilder();
        spannableStringBuilder.append(
            "${fansInfoResult.realTotal}",
            ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color._FF397E)),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.append("个粉丝喜欢")
        itemView.findViewById<TextView>(R.id.tv_fans_like_num).text = spannableStringBuilder

        val list = fansInfoResult.list ?: listOf()
        // At most five avatars are drawn, whatever the list length.
        val size = if (list.size > 5) {
            5
        } else {
            list.size
        }
        // Rebuilding is skipped when the child count already equals the new size; the existing
        // avatar views are reused and loaded with the new photos.
        if (itemView.findViewById<FrameLayout>(R.id.ll_avatar).childCount == size) {
            for (i in 0 until size) {
                // The cast works because this container only ever receives the ImageViews that
                // this method adds.
                val avatar = itemView.findViewById<FrameLayout>(R.id.ll_avatar).getChildAt(i) as ImageView
                GlideLoader.displayAsBitmap(itemView.context, list[i].photo, avatar, circle = true)
            }
            return
        }
        // When the count differs, the old avatars are dropped and the whole stack is rebuilt.
        itemView.findViewById<FrameLayout>(R.id.ll_avatar).removeAllViews()
        for (i in 0 until size) {
            val avatar = ImageView(itemView.context)
            val layoutParams = FrameLayout.LayoutParams(avatarSize, avatarSize).apply {
                // The margins are 12, 24, 36 dp and so on, while each avatar is 28dp wide. Each
                // avatar therefore overlaps the one before it by 16dp, and later children are
                // drawn on top.
                marginStart = avatarMargin * (i + 1)
            }
            itemView.findViewById<FrameLayout>(R.id.ll_avatar).addView(avatar, layoutParams)
            GlideLoader.displayAsBitmap(itemView.context, list[i].photo, avatar, circle = true)
        }
    }

}
