package com.lorlera.customapplication.auto.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.lorlera.customapplication.auto.model.RkQyWxAutoShareInfo
import com.lorlera.customapplication.auto.service.KwAutoShareApiServiceKt
import com.lorlera.customapplication.auto.util.RkAutoLogUtils
import com.lorlera.customapplication.auto.util.RkAutoVideoDownUtils
import com.lorlera.customapplication.share.ShareKeyRuleForRk
import com.quarinex.component.function.net.KWServiceGenerator
import kotlinx.coroutines.launch

/**
 * Readies a WeWork auto-share task before it is sent: a video is downloaded to a file, a
 * mini-program card gets the share key its path carries, a link gets its short form. A step that
 * fails is logged and the task goes on with what it has.
 */
class RkAutoShareViewModel(application: Application) : AndroidViewModel(application) {

    private val service by lazy { KWServiceGenerator.createService(KwAutoShareApiServiceKt::class.java) }

    fun prepareShareInfo(info: RkQyWxAutoShareInfo, ready: () -> Unit) {
        viewModelScope.launch {
            try {
                when (info.type) {
                    3 -> info.video_url?.let { info.video_path = RkAutoVideoDownUtils.downVideo(getApplication(), it) }
                    4 -> if (info.shareKey.isNullOrEmpty()) {
                        val json = ShareKeyRuleForRk.getShareKeyRequestJson(null, info.mini_path, "", null, null, info.mini_title)
                        info.shareKey = service.kwQueryShareKey(mapOf("jsonobj" to json)).content?.result
                    }
                    5 -> if (info.link_url_short.isNullOrEmpty() && !info.link_url.isNullOrEmpty()) {
                        info.link_url_short = service.getShortUrl(SHORT_URL_API, info.link_url!!).data ?: info.link_url
                    }
                }
            } catch (e: Throwable) {
                RkAutoLogUtils.i("记录" + info.record_id + "准备失败: " + e.message)
                if (info.type == 5 && info.link_url_short.isNullOrEmpty()) {
                    info.link_url_short = info.link_url
                }
            }
            ready()
        }
    }

    /** The card's mini-program path with the task's share key as its shareKey parameter. */
    fun miniPathReplace(info: RkQyWxAutoShareInfo): String? {
        val path = info.mini_path ?: return null
        val key = info.shareKey
        if (key.isNullOrEmpty()) return path
        val regex = Regex("([?&]shareKey=)[^&]*")
        if (regex.containsMatchIn(path)) {
            return path.replace(regex) { it.groupValues[1] + key }
        }
        return path + (if (path.contains("?")) "&" else "?") + "shareKey=" + key
    }

    companion object {
        const val SHORT_URL_API = "https://short.store.example/api/v1/convert"
    }
}
