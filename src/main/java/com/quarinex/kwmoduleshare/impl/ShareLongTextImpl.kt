/*
 * Adds a long-text share entry that opens a KwShareLongTextFragment dialog built from the app id,
 * the SKU ids stored in the entity's extras and the share key. The title and icon are looked up in
 * the optional skin for channel "16". The bundled resources are used when the skin gives no
 * positive id.
 */
package com.quarinex.kwmoduleshare.impl

import android.content.Context
import androidx.fragment.app.Fragment
import com.quarinex.component.share.IKwShare
import com.quarinex.kwmoduleshare.IKWShareCallback
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.fragment.KwShareLongTextFragment
import com.quarinex.kwmoduleshare.model.KwShareParamBox

class ShareLongTextImpl(appId: String?, private val shareSkin: IKwShare.IKwShareSkin?) :
    IKWShareChannel() {

    private val wxAppId = appId

    override fun share(
        fragment: Fragment?,
        paramBox: KwShareParamBox?,
        shareKey: String?,
        callback: IKWShareCallback?
    ) {
        // Each nested check guards one step of fragment/paramBox → shareEntity → extras → SKU ids
        // → fragment manager. If any step is missing, the dialog is silently skipped.
        if (fragment != null && paramBox != null) {
            val entity = paramBox.shareEntity
            if (entity != null) {
                val extras = entity.extras
                if (extras != null) {
                    val skuIds = extras.getString("key_long_text_sku_ids")
                    if (!skuIds.isNullOrEmpty()) {
                        val manager = fragment.fragmentManager
                        if (null != manager) {
                            KwShareLongTextFragment.getInstance(wxAppId, skuIds, shareKey).show(manager, "")
                        }
                    }
                }
            }
        }
        // These two calls run whether or not the dialog was shown, so an absent SKU list is still
        // reported as done and still posts an event.
        callback?.onShareDone()
        // Here title is the getTitle() result read through Kotlin property syntax, so a skin
        // override changes the value posted.
        ShareUtil.postShareEvent(title)
    }

    override fun getTitle(): Int {
        val title = shareSkin?.kwGetShareTitle(getChannel()) ?: 0
        return if (title > 0) title else R.string.share_long_text
    }

    override fun getIcon(): Int {
        val icon = shareSkin?.kwGetShareDrawable(getChannel()) ?: 0
        return if (icon > 0) icon else R.drawable.share_icon_long_text_copy
    }

    override fun getType(): Int {
        return TYPE_OTHER
    }

    override fun getSequence(): Int {
        return OTHER_LONG_TEXT
    }

    override fun isChannelValid(context: Context?): Boolean {
        return true
    }

    override fun getChannel(): String {
        return "16"
    }
}
