/*
 * Adds a share-panel entry for video material. share() takes a video link from the share entity's
 * extras and passes it, with the fragment's context, to the app proxy's openCmdOrH5. The title and
 * icon come from the optional skin for channel "21", falling back to bundled resources when the
 * skin returns zero or less. The entry reports itself valid for any context.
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

class ShareVideoMaterialImpl(
    val wxAppId: String?,
    val defaultDrawable: Int,
    val shareSkin: IKwShare.IKwShareSkin?
) :
    IKWShareChannel() {
    override fun getTitle(): Int {
        val title = shareSkin?.kwGetShareTitle(getChannel()) ?: 0
        return if (title > 0) title else R.string.share_video_material
    }

    override fun getIcon(): Int {
        val iconId = shareSkin?.kwGetShareDrawable(getChannel()) ?: 0
        return if (iconId > 0) iconId else R.drawable.share_icon_video
    }

    override fun getType(): Int {
        return TYPE_OTHER
    }

    override fun getSequence(): Int {
        return OTHER_VIDEO_MATERIAL
    }

    override fun isChannelValid(context: Context?): Boolean {
        return true
    }

    override fun share(
        fragment: Fragment?,
        paramBox: KwShareParamBox?,
        shareKey: String?,
        callback: IKWShareCallback?
    ) {
        val videoUrl = paramBox?.shareEntity?.extras?.getString("key_share_material_video_url_link")
        // If the link is missing or empty, or the fragment is null or has no context, nothing runs
        // and the callback is never notified.
        if (!videoUrl.isNullOrEmpty() && fragment != null && fragment.context != null) {
            KWInternal.getInstance().appProxy?.openCmdOrH5(fragment.context, videoUrl)
            callback?.onShareDone()
        }
    }

    override fun getChannel(): String {
        return "21"
    }
}
