/*
 * Receives a deep-link intent whose params query parameter holds a JSON share task, parses it into
 * RkQyWxAutoShareInfo and passes the content to WeWork through IWWAPI. onCreate registers the API,
 * attaches RKQyWxAutoFragment and wires an observer before parseData runs, and onNewIntent sends
 * later links through the same parseData. Text, link, video and poster messages are built and sent
 * here directly, while the mini-program card goes through weWorkViewModel, whose shareLiveData
 * values the observer sends.
 */
package com.lorlera.customapplication.auto.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.lorlera.customapplication.R
import com.lorlera.customapplication.auto.fragment.RKQyWxAutoFragment
import com.lorlera.customapplication.auto.model.RkQyWxAutoShareInfo
import com.lorlera.customapplication.auto.util.RkAutoLogUtils
import com.lorlera.customapplication.auto.util.RkAutoPicDownUtils
import com.lorlera.customapplication.auto.viewmodel.RkAutoShareViewModel
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.util.KWLogUtils
import com.quarinex.component.util.PreferencesUtil
import com.quarinex.kwmoduleshare.ShareUtils
import com.quarinex.kwmoduleshare.model.ShareEntity
import com.quarinex.kwmoduleshare.viewmodel.ShareWeWorkViewModel
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.BaseMessage
import com.tencent.wework.api.model.WWMediaImage
import com.tencent.wework.api.model.WWMediaLink
import com.tencent.wework.api.model.WWMediaText
import com.tencent.wework.api.model.WWMediaVideo
import java.io.File
import kotlinx.coroutines.launch

/**
 * 负责处理跳转以及对应跳转数据的解析
 */
class RKQyWxAutoActivity : KidBaseActivity() {


    /**
     * Any value on its shareLiveData is cast to BaseMessage and sent by the observer set up in
     * onCreate.
     */
    private lateinit var weWorkViewModel: ShareWeWorkViewModel

    private lateinit var autoViewModel: RkAutoShareViewModel

    private var miniBgIv: ImageView? = null

    private var posterIv: ImageView? = null

    private var logTv: TextView? = null

    /**
     * Created and registered in onCreate before any send; every open*Share method and the
     * shareLiveData observer use it.
     */
    private lateinit var iwwapi: IWWAPI

    /**
     * Added to qywx_fl_container in onCreate and passed to execMiniCardShare as the host of the
     * mini-program share.
     */
    private lateinit var rkQyWxAutoFragment: RKQyWxAutoFragment


    private val TAG = "RKAutoQyWxActivity_LOG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qywx)
        posterIv = findViewById(R.id.posterIv)
        miniBgIv = findViewById(R.id.miniBgIv)
        logTv = findViewById(R.id.logTv)
        RkAutoLogUtils.checkLog()
        logTv?.text = RkAutoLogUtils.checkLog()
        rkQyWxAutoFragment = RKQyWxAutoFragment()
        iwwapi = WWAPIFactory.createWWAPI(applicationContext)
        iwwapi.registerApp("YOUR_WWAPI_SCHEMA")
        supportFragmentManager.beginTransaction().add(R.id.qywx_fl_container, rkQyWxAutoFragment)
            .addToBackStack(null).commitAllowingStateLoss()
        Log.i(TAG, "onCreate execute")
        autoViewModel = ViewModelProvider(this).get(RkAutoShareViewModel::class.java)
        weWorkViewModel = ViewModelProvider(this).get(ShareWeWorkViewModel::class.java)
        // Hides the loading indicator and sends each emitted value; a value that is not a
        // BaseMessage makes the cast throw ClassCastException.
        weWorkViewModel.shareLiveData.observe(this) {
            KWLogUtils.d("ShareWeWorkImpl == $it", null)
            hideLoadingProgress()
            iwwapi.sendMessage(it as BaseMessage)
        }
        // A non-null bundle means the activity is being recreated, so the intent is not parsed
        // again and the share is not repeated.
        if (savedInstanceState != null) {
            return
        }
        parseData(this.intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent execute")
        // Later deep links delivered to this running instance go through the same parsing and
        // dispatch.
        parseData(intent)
    }


    /**
     * Clears the stored app share config first, then reads the params query parameter of
     * intent.data as JSON; intent.data must be non-null, and a JSON error or a null result ends
     * the method without sharing.
     */
    private fun parseData(intent: Intent) {
        // 清空app分享配置
        PreferencesUtil.setAppShareConfig(applicationContext, "")
        val uri = intent.data!!
        Log.i(TAG, "host = " + uri.host + " path = " + uri.path + " query = " + uri.query)
        val params = uri.getQueryParameter("params")
        Log.i(TAG, "params = $params")
        val autoShareInfo = try {
            Gson().fromJson(params, RkQyWxAutoShareInfo::class.java)
        } catch (e: Throwable) {
            Log.e("parseData", e.message ?: "parseData错误")
            return
        }
        if (autoShareInfo == null) return
        RkAutoLogUtils.i("记录" + autoShareInfo.record_id + "开始人客端处理")
        // Dispatch runs inside the callback given to prepareShareInfo, so nothing is sent until
        // the view model invokes it; a type outside 1 to 5 sends nothing. For example type 3 with
        // an existing video_path goes to openVideoShare.
        autoViewModel.prepareShareInfo(autoShareInfo) {
            // 1 文本 2 海报 3 视频 4 小程序 5 链接
            when (autoShareInfo.type) {
                1 -> {
                    autoShareInfo.text?.let { openTextShare(it) }
                }
                2 -> {
                    openPosterShare(autoShareInfo)
                }
                4 -> {
                    openMiniShare(autoShareInfo)
                }
                3 -> {
                    openVideoShare(autoShareInfo)
                }
                5 -> {
                    openLinkShare(autoShareInfo)
                }
            }
        }
    }

    /**
     * An empty string returns early; otherwise the text is sent directly with the same app
     * identity fields every sender here sets.
     */
    private fun openTextShare(text: String) {
        if (text.isEmpty()) return
        val textMsg = WWMediaText(text).also {
            it.appPkg = "com.lorlera.customapplication"
            it.appName = "示例应用"
            it.appId = "YOUR_CORP_ID"
            it.agentId = "YOUR_AGENT_ID"
        }
        iwwapi.sendMessage(textMsg)

    }

    /**
     * Stops silently when video_path is null, blank or names a missing file; the message carries
     * the file name and a URI from ShareUtils.getWeWorkFileUri rather than the raw path.
     */
    private fun openVideoShare(autoShareInfo: RkQyWxAutoShareInfo) {
        val videoPath = autoShareInfo.video_path
        if (videoPath.isNullOrBlank()) return
        val videoFile = File(videoPath)
        if (!videoFile.exists()) return
        val media = WWMediaVideo().apply {
            this.fileName = videoFile.name
            this.filePath = ShareUtils.getWeWorkFileUri(this@RKQyWxAutoActivity, videoFile)
        }
        media.appPkg = "com.lorlera.customapplication"
        media.appName = "示例应用"
        media.appId = "YOUR_CORP_ID"
        media.agentId = "YOUR_AGENT_ID"
        iwwapi.sendMessage(media)
    }

    /**
     * Copies the link fields as they are, with link_url_short as the page URL, and sends inside
     * the also block.
     */
    private fun openLinkShare(autoShareInfo: RkQyWxAutoShareInfo) {
        WWMediaLink().also {
            it.thumbUrl = autoShareInfo.link_pic
            it.webpageUrl = autoShareInfo.link_url_short
            it.title = autoShareInfo.link_title
            it.description = autoShareInfo.link_description
            it.appPkg = "com.lorlera.customapplication"
            it.appName = "示例应用"
            it.appId = "YOUR_CORP_ID"
            it.agentId = "YOUR_AGENT_ID"
            iwwapi.sendMessage(it)
        }
    }


    /**
     * Nothing is sent here directly: the entity goes to weWorkViewModel, with the path first
     * rewritten by autoViewModel.miniPathReplace.
     */
    private fun openMiniShare(autoShareInfo: RkQyWxAutoShareInfo) {
        val shareEntity = ShareEntity().also {
            it.setIcon(autoShareInfo.mini_bg)
            it.setTitle(autoShareInfo.mini_title)
            it.setContent(autoShareInfo.text)
            it.setPath(autoViewModel.miniPathReplace(autoShareInfo))
        }
        weWorkViewModel.execMiniCardShare(
            rkQyWxAutoFragment, applicationContext, shareEntity, R.drawable.icon_share
        )
    }


    /**
     * Runs in lifecycleScope, so the download and send are cancelled when the activity is
     * destroyed; a null pic reaches downPic as an empty string.
     */
    private fun openPosterShare(autoShareInfo: RkQyWxAutoShareInfo) {
        lifecycleScope.launch {
            val uri = autoShareInfo.pic ?: ""
            val file: File? = RkAutoPicDownUtils.downPic(application, uri)
            val image = WWMediaImage()
            RkAutoLogUtils.i("分享的图片原始路径是" + file?.absolutePath + " 网络路径 " + autoShareInfo.pic + " 任务id= " + autoShareInfo.record_id)
            // The image is shared through the URI from getWeWorkFileUri, not the downloaded path;
            // file may be null here.
            image.filePath = ShareUtils.getWeWorkFileUri(application, file)
            RkAutoLogUtils.i("分享的图片授权路径是" + image.filePath)
            image.appPkg = "com.lorlera.customapplication"
            image.appName = "示例应用"
            image.appId = "YOUR_CORP_ID"
            image.agentId = "YOUR_AGENT_ID"
            iwwapi.sendMessage(image)
        }
    }

}
