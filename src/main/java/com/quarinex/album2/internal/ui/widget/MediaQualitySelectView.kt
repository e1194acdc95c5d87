/*
 * Inflates the quality picker and colours the option that matches the stored quality. Tapping an
 * option saves that quality to preferences and then fires itemCallback. Tapping the root
 * background fires callback instead. layoutPop moves the divider and relies on the views that init
 * looks up.
 */
package com.quarinex.album2.internal.ui.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.quarinex.album2.R
import com.quarinex.album2.internal.utils.AlbumConsts
import com.quarinex.album2.internal.utils.PreferencesUtil

class MediaQualitySelectView(
    context: Context,
    private val callback: (() -> Unit)?,
    private val itemCallback: (() -> Unit)?,
) : ConstraintLayout(context) {

    private var rootParentView: ConstraintLayout? = null
    private var tvQualityHigh: TextView? = null
    private var tvQualityOrigin: TextView? = null
    private var viewDivider: View? = null

    init {
        inflate(context, R.layout.album_media_quality_select_pop_window, this)
        rootParentView = findViewById(R.id.root_view)
        rootParentView?.setOnClickListener {
            callback?.invoke()
        }

        tvQualityHigh = findViewById(R.id.tv_quality_high)
        tvQualityHigh?.setOnClickListener {
            switchQuality(AlbumConsts.ALBUM_MEDIA_QUALITY_HIGH)
        }

        tvQualityOrigin = findViewById(R.id.tv_quality_origin)
        tvQualityOrigin?.setOnClickListener {
            switchQuality(AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN)
        }
        setQualitySpan()
        viewDivider = findViewById(R.id.view_divider)
    }

    private fun setQualitySpan() {
        // If the stored value matches neither constant, both texts keep their layout defaults.
        val quality = PreferencesUtil.getMediaQuality(context)
        if (quality == AlbumConsts.ALBUM_MEDIA_QUALITY_HIGH) {
            val stringBuilder = SpannableString(context.getString(R.string.album_media_quality_high_item))
            // Only the first two characters are coloured, since the end index 2 is exclusive.
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.album_media_quality_color)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvQualityHigh?.text = stringBuilder
            tvQualityOrigin?.text = context.getString(R.string.album_media_quality_origin_item)
        } else if (quality == AlbumConsts.ALBUM_MEDIA_QUALITY_ORIGIN) {
            val stringBuilder = SpannableString(context.getString(R.string.album_media_quality_origin_item))
            stringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.album_media_quality_color)),
                0,
                2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tvQualityOrigin?.text = stringBuilder
            tvQualityHigh?.text = context.getString(R.string.album_media_quality_high_item)
        }
    }

    /**
     * The choice is stored before the callback runs, so the owner reads the new value when
     * notified.
     */
    private fun switchQuality(quality: Int) {
        PreferencesUtil.setMediaQuality(context, quality)
        itemCallback?.invoke()
    }

    fun layoutPop(margin: Int) {
        val mConstraintSet = ConstraintSet()
        // Without both views the layout is left as it is.
        if (rootParentView == null || viewDivider == null) {
            return
        }
        mConstraintSet.clone(rootParentView)
        // Clearing removes every earlier constraint on the divider, so only the bottom and end
        // links below apply.
        mConstraintSet.clear(viewDivider!!.id)
        mConstraintSet.connect(viewDivider!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        mConstraintSet.connect(viewDivider!!.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // The margin sets the divider's distance from the parent's end edge.
        mConstraintSet.setMargin(viewDivider!!.id, ConstraintSet.END, margin)
        mConstraintSet.applyTo(rootParentView)
    }
}
