/*
 * Shares content as a server-generated command code. share builds a request map from the share
 * entity's extras, shows a loading indicator and calls the command-code service on the IO
 * dispatcher inside the fragment's lifecycle scope. It then hides the loading, shows a toast and
 * opens a dialog with the returned result. The code-type extra picks which generator builds the
 * map, and every generator writes type and source plus any available uid, shareKey, key and title.
 * The title and icon come from the optional skin when it returns a positive resource id, and the
 * channel is offered only while a cached switch is on.
 */
package com.quarinex.kwmoduleshare.impl

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.share.IKwShare
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.util.Utils
import com.quarinex.kwmoduleshare.IKWShareCallback
import com.quarinex.kwmoduleshare.IKWShareChannel
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.dialog.KwCommandCodeDialog
import com.quarinex.kwmoduleshare.model.KwCommandCodeRespModel
import com.quarinex.kwmoduleshare.model.KwShareParamBox
import com.quarinex.kwmoduleshare.service.KwCommandCodeService
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When mShareSkin is null, getTitle and getIcon fall back to this module's own resources.
 */
class ShareCodeImpl(private val mShareSkin: IKwShare.IKwShareSkin?) : IKWShareChannel() {
    override fun share(fragment: Fragment?, paramBox: KwShareParamBox?, shareKey: String?, callback: IKWShareCallback?) {
        // With a null fragment or paramBox nothing is requested and the callback is never called,
        // but the share event below is still posted.
        if (paramBox != null && fragment != null) {
            val param = generateParam(paramBox, shareKey)
            // param is null when the code-type extra is missing or not a recognised code, and then
            // no loading is shown and the callback is not called.
            if (param != null) {
                val context = fragment.context
                val baseActivity = context as? KidBaseActivity
                baseActivity?.showLoadingProgress()
                // If the request or the dialog throws, the loading is hidden and the callback is
                // called, but only while the fragment's context is still a KidBaseActivity.
                fragment.lifecycleScope.launch(CoroutineExceptionHandler { _, _ ->
                    val activity = fragment.context as? KidBaseActivity
                    if (activity != null) {
                        activity.hideLoadingProgress()
                        callback?.onShareDone()
                    }
                }) {
                    // The request runs on the IO dispatcher, and execution resumes on the
                    // lifecycle scope's main dispatcher so the dialog is shown on the UI thread.
                    val respModel = withContext(Dispatchers.IO) {
                        KWServiceGenerator.createService(KwCommandCodeService::class.java).generateWatchWord(param)
                    }

                    showCopyDialog(fragment, respModel)
                    callback?.onShareDone()
                }
            }
        }

        // Runs on every call, whether or not a request was launched, and reports the title
        // resource id chosen by getTitle.
        ShareUtil.postShareEvent(getTitle())
    }

    /**
     * Hides the loading first, then shows the toast even when the response has no result; the
     * dialog opens only when content.result is non-null and the fragment has a fragment manager.
     */
    internal fun showCopyDialog(fragment: Fragment?, respModel: KwCommandCodeRespModel) {
        val kidBaseActivity = fragment?.context as? KidBaseActivity
        kidBaseActivity?.hideLoadingProgress()
        fragment?.context?.let {
            Utils.kwMakeToast(it, R.string.share_copy_success_2)
        }
        respModel.content?.result?.let {
            if (fragment != null) {
                fragment.fragmentManager?.let { manager ->
                    KwCommandCodeDialog.getInstance(it).show(manager, null)
                }
            }
        }
    }

    /**
     * Routes by code type: "1" to the store builder, "2" to detail, "8" to scan-shop, and "3" to
     * "7" and "9" to "12" to the shared builder. For example, "10" goes to generateOtherParam,
     * while "13" or a missing extra returns null.
     */
    private fun generateParam(paramBox: KwShareParamBox, shareKey: String?): Map<String, String>? {
        val codeType = paramBox.shareEntity?.extras?.getString("key_code_type");
        codeType?.let {
            return when (it) {
                "1" -> {
                    generateStoreParam(paramBox, shareKey)
                }
                "2" -> {
                    generateDetailParam(paramBox, shareKey)
                }
                "8" -> {
                    generateScanShopParam(paramBox, shareKey)
                }
                "3", "4", "5",
                "6", "7", "9",
                "10", "11",
                "12" -> {
                    generateOtherParam(paramBox, shareKey)
                }
                else -> return null
            }
        }
        return null
    }

    /**
     * Uses a fixed type of "1" and is the only builder that adds storeType. Every optional field
     * is left out of the map when its value is null.
     */
    private fun generateStoreParam(paramBox: KwShareParamBox, shareKey: String?): Map<String, String> {
        val mutableMapOf = mutableMapOf<String, String>()
        KWInternal.getInstance().authAccount?.uid?.let {
            mutableMapOf["uid"] = it
        }
        // A null or empty shareKey is left out of the map rather than sent as an empty value.
        if (!shareKey.isNullOrEmpty()) {
            mutableMapOf["shareKey"] = shareKey
        }
        mutableMapOf["type"] = "1"
        mutableMapOf["source"] = source
        paramBox.shareEntity?.formatLink?.let {
            mutableMapOf["key"] = it
        }
        paramBox.shareEntity?.title?.let {
            mutableMapOf["title"] = it
        }
        paramBox.shareEntity?.extras?.getString("key_code_item_code")?.let {
            mutableMapOf["code"] = it
        }
        paramBox.shareEntity?.extras?.getString("key_code_store_type")?.let {
            mutableMapOf["storeType"] = it
        }
        return mutableMapOf
    }

    /**
     * Same fields as the store map but with type "2" and no storeType.
     */
    private fun generateDetailParam(paramBox: KwShareParamBox, shareKey: String?): Map<String, String> {
        val mutableMapOf = mutableMapOf<String, String>()
        KWInternal.getInstance().authAccount?.uid?.let {
            mutableMapOf["uid"] = it
        }
        if (!shareKey.isNullOrEmpty()) {
            mutableMapOf["shareKey"] = shareKey
        }
        mutableMapOf["type"] = "2"
        mutableMapOf["source"] = source
        paramBox.shareEntity?.formatLink?.let {
            mutableMapOf["key"] = it
        }
        paramBox.shareEntity?.title?.let {
            mutableMapOf["title"] = it
        }
        paramBox.shareEntity?.extras?.getString("key_code_item_code")?.let {
            mutableMapOf["code"] = it
        }

        return mutableMapOf
    }

    /**
     * Copies the type from the extras and adds the icon as pic, with further fields depending on
     * the code. For example, type "11" with both extras present gets skuId and cityCode, while "9"
     * gets only skuId.
     */
    private fun generateOtherParam(paramBox: KwShareParamBox, shareKey: String?): Map<String, String> {
        val mutableMapOf = mutableMapOf<String, String>()
        KWInternal.getInstance().authAccount?.uid?.let {
            mutableMapOf["uid"] = it
        }
        if (!shareKey.isNullOrEmpty()) {
            mutableMapOf["shareKey"] = shareKey
        }
        // This builder is reached only after generateParam found a non-null code type, so the cast
        // holds on that path.
        val codeType = paramBox.shareEntity.extras?.getString("key_code_type") as String
        mutableMapOf["type"] = codeType
        mutableMapOf["source"] = source
        paramBox.shareEntity?.formatLink?.let {
            mutableMapOf["key"] = it
        }
        paramBox.shareEntity?.title?.let {
            mutableMapOf["title"] = it
        }
        paramBox.shareEntity?.icon?.let {
            mutableMapOf["pic"] = it
        }
        paramBox.shareEntity.extras?.getString("key_code_item_code")?.let {
            mutableMapOf["code"] = it
        }

        // these code types also carry a sku id
        when (codeType) {
            "9", "10", "11", "12" -> {
                paramBox.shareEntity?.extras?.getString("key_code_item_sku_id")?.let {
                    mutableMapOf["skuId"] = it
                }
            }
        }

        if ("11" == codeType) {
            paramBox.shareEntity?.extras?.getString("key_code_city_code")?.let {
                mutableMapOf["cityCode"] = it
            }

        }

        return mutableMapOf
    }


    /**
     * The type copied here is always "8" because of the routing in generateParam. It adds pic and
     * entityId but no skuId.
     */
    private fun generateScanShopParam(paramBox: KwShareParamBox, shareKey: String?): Map<String, String> {
        val mutableMapOf = mutableMapOf<String, String>()
        KWInternal.getInstance().authAccount?.uid?.let {
            mutableMapOf["uid"] = it
        }
        if (!shareKey.isNullOrEmpty()) {
            mutableMapOf["shareKey"] = shareKey
        }
        val codeType = paramBox.shareEntity.extras?.getString("key_code_type") as String
        mutableMapOf["type"] = codeType
        mutableMapOf["source"] = source
        paramBox.shareEntity?.formatLink?.let {
            mutableMapOf["key"] = it
        }
        paramBox.shareEntity?.title?.let {
            mutableMapOf["title"] = it
        }
        paramBox.shareEntity?.icon?.let {
            mutableMapOf["pic"] = it
        }
        paramBox.shareEntity.extras?.getString("key_code_item_code")?.let {
            mutableMapOf["code"] = it
        }
        paramBox.shareEntity?.extras?.getString("key_code_entity_id")?.let {
            mutableMapOf["entityId"] = it
        }

        return mutableMapOf
    }



    override fun getTitle(): Int {
        val kwGetShareTitle = mShareSkin?.kwGetShareTitle(getChannel())
        // Elvis binds tighter than the comparison, so a null or 0 from the skin gives the default
        // string, and any positive id from the skin is used as is.
        return if (kwGetShareTitle ?: 0 > 0) kwGetShareTitle ?: 0 else R.string.share_command_code
    }

    override fun getIcon(): Int {
        val kwGetShareDrawable = mShareSkin?.kwGetShareDrawable(getChannel())
        return if (kwGetShareDrawable ?: 0 > 0) kwGetShareDrawable ?: 0 else R.drawable.share_icon_command_code
    }

    /**
     * This id is also the key used for the skin's title and icon lookups.
     */
    override fun getChannel(): String {
        return "15"
    }

    override fun isChannelValid(context: Context?): Boolean {
        // The context is ignored, and the channel stays hidden until the switch has been cached as
        // true.
        return KWCacher.getBoolean("key_command_code_switch", false)
    }

    override fun getSequence(): Int {
        return IKWShareChannel.OTHER_CODE
    }

    override fun getType(): Int {
        return IKWShareChannel.TYPE_OTHER
    }

    /**
     * Evaluated again on each read: app code "RKHY" gives "6", and any other code gives "3".
     */
    private val source: String
        private get() {
            return if (KWInternal.getInstance().appProxy.appCode == "RKHY") "6" else "3"
        }

}
