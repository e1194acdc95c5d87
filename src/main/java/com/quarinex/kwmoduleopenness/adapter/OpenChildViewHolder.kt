/*
 * Fills a product card's views from an OpenChildModel and reports taps through an optional
 * callback that takes an action code, a position and the item. bindView writes the texts,
 * visibilities and image, and only then stores the position and item. Both click listeners read
 * those stored values, so taps do nothing until an OpenChildModel has been bound. The city label
 * reads the activity-scoped OpenHomeViewModel's city LiveData once per bind and is not refreshed
 * between binds.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenChildModel
import com.quarinex.kwmoduleopenness.viewmodel.OpenHomeViewModel

/**
 * Binds one item card. Clicking the card reports action 1 and clicking the share icon reports
 * action 2, each with the holder's current position and the last bound item.
 */
class OpenChildViewHolder(val view: View, private val clickCallback: ((Int, Int, Any) -> Unit)? = null): RecyclerView.ViewHolder(view) {
    /**
     * Set only by bindView, and only for an OpenChildModel item; the click handlers fall back to
     * it when adapterPosition is NO_POSITION.
     */
    private var position: Int? = null
    private var data: Any? = null
    /**
     * Resolved on first bind; it stays null when the view's context is not a FragmentActivity, and
     * the city label then shows the default text.
     */
    private val openViewModel: OpenHomeViewModel? by lazy {
        (view.context as? FragmentActivity)?.let { ViewModelProvider(it)[OpenHomeViewModel::class.java] }
    }
    /**
     * Used as both the target width and height when loading the icon image.
     */
    private val dp115 = view.context.resources.getDimensionPixelOffset(R.dimen.open_115dp)

    init {
        view.setOnClickListener {
            // The live adapterPosition is preferred, so the callback gets the current index after
            // inserts or removals; the bind-time position is used only when the holder has no
            // adapter position.
            position?.let {p ->
                data?.let {d ->
                    clickCallback?.invoke(1, adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: p, d)
                }
            }
        }
    }

    private val ivIcon = view.findViewById<ImageView>(R.id.open_iv_icon)
    private val ivShare = view.findViewById<ImageView>(R.id.open_iv_share)
    private val tvTitle: TextView = view.findViewById(R.id.open_tv_title)
    private val tvSubTitle: TextView = view.findViewById(R.id.open_tv_sub_title)
    private val tvPrice: TextView = view.findViewById(R.id.open_tv_price)
    private val tvShare: TextView = view.findViewById(R.id.open_tv_share)
    private val tvCity: TextView = view.findViewById(R.id.open_tv_city)
    private val tvCompany: TextView = view.findViewById(R.id.open_tv_company)

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below the ivShare initializer or ivShare would still be null here.
     */
    init {
        ivShare.setOnClickListener {
            position?.let {p ->
                data?.let {d ->
                    clickCallback?.invoke(2, adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: p, d)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    fun bindView(position: Int, data: Any?) {
        if (data is OpenChildModel) {
            tvTitle.text = data.spuName
            val menmbers = data.workerCount ?: 0
            val order = data.saleNum ?: 0
            // For example, 3 workers and 0 sales picks the member-count text; 0 and 0 give null,
            // which hides the view on the next line.
            tvSubTitle.text = if (menmbers > 0 && order > 0) {
                view.context.getString(R.string.open_text_child_detail, "$menmbers", "$order")
            } else if (menmbers > 0) {
                view.context.getString(R.string.open_text_child_member_count, "$menmbers")
            } else if (order > 0) {
                view.context.getString(R.string.open_text_child_service_count, "$order")
            } else null
            tvSubTitle.visibility = if (tvSubTitle.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvPrice.text = StringUtils.getUnitYuan(data.minPrice ?: 0)
            tvShare.text = view.context.getString(R.string.open_text_earn_percent, "${data.sharePercent ?: 0}")
            // Only an exact 0 hides the label; a null percent stays visible and shows 0 in the
            // text.
            tvShare.visibility = if (data.sharePercent == 0) View.GONE else View.VISIBLE
            tvCompany.text = view.context.getString(R.string.open_text_service_store, data.businessName ?: "")
            val area = openViewModel?.cityCodeLiveData?.value?.second
            // The default city text is used when the LiveData has no value or its name part is
            // null or empty.
            tvCity.text = String.format(view.context.resources.getString(R.string.open_text_area), if (area.isNullOrEmpty()) view.context.getString(R.string.open_text_city_default) else area)
            GlideLoader.displayWithGlide(
                    view.context, data.cmmdtyImage, ivIcon,
                    dp115,
                    dp115,
                    0, 0, false, true)
            // Stored after the views are filled, so the click handlers act on the item that is on
            // screen.
            this.position = position
            this.data = data
        }
    }
}
