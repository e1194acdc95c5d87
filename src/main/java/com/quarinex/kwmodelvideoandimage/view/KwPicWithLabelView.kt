/*
 * Picture view with overlay labels. It inflates a cover layout into itself, and setCornerMarker
 * loads each non-blank label URL from a SimpleLabelModel into its ImageView through GlideLoader.
 * The top-right slot shows the pre-heat title and price view when both texts are non-blank, and
 * the topRight image otherwise. The bottom image takes priority over the full-size image.
 */
package com.quarinex.kwmodelvideoandimage.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quarinex.component.glide.GlideLoader
import com.quarinex.kwmodelvideoandimage.R
import com.quarinex.kwmodelvideoandimage.model.SimpleLabelModel

class KwPicWithLabelView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    fun init() {
        // Passing this as the root attaches the inflated children here, so the findViewById calls
        // below search inside that layout.
        View.inflate(context, R.layout.media_video_cover_layout, this)
    }

    /**
     * Looked up again on every read.
     */
    val mainIv: ImageView?
        get() = findViewById(R.id.main_iv)

    fun setCornerMarker(model: SimpleLabelModel?) {
        // Slots whose value is null or blank are skipped rather than cleared, so a reused view
        // keeps whatever it showed before.
        model ?: return
        model.topLeft?.let { if (it.isNotBlank()) comShowImg(it, findViewById(R.id.leftTop)) }
        if (model.topRightTitle?.isNotBlank() == true && model.topRightDesc?.isNotBlank() == true) {
            val ele: KwProductPreHeatCornerView = findViewById(R.id.preHeatView)
            ele.setData(model.topRightTitle, model.topRightDesc)
        } else {
            model.topRight?.let { if (it.isNotBlank()) comShowImg(it, findViewById(R.id.rightTop)) }
        }
        // 底部角标优先，没有时才显示整图角标
        if (model.bottom?.isNotBlank() == true) {
            model.bottom?.let { comShowImg(it, findViewById(R.id.bottom_iv)) }
        } else {
            model.full?.let { if (it.isNotBlank()) comShowImg(it, findViewById(R.id.full_iv)) }
        }
    }

    private fun comShowImg(url: String, iv: ImageView) {
        // Passes zeros for the loader's numeric options and a transparent color resource.
        context?.let {
            GlideLoader.displayAsBitmap(
                it, url, iv,
                0, 0, 0,
                R.color.transparent
            )
        }
    }
}
