/*
 * Adds a share-panel entry that does not share anything itself: share() reads an image link from
 * the share entity's extras and passes it, with the fragment's context, to the app proxy's
 * openCmdOrH5. The title and icon come from the optional skin, looked up by this entry's channel
 * string "20". When the skin returns zero or less, they fall back to bundled resources. The entry
 * reports itself valid for any context.
 */
package com.quarinex.kwmoduleshare.impl

import android.content.Context
import androidx.fragment.app.Fragment
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.IKwShare
import com.quarinex.kwmoduleshare.IKWShareCallback
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.model.KwShareParamBox

class ShareImageMaterialImpl(
    val wxAppId: String?,
    val defaultDrawable: Int,
    val shareSkin: IKwShare.IKwShareSkin?
) :
    IKWShareChannel() {
    override fun share(
        fragment: Fragment?,
        paramBox: KwShareParamBox?,
        shareKey: String?,
        callback: IKWShareCallback?
    ) {
        val imageUrl = paramBox?.shareEntity?.extras?.getString("key_share_material_image_url_link")
        // A missing or empty link, a null fragment, or a fragment without a context makes share()
        // do nothing. In those cases the callback is never told the share is done.
        if (!imageUrl.isNullOrEmpty() && fragment != null && fragment.context != null) {
            KWInternal.getInstance().appProxy?.openCmdOrH5(fragment.context, imageUrl)
            callback?.onShareDone()
        }
    }

    override fun getTitle(): Int {
        val title = shareSkin?.kwGetShareTitle(getChannel()) ?: 0
        return if (title > 0) title else R.string.share_image_material
    }

    override fun getIcon(): Int {
        val drawable = shareSkin?.kwGetShareDrawable(getChannel()) ?: 0
        return if (drawable > 0) drawable else R.drawable.share_icon_image_material
    }

    override fun getType(): Int {
        return TYPE_OTHER
    }

    override fun getSequence(): Int {
        return OTHER_IMAGE_MATERIAL
    }

    override fun isChannelValid(context: Context?): Boolean {
        return true
    }

    override fun getChannel(): String {
        return "20"
    }
}
