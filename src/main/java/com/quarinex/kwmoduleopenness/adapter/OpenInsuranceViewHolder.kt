/*
 * Renders one insurance product row in a RecyclerView item and reports taps on the row or its
 * share icon through an optional callback. bindView fills the views only when it is given an
 * OpenInsuranceModel, then caches the position and model. The click listeners set up in init read
 * that cache, so taps before the first successful bind do nothing. The row sends event type 1 and
 * the share icon sends 2, and the live adapter position is preferred over the cached one.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.base.exts.gone
import com.quarinex.component.base.exts.show
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenInsuranceModel

class OpenInsuranceViewHolder(val view: View, private val clickCallback: ((eventType: Int, position: Int, data: Any) -> Unit)? = null) : RecyclerView.ViewHolder(view) {

    /**
     * Set only by bindView. While this or position is null, both click listeners do nothing.
     */
    private var data: Any? = null
    private var position: Int? = null

    /**
     * Used as both the width and the height of the icon request passed to GlideLoader.
     */
    private val dp115: Int = view.context.resources.getDimensionPixelOffset(R.dimen.open_115dp)

    private val ivIcon: ImageView = view.findViewById(R.id.open_iv_icon)
    private val ivShare: ImageView = view.findViewById(R.id.open_iv_share)
    private val tvTitle: TextView = view.findViewById(R.id.open_tv_title)
    private val tvSubTitle: TextView = view.findViewById(R.id.open_tv_sub_title)
    private val tvContent: TextView = view.findViewById(R.id.open_tv_content)
    private val tvShare: TextView = view.findViewById(R.id.open_tv_share)
    private val tvPrice: TextView = view.findViewById(R.id.open_tv_price)

    init {
        view.setOnClickListener {
            position?.also { pos ->
                data?.also {
                    // adapterPosition is NO_POSITION while the holder is detached or its item has
                    // been removed, so the position from the last bind is reported instead.
                    clickCallback?.invoke(1, adapterPosition.takeIf { p -> p != RecyclerView.NO_POSITION } ?: pos, it)
                }
            }
        }

        ivShare.setOnClickListener {
            position?.also { pos ->
                data?.also {
                    clickCallback?.invoke(2, adapterPosition.takeIf { p -> p != RecyclerView.NO_POSITION } ?: pos, it)
                }
            }
        }
    }

    /**
     * Any other data type leaves every view and the cached position and data untouched.
     */
    fun bindView(position: Int, data: Any?) {
        if (data is OpenInsuranceModel) {
            tvTitle.text = data.name
            tvSubTitle.text = data.subTitle
            tvContent.text = view.context.getString(R.string.open_text_company_name, data.abbr)

            // A null minimum price is shown as 0 rather than hiding the price.
            tvPrice.text = StringUtils.getUnitYuan(data.salePriceMin ?: 0)

            // Null or blank recommendation text hides the share label. Both branches set
            // visibility because a recycled holder may still show the label from a previous row.
            if (data.recomInfo.isNullOrBlank()) {
                tvShare.gone()
            } else {
                tvShare.show()
                tvShare.text = view.context.getString(R.string.open_text_earn_price, data.recomInfo)
            }

            GlideLoader.displayWithGlide(view.context, data.imageUrlLess, ivIcon, dp115, dp115)

            // bind pos and data
            this.position = position
            this.data = data
        }
    }
}
