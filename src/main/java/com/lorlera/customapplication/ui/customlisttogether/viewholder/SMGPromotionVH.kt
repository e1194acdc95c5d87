/*
 * Draws a list item that shows promotions grouped under category titles in one LinearLayout, and
 * lets the user expand or collapse them. setData stores the model and calls showPromotions, which
 * clears the container and rebuilds the titles, dividers and item rows. The show-more TextView's
 * click handler flips the model's showAll flag and rebuilds the rows. The expanded state is kept
 * on the model, not the holder, so a recycled holder redraws whatever state its current item last
 * held.
 */
package com.lorlera.customapplication.ui.customlisttogether.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorlera.customapplication.R
import com.lorlera.customapplication.common.Constants
import com.lorlera.customapplication.common.RkhyIntercepterHelper
import com.lorlera.customapplication.ui.customlisttogether.IAssembleModel
import com.lorlera.customapplication.ui.customlisttogether.adapter.RKCustomListTogetherViewHolder
import com.lorlera.customapplication.ui.customlisttogether.model.RKAssembleSMGProductDetailModel
import com.lorlera.customapplication.ui.customlisttogether.model.RKPromotionListModel
import com.quarinex.component.base.exts.compoundDrawable
import com.quarinex.component.base.exts.getDp
import com.quarinex.component.base.exts.safeClick
import com.quarinex.component.base.exts.show
import com.quarinex.component.util.KWLogUtils

class SMGPromotionVH(itemView: View) : RKCustomListTogetherViewHolder(itemView) {

    /**
     * Holds the item that is currently bound. It stays null until setData receives a Promotion,
     * and while it is null the toggle click does nothing.
     */
    private var model: RKAssembleSMGProductDetailModel.Promotion? = null

    init {
        // Each click inverts showAll on the bound model, rebuilds the rows from it, and then sets
        // the label and arrow to match. The collapsed branch repeats what showPromotions already
        // sets when it cuts the list short.
        itemView.findViewById<TextView>(R.id.tv_show_more).safeClick {
            this.model?.apply {
                showAll = !showAll
                KWLogUtils.d("tv_show_more=$showAll")
                showPromotions(this, this.showAll)
                if (showAll) {
                    itemView.findViewById<TextView>(R.id.tv_show_more).text = "收起"
                    itemView.findViewById<TextView>(R.id.tv_show_more).compoundDrawable(0, 0, R.drawable.smg_show_more_promotion_up, 0)
                } else {
                    itemView.findViewById<TextView>(R.id.tv_show_more).text = "展开更多"
                    itemView.findViewById<TextView>(R.id.tv_show_more).compoundDrawable(0, 0, R.drawable.smg_show_more_promotion_down, 0)
                }
            }
        }
    }


    override fun setData(model: IAssembleModel) {
        // A model of any other type is ignored, so the previous rows and the previous model
        // reference stay in place.
        if (model !is RKAssembleSMGProductDetailModel.Promotion) {
            return
        }
        this.model = model
        // The content is reset to collapsed only when the model is marked for refresh. On a plain
        // rebind, the content is redrawn from the model's stored expanded state. The model reference
        // is stored first so the toggle acts on the current item.
        if (!model.isRefresh) {
            showPromotions(model, model.showAll)
            return
        }
        model.isRefresh = false
        showPromotions(model, false)
    }


    /**
     * When collapsed, only the first category and at most two of its items are drawn. For example,
     * if the first category has 3 items, the second one brings promoItemCnt to 2 at ii 1, which is
     * not the last index, so the method returns. If it has 1 item, the method instead stops at the
     * next category's tag check.
     */
    private fun showPromotions(model: RKAssembleSMGProductDetailModel.Promotion, showAll: Boolean) {
        itemView.findViewById<LinearLayout>(R.id.ll_promotion_content).removeAllViews()
        var promoTagCnt = 0
        var promoItemCnt = 0
        model.promotions.forEach {
            if (!showAll && promoTagCnt >= 1) { // 折叠时只显示第一类促销
                // Writing false back keeps the model's flag in line with what is drawn. This
                // matters because setData's refresh path collapses the rows without changing the
                // flag.
                model.showAll = false
                itemView.findViewById<TextView>(R.id.tv_show_more).show()
                itemView.findViewById<TextView>(R.id.tv_show_more).text = "展开更多"
                itemView.findViewById<TextView>(R.id.tv_show_more).compoundDrawable(0, 0, R.drawable.smg_show_more_promotion_down, 0)
                return
            }
            if (promoTagCnt > 0) {
                addDivider()
            }
            addPromotionTag(it)
            promoTagCnt++
            it.value.forEachIndexed { ii, mm ->
                addPromotionItem(mm, model)
                promoItemCnt++
                if (!showAll && promoItemCnt >= 2) { // 折叠时最多显示2条促销
                    // Items are only cut when more remain in this category. If the second item is
                    // the category's last one, the loop goes on, and the next category's tag check
                    // ends it instead.
                    if (ii != it.value.size - 1) {
                        model.showAll = false
                        itemView.findViewById<TextView>(R.id.tv_show_more).show()
                        itemView.findViewById<TextView>(R.id.tv_show_more).text = "展开更多"
                        itemView.findViewById<TextView>(R.id.tv_show_more).compoundDrawable(0, 0, R.drawable.smg_show_more_promotion_down, 0)
                        return
                    }
                }
            }
        }
    }

    private fun addDivider() {
        val divider = View(itemView.context)
        divider.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color._E8E8E8))
        // The divider is half a dp tall, with 8dp above it and 12dp below. getDp converts each
        // value to pixels, which is then truncated to Int.
        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getDp(0.5f).toInt())
        lp.topMargin = getDp(8f).toInt()
        lp.bottomMargin = getDp(12f).toInt()
        itemView.findViewById<LinearLayout>(R.id.ll_promotion_content).addView(divider, lp)
    }

    private fun addPromotionItem(promotion: RKPromotionListModel.Promotion, model: RKAssembleSMGProductDetailModel.Promotion) {
        // The row is inflated with no parent, so it is added with the container's default layout
        // params rather than params from its own layout root.
        val view = LayoutInflater.from(itemView.context).inflate(R.layout.custom_detail_promotion_item, null)
        itemView.findViewById<LinearLayout>(R.id.ll_promotion_content).addView(view)
        val tvPromotionTitle = view.findViewById<TextView>(R.id.tv_promotion_title)
        val tvPromotionTime = view.findViewById<TextView>(R.id.tv_time)
        tvPromotionTitle.text = promotion.ruleName
        // Shows the fixed slice of validDate from index 20 to index 29.
        tvPromotionTime.text = promotion.validDate.subSequence(20, 30)
        view.setOnClickListener {
            // The template gets, in order, the entity id, entity name, rule id and rule type name.
            // The resulting string is passed to RkhyIntercepterHelper.interrupt with the item's
            // context.
            val url = String.format(Constants.PAGE_H5.STORE_PROMOTION_DETAIL, model.entityId, model.entityName, promotion.ruleID, promotion.ruleTypeName)
            RkhyIntercepterHelper.interrupt(itemView.context, url)
        }
    }

    /**
     * The entry's key becomes the category title. showPromotions lays out the entry's list
     * separately.
     */
    private fun addPromotionTag(promotion: Map.Entry<String, List<RKPromotionListModel.Promotion>>) {
        val tvTitle = LayoutInflater.from(itemView.context).inflate(R.layout.custom_detail_promotion_title, null)
        itemView.findViewById<LinearLayout>(R.id.ll_promotion_content).addView(tvTitle)
        val title = tvTitle.findViewById<TextView>(R.id.tv_promotion_item_name)
        title.text = promotion.key
    }


}
