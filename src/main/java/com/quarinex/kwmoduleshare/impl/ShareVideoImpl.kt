/*
 * Extends the poster share flow for video SKUs. It keeps the parent's sharing but reports its own
 * title, icon, type, sequence and channel "19". The title and icon come from the optional skin,
 * with bundled fallbacks when the skin returns zero or less.
 */
package com.quarinex.kwmoduleshare.impl

import android.content.Context
import androidx.fragment.app.Fragment
import com.quarinex.component.share.IKwShare
import com.quarinex.kwmoduleshare.IKWShareCallback
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.model.KwShareParamBox

class ShareVideoImpl(val wxAppId: String?, val defaultDrawable: Int, val shareSkin: IKwShare.IKwShareSkin?) :
    SharePosterImpl(wxAppId, defaultDrawable, shareSkin) {

    override fun getTitle(): Int {
        val title = shareSkin?.kwGetShareTitle(getChannel()) ?: 0
        return if (title > 0) title else R.string.share_video_sku
    }

    override fun getIcon(): Int {
        val icon = shareSkin?.kwGetShareDrawable(getChannel()) ?: 0
        return if (icon > 0) icon else R.drawable.share_icon_video_sku
    }

    override fun getType(): Int {
        return TYPE_OTHER
    }

    override fun getSequence(): Int {
        return OTHER_VIDEO_SKU
    }

    override fun isChannelValid(context: Context?): Boolean {
        return true
    }

    override fun getChannel(): String {
        return "19"
    }

    override fun share(fragment: Fragment?, paramBox: KwShareParamBox?, shareKey: String?, callback: IKWShareCallback?) {
        val videoUrl = paramBox?.shareEntity?.extras?.getString("share_video_url")
        // Before delegating, a non-empty share_video_url sets share_video_exist to "1" in the same
        // extras Bundle, so the paramBox handed to super carries the flag. An absent or empty URL
        // leaves the extras unchanged.
        if (!videoUrl.isNullOrEmpty()) {
            paramBox?.shareEntity?.extras?.putString("share_video_exist", "1")
        }
        super.share(fragment, paramBox, shareKey, callback)
    }
}
