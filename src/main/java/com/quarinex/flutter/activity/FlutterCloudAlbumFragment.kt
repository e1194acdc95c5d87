/*
 * Turns the Flutter method channel call "shareCloudAlbumActivity" into a share sheet: it reads the
 * link, share key, activity name, content and image URL from the call, packs some of them into an
 * extras Bundle and configures the share builder with copy, WeChat, WeChat circle and WeWork
 * targets. Any other method is reported back as not implemented.
 */
package com.quarinex.flutter.activity

import android.os.Bundle
import com.quarinex.component.internal.KWInternal
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class FlutterCloudAlbumFragment : BaseKidFlutterFragment() {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "shareCloudAlbumActivity" -> {
                val link = call.argument<String>("link")
                val shareKey = call.argument<String>("shareKey")
                val activityName = call.argument<String>("activityName")
                val shareContent = call.argument<String>("shareContent")
                val shareImageUrl = call.argument<String>("imageUrl")
                // The image URL goes both into this extras bundle and into setIcon, and the
                // link-only flag is always true.
                val bundle = Bundle().also {
                    it.putString("key_share_share_key", shareKey)
                    it.putBoolean("key_share_rk_only_link", true)
                    it.putString("share_key_image_url", shareImageUrl)
                }
                // activityName becomes the share title, and the chain ends by showing the sheet on
                // the child fragment manager.
                KWInternal.getInstance().share
                    .setTitle(activityName)
                    .setLink(link)
                    .setIcon(shareImageUrl)
                    .setContent(shareContent)
                    .setExtras(bundle)
                    .share2Copy()
                    .share2WeChat()
                    .share2WeChatCircle()
                    .share2WeWork()
                    .share(childFragmentManager)
            }
            else -> result.notImplemented()
        }
    }
}
