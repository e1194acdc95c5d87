/*
 * Shows one local-life course row and forwards taps on the row (event 1) or its share icon (event
 * 2) to the optional callback. bindView acts only on an OpenLocalLifeProductModel. It fills the
 * title, price, commission label, subtitle and image, then caches the position and model for the
 * click listeners set up in init. Clicks before the first successful bind are ignored.
 */
package com.quarinex.kwmoduleopenness.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quarinex.component.glide.GlideLoader
import com.quarinex.component.util.StringUtils
import com.quarinex.kwmoduleopenness.OpenConstants
import com.quarinex.kwmoduleopenness.R
import com.quarinex.kwmoduleopenness.model.OpenLocalLifeProductModel

class OpenLocalLifeViewHolder(val view: View, private val clickCallback: ((eventType: Int, position: Int, data: Any) -> Unit)? = null) : RecyclerView.ViewHolder(view) {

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
    private val tvPrice: TextView = view.findViewById(R.id.open_tv_price)
    private val tvShare: TextView = view.findViewById(R.id.open_tv_share)

    init {
        // The live adapterPosition is used only when it is valid and a position has been cached.
        // Otherwise the cached position is used, and a null position or null data ends the click.
        view.setOnClickListener {
            (adapterPosition.takeIf { it != RecyclerView.NO_POSITION && position != null } ?: position)?.also { pos ->
                data?.also {
                    clickCallback?.invoke(1, pos, it)
                }
            }
        }

        ivShare.setOnClickListener {
            (adapterPosition.takeIf { it != RecyclerView.NO_POSITION && position != null } ?: position)?.also { pos ->
                data?.also {
                    clickCallback?.invoke(2, pos, it)
                }
            }
        }
    }

    fun bindView(position: Int, data: Any?) {
        if (data is OpenLocalLifeProductModel) {
            // Course type "2" adds the video flag drawable and "5" the audio icon. Any other type,
            // null included, shows the plain course name.
            tvTitle.text = when (data.courseType) {
                "2" -> OpenConstants.formatTextWithDrawable(view.context, data.courseName, R.drawable.open_icon_video_flag)
                "5" -> OpenConstants.formatTextWithDrawable(view.context, data.courseName, R.drawable.open_icon_audio)
                else -> data.courseName
            }

            // A null price is shown as 0.
            tvPrice.text = StringUtils.getUnitYuan(data.coursePrice ?: 0)
            tvShare.text = tvShare.resources?.getString(com.quarinex.component.R.string.share_earn_money_text, StringUtils.getUnitYuan(data.commission ?: 0))
                    ?: ""
            // A null or zero commission hides the label, though its text has already been set just
            // above.
            tvShare.visibility = if ((data.commission ?: 0) == 0) View.GONE else View.VISIBLE

            // The set count is appended only when positive. Example: 3 sets gives the institution
            // name, " | ", then the course-sets string filled with "3".
            tvSubTitle.text = if ((data.courseSets ?: 0) > 0) {
                "${data.institutionName} | ${view.context.getString(R.string.open_text_course_sets, (data.courseSets ?: 0).toString())}"
            } else {
                data.institutionName
            }

            GlideLoader.displayWithGlide(view.context, data.courseImgUrl, ivIcon, dp115, dp115)

            // bind pos and data
            this.position = position
            this.data = data
        }
    }
}
