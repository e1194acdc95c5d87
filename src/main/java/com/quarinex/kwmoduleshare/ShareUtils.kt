/*
 * Builds share text, resolves file URIs, and filters share channels for the share module, all from
 * static companion functions that keep no state of their own. The text builders go from product
 * fields to formatted strings, and generateMultiProLongText reuses generatePromotionText for each
 * product. getValidChannels maps each channel implementation to a channel code and drops any code
 * listed in the app share config read from preferences. The close tips for WeChat and WeWork come
 * from that same config. Link helpers edit a ShareEntity in place.
 */
package com.quarinex.kwmoduleshare

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.google.gson.Gson
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.component.util.StringUtils
import com.quarinex.component.util.Utils
import com.quarinex.kwmoduleshare.impl.ShareCodeImpl
import com.quarinex.kwmoduleshare.impl.ShareCopyImpl
import com.quarinex.kwmoduleshare.impl.ShareImageMaterialImpl
import com.quarinex.kwmoduleshare.impl.ShareInvitationImpl
import com.quarinex.kwmoduleshare.impl.ShareLongBitmapImpl
import com.quarinex.kwmoduleshare.impl.ShareLongTextImpl
import com.quarinex.kwmoduleshare.impl.ShareMaterialImpl
import com.quarinex.kwmoduleshare.impl.SharePosterImpl
import com.quarinex.kwmoduleshare.impl.ShareQqImpl
import com.quarinex.kwmoduleshare.impl.ShareQrCodeImpl
import com.quarinex.kwmoduleshare.impl.ShareSaveImpl
import com.quarinex.kwmoduleshare.impl.ShareSaveVideoImpl
import com.quarinex.kwmoduleshare.impl.ShareSinaImpl
import com.quarinex.kwmoduleshare.impl.ShareVideoImpl
import com.quarinex.kwmoduleshare.impl.ShareVideoMaterialImpl
import com.quarinex.kwmoduleshare.impl.ShareWeChatCircleImpl
import com.quarinex.kwmoduleshare.impl.ShareWeChatImpl
import com.quarinex.kwmoduleshare.impl.ShareWeWorkImpl
import com.quarinex.kwmoduleshare.model.KwAppShareConfig
import com.quarinex.kwmoduleshare.model.KwLongTextRespModel
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.File
import kotlin.jvm.JvmStatic

class ShareUtils {
    companion object {
        /**
         * Returns an empty string when context is null or the list is null or empty; otherwise one
         * block per product, each made of promotion text plus an optional buy link.
         */
        fun generateMultiProLongText(context: Context?, commodityShareDataList: List<KwLongTextRespModel.Info>?): String =
            StringBuilder().apply {
                context?.let { ctx ->
                    commodityShareDataList?.takeIf { it.isNotEmpty() }?.forEach {
                        StringBuilder(
                            generatePromotionText(
                                ctx,
                                it.skuTitle,
                                RKComShareUtils.rkReplaceHtml(it.recommend),
                                it.pmprice
                            )
                        ).apply {
                            // The buy link goes into this product's own builder, so it stays
                            // inside that product's block.
                            if (it.purchaseLink.isNullOrEmpty().not()) {
                                append(ctx.getString(R.string.share_buy_link, it.purchaseLink))
                            }
                        }.also {
                            // Inside also, isEmpty() refers to the outer builder, because also
                            // exposes the block only as it. So the first block goes in bare and
                            // later ones get three newlines first; two products A and B give
                            // "A\n\n\nB".
                            if (isEmpty()) append(it) else append("\n\n\n").append(
                                it
                            )
                        }
                    }
                }
            }.toString()

        @JvmStatic
        fun generateVideoText(context: Context, title: String?, price: String?, link: String?) =
            StringBuilder().apply {
                // Each part is added only when non-empty. Title and price end with a newline and
                // the link does not, so an empty link leaves a trailing newline after the price.
                if (title.isNullOrEmpty().not()) append(title).append("\n")
                if (price.isNullOrEmpty().not()) {
                    append(context.getString(R.string.share_video_heart_price, price))
                        .append("\n")
                }
                if (link.isNullOrEmpty().not()) {
                    append(context.getString(R.string.share_video_buy_link, link))
                }
            }.toString()

        fun generatePromotionText(
            context: Context,
            name: String?,
            recommend: String?,
            price: String?
        ): String {
            return StringBuilder().apply {
                if (name.isNullOrEmpty().not()) {
                    append(name).append("\n")
                }
                if (recommend.isNullOrEmpty().not()) {
                    append(recommend).append("\n")
                }
                // The price part is added only when price is non-empty and made of digits only, so
                // "19.90" or "-5" adds no price line or separator. The integer, for example 1990
                // from "1990", is passed to StringUtils.getUnitYuan before formatting.
                if (!price.isNullOrEmpty() && TextUtils.isDigitsOnly(price)) {
                    append("-------------\n")
                    val cardPrice = price.toInt()
                    append(
                        context.getString(
                            R.string.share_heart_price,
                            StringUtils.getUnitYuan(cardPrice)
                        )
                    )
                }

            }.toString()

        }

        /**
         * Returns null when there is no instance or appCode, "1" or "2" for the two known codes,
         * and an empty string for any other code.
         */
        fun generateAppIp(): String? = KwSingleInstance.getInstance()?.appCode?.let {
            when (it) {
                "RKHY" -> "1"
                "HZWMALL" -> "2"
                else -> ""
            }
        }

        /**
         * Copies every entry of inParam into outParam, so a shared key ends up with inParam's
         * value. It does nothing when either map is null.
         */
        @JvmStatic
        fun replaceParams(inParam: Map<String, String?>?, outParam: MutableMap<String, String?>?) {
            if (outParam == null || inParam == null) return
            inParam.entries.forEach {
                outParam[it.key] = it.value
            }
        }

        /**
         * Same copy as replaceParams, but for non-null maps whose output keys may be null.
         */
        fun replaceParamsKt(
            inParam: Map<String, String?>,
            outParam: MutableMap<String?, String?>
        ) {
            inParam.entries.forEach {
                outParam[it.key] = it.value
            }
        }

        /**
         * Grants read access on the URI to the WeChat package.
         */
        fun getFileUri(context: Context?, file: File?): String? {
            return getFileUri(context, file, "com.tencent.mm")
        }

        /**
         * Grants read access on the URI to the WeWork package.
         */
        fun getWeWorkFileUri(context: Context?, file: File?): String? {
            return getFileUri(context, file, "com.tencent.wework")
        }

        /**
         * Returns null when the file is null or missing or the context is null. The authority is
         * the app's package name plus ".android7.fileprovider". FileProvider.getUriForFile throws
         * if no provider with that authority is configured or the file is outside its paths.
         */
        private fun getFileUri(context: Context?, file: File?, toPackage: String): String? {
            if (file?.exists() != true) return null
            if (context == null) return null
            val fileUri = FileProvider.getUriForFile(
                context, context.packageName + ".android7.fileprovider", file!!
            )
            // The content URI is readable by the target package only because of this explicit
            // grant.
            context.grantUriPermission(toPackage, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return fileUri.toString()
        }

        /**
         * Compares the installed app's supported API level against a fixed threshold; false means
         * below it.
         */
        fun checkVersionValid(iwxapi: IWXAPI): Boolean {
            return iwxapi.wxAppSupportAPI >= 654314752
        }

        /**
         * True on Android 7.0 (API 24) and above.
         */
        fun checkAndroidNotBelowN(): Boolean {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        }

        /**
         * Only the listed numeric ids are renamed; any other id, null included, is returned
         * unchanged.
         */
        @JvmStatic
        fun transformSceneId(sceneId: String?) = when (sceneId) {
            "5" -> "pintuan"
            "9" -> "saomagou"
            "15" -> "quanqiugou"
            "18" -> "yundongcheng"
            "1" -> "shangxiang"
            "10" -> "yushou"
            "14" -> "chaoshi"
            "2" -> "miaosha"
            "16" -> "xinpin"
            "6" -> "video"
            else -> sceneId
        }

        /**
         * The cached list is split on commas with no trimming, so a value such as "5, 9" yields "
         * 9", which will not match "9". A null or empty sceneId, or a missing list, gives false.
         */
        @JvmStatic
        fun matchProductSceneId(sceneId: String?) : Boolean{
            val keys = KWCacher.getString("use_share_new_scene")
            if (keys.isNullOrEmpty()) {
                return false
            }
            val split = keys.split(",")
            return sceneId.isNullOrEmpty().not() && split.any { it == sceneId }
        }

        @JvmStatic
        fun defaultSkuDetailShareTitle(map:Map<String,String>):String{
            var shareTitle = ""
            //商品标题
            val name = map["product_name"] ?: ""

            when (map["scene_id"]) {
                "1","9" -> {
                    shareTitle = name
                }
                "2" -> {
                    shareTitle = "【限时秒杀】$name"
                }
                "5" -> {
                    // A missing or non-numeric price becomes 0 before formatting.
                    val price = map["price"]?.toIntOrNull()?:0
                    //活动title
                    val activityTitle = map["price_name"] ?: ""
                    shareTitle = "【${activityTitle}仅需${StringUtils.getUnitYuan(price)}元】$name"
                }
            }
            return shareTitle
        }

        /**
         * Mutates the given entity and returns the same instance, or null for null input. Empty
         * title and content first fall back to their defaults. Then, if extras hold a non-empty
         * share key, it is added as the hserecomkey URL parameter to formatLink, path and
         * shortLink, each only when that link is non-empty.
         */
        fun createPosterDefaultParams(shareEntity: ShareEntity?): ShareEntity? {
            val hserecomkey = shareEntity?.extras?.getString("key_share_share_key")
            if (shareEntity != null && TextUtils.isEmpty(shareEntity.title)) {
                shareEntity.setTitle(shareEntity.defaultTitle)
            }
            if (shareEntity != null && TextUtils.isEmpty(shareEntity.content)) {
                shareEntity.setContent(shareEntity.defaultContent)
            }
            val formatLink = shareEntity?.formatLink
            if (!hserecomkey.isNullOrEmpty() && !formatLink.isNullOrEmpty() && shareEntity != null) {
                shareEntity.formatLink = (
                    Utils.addUrlParam(
                        formatLink,
                        "hserecomkey",
                        hserecomkey
                    )
                )
            }
            val path = shareEntity?.path
            if (!hserecomkey.isNullOrEmpty() && !path.isNullOrEmpty() && shareEntity != null) {
                shareEntity.setPath(Utils.addUrlParam(path, "hserecomkey", hserecomkey))
            }
            val shortLink = shareEntity?.shortLink
            if (!hserecomkey.isNullOrEmpty() && !shortLink.isNullOrEmpty() && shareEntity != null) {
                shareEntity.setShortLink(Utils.addUrlParam(shortLink, "hserecomkey", hserecomkey))
            }
            return shareEntity
        }

        /**
         * A list holding exactly one ShareVideoImpl is returned as is, without the closed-channel
         * check.
         */
        @JvmStatic
        fun getValidChannels(channels: List<IKWShareChannel>?): List<IKWShareChannel> {
            if (channels?.size==1 && channels[0] is ShareVideoImpl){
                return channels
            }
            val newList = ArrayList<IKWShareChannel?>()
            channels?.forEach {
                // The first matching branch wins, so branch order decides the code for any class
                // that matches more than one type. QR code and poster share code "2", so closing
                // "2" hides both. Unknown channel types are always kept.
                when (it) {
                    is ShareVideoImpl -> newList.add(getNewChannel("19",it))
                    is ShareQrCodeImpl, is SharePosterImpl -> newList.add(getNewChannel("2",it))
                    is ShareQqImpl -> newList.add(getNewChannel("3",it))
                    is ShareWeChatCircleImpl -> newList.add(getNewChannel("6",it))
                    is ShareWeChatImpl -> newList.add(getNewChannel("5",it))
                    is ShareSinaImpl -> newList.add(getNewChannel("7",it))
                    is ShareCopyImpl -> newList.add(getNewChannel("8",it))
                    is ShareSaveImpl -> newList.add(getNewChannel("9",it))
                    is ShareLongBitmapImpl -> newList.add(getNewChannel("10",it))
                    is ShareInvitationImpl -> newList.add(getNewChannel("11",it))
                    is ShareSaveVideoImpl -> newList.add(getNewChannel("13",it))
                    is ShareMaterialImpl -> newList.add(getNewChannel("14",it))
                    is ShareCodeImpl -> newList.add(getNewChannel("15",it))
                    is ShareLongTextImpl -> newList.add(getNewChannel("16",it))
                    is ShareWeWorkImpl -> newList.add(getNewChannel("18",it))
                    is ShareImageMaterialImpl -> newList.add(getNewChannel("20",it))
                    is ShareVideoMaterialImpl -> newList.add(getNewChannel("21",it))
                    else -> newList.add(it)
                }
            }
            // Channels whose code is closed came back as null and are dropped here, so the result
            // can be shorter than the input.
            return newList.filterNotNull()
        }

        /**
         * 根据是否命中关闭的渠道 返回是否继续展示改渠道
         */
        private fun getNewChannel(
            channel: String,
            item: IKWShareChannel
        ): IKWShareChannel? {
            // The close list is read and parsed again for every channel, so all calls see the
            // config as it is stored at that moment.
            getCloseChannels()?.let {
                return if (it.contains(channel)) {
                    null
                } else {
                    item
                }
            }
            return item
        }

        /**
         * Returns null when there is no app proxy, the stored config is empty, or reading or
         * parsing throws; the exception is swallowed, and a null result hides no channel.
         */
        private fun getCloseChannels(): List<String>? {
            try {
                val kwInternal = KWInternal.getInstance()
                val countConfig =
                    kwInternal.appProxy?.let { PreferencesUtil.getAppShareConfig(it.kwGetContext()) }
                if (countConfig.isNullOrEmpty().not()) {
                    return Gson().fromJson(
                        countConfig,
                        KwAppShareConfig::class.java
                    ).closeChannelList
                }
            } catch (e: java.lang.Exception) {
            }
            return null
        }

        @JvmStatic
        fun getCloseWechatTip(context: Context?): String? {
            if (context == null) return  null
            try {
                val countConfig = PreferencesUtil.getAppShareConfig(context)
                if (countConfig.isNullOrEmpty().not()) {
                    return Gson().fromJson(
                        countConfig,
                        KwAppShareConfig::class.java
                    ).closeWechatTip
                }
            } catch (e: java.lang.Exception) {
            }
            return null
        }

        @JvmStatic
        fun getCloseWeworkTip(context: Context?): String? {
            if (context == null) return  null
            try {
                val countConfig = PreferencesUtil.getAppShareConfig(context)
                if (countConfig.isNullOrEmpty().not()) {
                    return Gson().fromJson(
                        countConfig,
                        KwAppShareConfig::class.java
                    ).closeWeworkTip
                }
            } catch (e: java.lang.Exception) {
            }
            return null
        }
    }
}
