/*
 * Renders a list of price models as stacked rows, one inflated open_product_price_view row per
 * model, replacing any earlier rows on each setPriceData call. Each row shows at most one badge,
 * picked by the first matching check among black gold, auth member, new member, global gold and a
 * plain price name. It then shows a formatted price and an optional tip built from the slogan and
 * a per-user purchase limit.
 */
package com.quarinex.kwmoduleopenness.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenProductPriceModel

class OpenProductPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
    }

    fun setPriceData(priceList: List<OpenProductPriceModel>) {
        // Clears earlier rows so repeated calls replace content; an empty list leaves the view
        // empty.
        removeAllViews()
        priceList.forEach { priceModel ->
            val priceChildView = LayoutInflater.from(context).inflate(R.layout.open_product_price_view, this, false)
            // This is an else-if chain: a model that is both black gold and new member shows only
            // the black gold badge.
            if (priceModel.isBlackGold()) {
                priceChildView.findViewById<LinearLayout>(R.id.layout_black_gold_price_tag)?.run {
                    visibility = View.VISIBLE
                }
                // The badge text is replaced only when pricename is non-empty; otherwise the
                // layout's own text stays.
                if (!priceModel.pricename.isNullOrEmpty()) {
                    priceChildView.findViewById<TextView>(R.id.tv_black_gold_text).text = priceModel.pricename ?: ""

                }
            } else if (priceModel.isAuthMember()) {
                priceChildView.findViewById<LinearLayout>(R.id.layout_auth_member_price_tag)?.run {
                    visibility = View.VISIBLE
                }
                if (!priceModel.pricename.isNullOrEmpty()) {
                    priceChildView.findViewById<TextView>(R.id.tv_auth_member_text).text = priceModel.pricename ?: ""

                }
            } else if (priceModel.isNewMember()) {
                // For new member and global gold, the badge is itself the TextView that receives
                // the name.
                priceChildView.findViewById<TextView>(R.id.layout_new_member_price_tag)?.run {
                    visibility = View.VISIBLE
                }
                if (!priceModel.pricename.isNullOrEmpty()) {
                    priceChildView.findViewById<TextView>(R.id.layout_new_member_price_tag).text = priceModel.pricename ?: ""

                }
            } else if (priceModel.isGlobalGold()) {
                priceChildView.findViewById<TextView>(R.id.layout_global_gold_price_tag)?.run {
                    visibility = View.VISIBLE
                }
                if (!priceModel.pricename.isNullOrEmpty()) {
                    priceChildView.findViewById<TextView>(R.id.layout_global_gold_price_tag).text = priceModel.pricename ?: ""

                }
            } else if (priceModel.pricename?.length ?: 0 > 0) {

                // The plain badge appears only when pricename has text; with no category and no
                // name, no badge is shown.
                priceChildView.findViewById<TextView>(R.id.layout_normal_price_tag)?.run {
                    visibility = View.VISIBLE
                }
                priceChildView.findViewById<TextView>(R.id.layout_normal_price_tag)?.run {
                    text = priceModel.pricename
                }

            }
            priceChildView.findViewById<TextView>(R.id.id_price)?.run {
                // A null price is formatted as 0 through StringUtils.getUnitYuanWithPoint.
                text = resources.getString(R.string.open_price_money_str, StringUtils.getUnitYuanWithPoint(priceModel.price ?: 0))
            }
            var priceTipsText = ""
            // Tip cases: a slogan with limit 3 gives the slogan plus the split-limit string; no
            // slogan with limit 3 gives the limit string alone; no slogan and a limit that is
            // null, zero or negative leaves id_price_desc untouched.
            if (!priceModel.priceslogan.isNullOrEmpty() || (priceModel.userlimitamt ?: 0) > 0) {
                priceTipsText = priceModel.priceslogan ?: ""
                if (priceTipsText.isNotEmpty()) {
                    if ((priceModel.userlimitamt ?: 0) > 0) {
                        priceTipsText += "${resources.getString(R.string.open_price_user_limit_split, priceModel.userlimitamt ?: 0)}"
                    }
                } else if ((priceModel.userlimitamt ?: 0) > 0) {
                    priceTipsText += resources.getString(R.string.open_price_user_limit, priceModel.userlimitamt ?: 0)
                }
                priceChildView.findViewById<TextView>(R.id.id_price_desc)?.run {
                    // The combined tip is wrapped in the open_price_str template.
                    text = resources.getString(R.string.open_price_str, priceTipsText)
                }
            }

            // Each row spans the full width and wraps its height.
            addView(priceChildView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }
}
