/*
 * Turns a ShareEntity or raw image bytes into an enterprise WeChat (WeWork) share message, either
 * a mini-program card, a link card or an image, and posts it to shareLiveData for an observer to
 * send. Poster sharing falls back in a chain: an H5-drawn or server-made poster drops to a locally
 * built QR or mini-program code image, and a failure there drops to a plain link card. Work that
 * loads images or calls the network runs in viewModelScope on Dispatchers.IO and reports back only
 * through the three LiveData fields via postValue. Before posting, every path asks isCloseWework;
 * when a close tip is configured it shows that tip or saves the poster instead of sharing.
 */
package com.quarinex.kwmoduleshare.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.quarinex.component.dialog.KidDialogFragment
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.h5.SimpleWebViewListener
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.component.util.Utils
import com.quarinex.kwmoduleshare.R
import com.quarinex.kwmoduleshare.ShareUtil
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.fragment.KwShareFragment
import com.quarinex.kwmoduleshare.helper.KwShareSavePosterHelper
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.mvp.KwSharePresenter
import com.quarinex.kwmoduleshare.mvp.KwSharePresenterKt
import com.quarinex.kwmoduleshare.service.KwWxApiServiceKt
import com.tencent.wework.api.model.WWBaseMessage
import com.tencent.wework.api.model.WWMediaImage
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaMiniProgram
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody

class ShareWeWorkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Receives the finished message; because it is set with postValue from IO threads, observers
     * get it on the main thread, and only the last of several quick posts is delivered.
     */
    val shareLiveData = MutableLiveData<WWBaseMessage>()
    /**
     * Set to true only by the poster paths; it is cleared on failure, on a closed-share tip, or
     * when execImageShare starts, so the image step ends the spinner for every poster route.
     */
    val showLoadingLiveData = MutableLiveData<Boolean>()
    /**
     * Written only by the mini-card exception handler, so the value may be null when the throwable
     * has no message.
     */
    val errorMsgLiveDate = MutableLiveData<String>()

    fun execMiniCardShare(
        fragment: Fragment,
        context: Context,
        shareEntity: ShareEntity,
        defaultDrawable: Int
    ) {
        val miniIcon = shareEntity.miniIcon
        // Catches anything the block throws, including a failure of the fallback icon load in the
        // catch below, and turns it into a hidden spinner plus an error message.
        viewModelScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                showLoadingLiveData.postValue(false)
                errorMsgLiveDate.postValue(throwable.message)
            }
        ) {
            // submit().get() blocks until Glide finishes, which is why this runs on
            // Dispatchers.IO; if the blocking load throws, the catch loads defaultDrawable instead
            // so the card still gets an icon.
            val bitmap = try {
                Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(
                        Uri.parse(
                            ShareUtil.kwFormatImage2Webp(
                                miniIcon
                            )
                        )
                    )
                    .error(defaultDrawable)
                    .submit()
                    .get()
            } catch (e: Exception) {
                Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(defaultDrawable)
                    .submit()
                    .get()
            }
            // The icon is redrawn by drawWXMiniBitmap, encoded to bytes and passed to
            // kwCalcSuitBytes with 131072, which is 128 × 1024 bytes.
            val bs =
                ShareUtil.kwCalcSuitBytes(
                    Utils.bmpToByteArray(ShareUtil.drawWXMiniBitmap(bitmap), false),
                    131072
                )
            val program = WWMediaMiniProgram()
            program.appPkg = WX_PACKAGE//这个是应用包名
            program.appName = "示例应用"//这个是应用名称
            program.appId = WX_MINI_KIDS_APPID//微信 appId
            program.agentId = WX_AGENT_ID//agentId
            program.schema = "YOUR_WW_SCHEMA"
            program.username = "YOUR_MINI_PROGRAM_USERNAME"//跳转微信生态id
            program.description = shareEntity.content ?: ""
            program.path = shareEntity.path//跳转路径
            // The path rewrite is switched on by a stored preference and runs only for a non-empty
            // path, so a null path stays null on the card.
            if (PreferencesUtil.getFixWeWorkSharePath(getApplication<Application>())) {
                if (!shareEntity.path.isNullOrEmpty()) {
                    program.path = fixWeWorkPath(shareEntity.path ?: "")
                }
            }
            program.hdImageData = bs
            program.title = shareEntity.title//卡片标题
            // The card is fully built before this check, so a closed share wastes the icon work
            // but still shows the tip rather than posting.
            if (isCloseWework(fragment)) {
                return@launch
            }
            shareLiveData.postValue(program)
        }
    }

    //如果path的web路径不以.html结尾 末尾加上.html
    private fun fixWeWorkPath(path: String): String {
        // Example: "pages/index?id=1" parses to the path "pages/index", which lacks ".html", so
        // replaceFirst gives "pages/index.html?id=1" and the query stays after it; an empty path
        // or one already ending in ".html" is returned unchanged.
        val uri = Uri.parse(path)
        val s = uri.path ?: ""
        return if (s.isNotEmpty() && !s.endsWith(".html")) {
            path.replaceFirst(s, "$s.html")
        } else path
    }

    /**
     * Runs on the caller's thread with no coroutine, which lets the exception handler in
     * execPostShareFromLocal call it directly as the last fallback.
     */
    fun execNormalShare(fragment: Fragment, shareEntity: ShareEntity) {
        var title: String? = shareEntity.title //标题
        if (!TextUtils.isEmpty(title)) {
            // Cuts a title of 512 or more characters to its first 512; a 600-character title keeps
            // characters 0 to 511, and one of exactly 512 is unchanged.
            if (title?.length?.let { it >= 512 } == true) {
                title = title?.substring(0, 512)
            }
        }

        var content = shareEntity.content //内容
        if (!TextUtils.isEmpty(content)) {
            // Content gets the same treatment with a 1024-character cap.
            if (content?.length?.let { it >= 1024 } == true) {
                content = content?.substring(0, 1024)
            }
        }
        // bigIcon wins whenever it is non-empty; otherwise the ordinary icon is used as the
        // thumbnail.
        val icon = if (TextUtils.isEmpty(shareEntity.bigIcon)) {
            shareEntity.icon
        } else {
            shareEntity.bigIcon
        }
        val card = WWMediaLink()
        card.thumbUrl = icon
        card.webpageUrl = shareEntity.formatLink
        card.title = title
        card.description = content
        appendParam(card)
        if (isCloseWework(fragment)) {
            return
        }
        shareLiveData.postValue(card)
    }

    /*
     *是否关闭企微分享
     */
    internal fun isCloseWework(
        fragment: Fragment,
        byteArray: ByteArray? = null
    ): Boolean {
        // A non-empty tip means WeWork sharing is turned off; with image bytes the poster is saved
        // for the user, without them the tip is shown as a toast, and in both cases the caller
        // must stop and not post a message.
        if (!TextUtils.isEmpty(ShareUtils.getCloseWeworkTip(fragment.context))) {
            if (byteArray != null) {
                showLoadingLiveData.postValue(false)
                KwShareSavePosterHelper.saveSharePoster(
                    fragment, byteArray
                )
            } else {
                showLoadingLiveData.postValue(false)
                KWInternal.getInstance().getToast().kwMakeToast(
                    fragment.context,
                    ShareUtils.getCloseWeworkTip(fragment.context)
                )
            }
            return true
        } else
            return false
    }

    /**
     * Errors here are only logged, so a failed image share leaves no message in errorMsgLiveDate.
     */
    fun execImageShare(fragment: Fragment, imageBytes: ByteArray) {
        viewModelScope.launch(
            Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
                KWLogUtils.d("share image error ${throwable.message}")
            }
        ) {
            // Hides the spinner first because the poster paths set it to true before calling in
            // here.
            showLoadingLiveData.postValue(false)
            if (isCloseWework(fragment, imageBytes)) {
                return@launch
            }
            val image = WWMediaImage()
            image.fileName = "share_image.jpg"
            image.fileData = imageBytes
            appendParam(image)
            shareLiveData.postValue(image)
        }
    }

    fun execPostShareFromLocal(fragment: Fragment, shareEntity: ShareEntity) {
        // Only an attached KidDialogFragment with a context is handled; any other fragment makes
        // the call do nothing.
        if (fragment.isAdded && fragment is KidDialogFragment && fragment.context != null) {
            // If code generation throws, the user still gets a share: the spinner is hidden and a
            // plain link card is posted instead.
            val handler = CoroutineExceptionHandler { _, _ ->
                showLoadingLiveData.postValue(false)
                execNormalShare(fragment, shareEntity)
            }
            viewModelScope.launch(handler + Dispatchers.IO) {
                showLoadingLiveData.postValue(true)
                val codeBitmap = genCodeBitmap(shareEntity, fragment)
                // A null bitmap means even the QR fallback failed, so the spinner is hidden and
                // nothing is shared.
                if (codeBitmap != null) {
                    execImageShare(fragment, Utils.bmpToByteArray(codeBitmap, false))
                } else {
                    showLoadingLiveData.postValue(false)
                }
            }
        }
    }

    /**
     * Overwrites the identity fields with the host app's package and name; the mini card sets its
     * own values instead of calling this.
     */
    internal fun appendParam(msg: WWBaseMessage) {
        val context = KWInternal.getInstance().getAppProxy().kwGetContext()
        msg.appPkg = context.packageName
        msg.appName = KWInternal.getInstance().getAppProxy().appName
        msg.appId = WX_MINI_KIDS_APPID //微信生态appid
        msg.agentId = WX_AGENT_ID //agentId
    }

    /**
     * Without both page and scene, a QR code of formatLink at share_80dp is returned; with both, a
     * mini-program code is fetched from the server and, if that throws or does not decode, the
     * same QR code is used, so null comes back only when QR creation itself fails.
     */
    internal suspend fun genCodeBitmap(
        shareEntity: ShareEntity,
        fragment: Fragment
    ): Bitmap? {
        if (shareEntity.page.isNullOrEmpty() || shareEntity.scene.isNullOrEmpty()) {
            val qrBitmapDefaultSize =
                fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp)
            KWLogUtils.d("xxxxx qrcode")
            var codeBitmap =
                ShareUtil.createQrCode(
                    shareEntity.formatLink,
                    qrBitmapDefaultSize,
                    qrBitmapDefaultSize
                )

            if (null == codeBitmap) {
                codeBitmap =
                    ShareUtil.createQrCode(
                        shareEntity.formatLink,
                        fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp),
                        fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp)
                    )
            }
            return codeBitmap
        } else {
            KWLogUtils.d("xxxxx minicode")
            // 需要生成小程序码
            val scene = KwSharePresenterKt.modifyScene(shareEntity)
            var miniBitmap: Bitmap? = null
            try {
                val json = JSONObject()
                json["scene"] = scene
                json["page"] = shareEntity.page
                // The body is the JSON object {"scene": …, "page": …} sent as UTF-8 JSON, using
                // OkHttp 3's create(MediaType, String) argument order.
                val body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    json.toString()
                )
                val url = ShareUtil.kwGenerateUrl4QueryMiniCode(shareEntity.extras)
                KWLogUtils.d("xxxxx minicode byte url = $url")
                val service =
                    KWServiceGenerator.createService(KwWxApiServiceKt::class.java)
                val result: ResponseBody =
                    service.kwQueryMiniCode(url, body)
                val bytes = result.bytes()
                KWLogUtils.d("xxxxx minicode byte = ${bytes.size}")
                // BitmapFactory.decodeByteArray returns null when the bytes are not an image, such
                // as an error body, which the null check below then covers.
                miniBitmap = BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size
                )
                KWLogUtils.d("xxxxx minicode decode byte = ${miniBitmap != null}")
            } catch (e: Exception) {
                KWLogUtils.d("xxxxx minicode${e.message}")
            }
            if (null == miniBitmap) {
                miniBitmap =
                    ShareUtil.createQrCode(
                        shareEntity.formatLink,
                        fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp),
                        fragment.resources.getDimensionPixelOffset(R.dimen.share_80dp)
                    )
            }
            return miniBitmap
        }
    }

    /**
     * Bridges Glide's callback target into a suspend call: a loaded bitmap resumes the coroutine,
     * a failed load resumes it with IllegalStateException, and onLoadCleared is left empty so the
     * continuation is never resumed a second time.
     */
    internal suspend fun prepareIcon(
        context: Context,
        icon: String
    ): Bitmap =
        suspendCoroutine { cont ->
            Glide.with(context.applicationContext)
                .asBitmap()
                .load(Uri.parse(ShareUtil.kwFormatImage2Webp(icon)))
                .fitCenter()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        cont.resume(resource)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        cont.resumeWithException(IllegalStateException("load icon failed"))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

    /**
     * 生成远程海报分享，获取不到时走本地生成
     * @param shareEntity entity
     */
    fun execPostFromRemote(fragment: Fragment, shareEntity: ShareEntity) {
        if (fragment.isAdded && fragment is KidDialogFragment && fragment.context != null) {
            // Any exception in the remote path restarts the whole share through the local QR or
            // mini-code route.
            val postShareHandler = CoroutineExceptionHandler { _, _ ->
                execPostShareFromLocal(fragment, shareEntity)
            }
            viewModelScope.launch(postShareHandler + Dispatchers.IO) {
                showLoadingLiveData.postValue(true)
                val context = fragment.requireContext()
                val imageTypeStr =
                    ShareUtil.getDefaultPosterType(
                        shareEntity
                    )

                // An empty byte array from getPicture means no server poster exists, and the local
                // route is used instead.
                var bytes = KwSharePresenterKt.getPicture(
                    imageTypeStr,
                    shareEntity
                )
                if (bytes.isEmpty()) {//empty执行本地的分享逻辑
                    execPostShareFromLocal(
                        fragment = fragment,
                        shareEntity = shareEntity
                    )
                } else {
                    val scene = KwSharePresenterKt.modifyScene(shareEntity)
                    if (bytes.isNotEmpty()) {
                        val extras = shareEntity.extras
                        // Posters with a share_video_url extra are kept as they are; all others
                        // are cropped by cropBitmap before sharing.
                        if (extras != null && !TextUtils.isEmpty(
                                extras.getString(
                                    "share_video_url"
                                )
                            )
                        ) {
                            // 有视频背景图 不需要裁剪
                        } else {
                            // 其余背景图需要裁剪
                            bytes = ShareUtil.cropBitmap(context, shareEntity, bytes)
                        }
                        // The final bytes and the isBackground flag are stored on the entity along
                        // with the modified scene before the image share starts.
                        shareEntity.setImageBytes(bytes)
                        shareEntity.extras?.putBoolean("isBackground", true)
                    }
                    shareEntity.setScene(scene)
                    execImageShare(fragment, bytes)
                }
            }
        }
    }

    /**执行分享
     * 生成海报分享 借助h5绘制
     * @param shareEntity
     */
    fun execPostFromWeb(fragment: Fragment, shareEntity: ShareEntity, shareKey: String) {
        // Only a KwShareFragment with a context can host the WebView; for other fragments the call
        // does nothing.
        if (fragment.isAdded && fragment is KwShareFragment && fragment.context != null) {
            fragment.onWebViewCreated(
                "https://w.poster.example/poster/",
                object : SimpleWebViewListener() {
                    override fun onPageFinished(webView: WebView, url: String) {
                        super.onPageFinished(webView, url)
                        val imageTypeStr =
                            ShareUtil.getDefaultPosterType(
                                shareEntity
                            )
                        val param = KwSharePresenter(fragment.context)
                            .getH5PosterParam(imageTypeStr, shareKey, shareEntity)
                        // The typeof guard makes the script a no-op when the page does not define
                        // generatePoster, so no script error is raised.
                        webView.evaluateJavascript(
                            "javascript:if(typeof(window.generatePoster)!='undefined'){window.generatePoster(${param})}",
                            null
                        )
                        startDrawCountDown()
                    }

                    // A page load error drops straight to the locally generated poster.
                    override fun onReceivedError() {
                        super.onReceivedError()
                        execPostShareFromLocal(
                            fragment = fragment,
                            shareEntity = shareEntity
                        )
                    }

                    // The page returns the drawn poster as a Base64 string; an empty string counts
                    // as a failure and falls back to the local route.
                    override fun acceptShareImage(image: String) {
                        super.acceptShareImage(image)
                        if (!TextUtils.isEmpty(image)) {
                            // These flags mark the image as H5-made and tell later steps to skip
                            // cropping.
                            shareEntity.extras?.putBoolean("is_h5_create_image", true)
                            shareEntity.extras?.putBoolean(
                                "key_share_skip_crop",
                                true
                            )
                            val bytes = Base64.decode(image, Base64.DEFAULT)
                            execImageShare(fragment = fragment, imageBytes = bytes)
                        } else {
                            execPostShareFromLocal(
                                fragment = fragment,
                                shareEntity = shareEntity
                            )
                        }
                    }
                })
        }
    }

    companion object {
        /**
         * Identity values used by the mini card and by appendParam for the app ID and agent ID;
         * WX_PACKAGE is used only by the mini card.
         */
        private const val WX_PACKAGE = "com.example.customapplication"
        private const val WX_MINI_KIDS_APPID = "YOUR_WX_APP_ID"
        private const val WX_AGENT_ID = "YOUR_AGENT_ID"
    }
}
