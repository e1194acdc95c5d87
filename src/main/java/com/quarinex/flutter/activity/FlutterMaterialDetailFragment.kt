/*
 * Handles native requests from the material-detail Flutter page: video preview, opening a share
 * app, batch download and poster saving. Downloads run one at a time. The list overload of
 * downloadFile starts a coroutine, loopDownLoadFile steps through the urls by index, and the
 * single-url overload moves to the next file whenever a listener reports an end state. After the
 * last file, Flutter is notified or a toast is shown, and then the public Pictures or Movies
 * folder is rescanned.
 */
package com.quarinex.flutter.activity

import android.net.Uri
import android.os.Environment

import androidx.lifecycle.lifecycleScope

import com.lorlera.customapplication.util.WidgetUtil
import com.quarinex.album.model.Photo
import com.quarinex.component.util.ActivityUtils
import com.quarinex.component.util.Utils
import com.quarinex.fileupdownload.file.KWFileInfo
import com.quarinex.fileupdownload.file.KWFileType
import com.quarinex.fileupdownload.file.download.IKWDownloadListener
import com.quarinex.fileupdownload.util.FileUpDownloadUtil
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import com.quarinex.kwmoduleshare.util.KwShareSavePosterUtil
import com.quarinex.kwmoduleshare.util.KwShareUtil
import com.quarinex.materiallibrary.activity.MaterialVideoPreviewActivity

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlutterMaterialDetailFragment : BaseKidFlutterFragment() {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The base handler runs first for every call, including the calls matched below.
        super.onMethodCall(call, result)
        when (call.method) {
            "playVideo" -> {
                val url = call.argument<String>("url") ?: ""
                val cover = call.argument<String>("cover") ?: ""
                // The preview receives the video url as mediaUri and the cover as imagePath; a
                // missing argument is passed on as an empty string.
                val photo = Photo()
                photo.mediaUri = Uri.parse(url)
                photo.imagePath = cover
                MaterialVideoPreviewActivity.move(this.activity, photo)
            }
            "openSharePlatform" -> {
                val platform: Int = call.argument<Int>("platform") ?: 0
                // Platforms 1 and 2 take the same branch, 3 calls openWeWorkChat, and any other
                // value, including the default 0, does nothing.
                when (platform) {
                    1, 2 -> {
                        if (ActivityUtils.isWeixinInstalled(activity)) {
                            ActivityUtils.openWechat(activity)
                            // This return skips the toast, so the toast appears only when
                            // isWeixinInstalled reports false.
                            return
                        }
                        WidgetUtil.ToastMessage(this.activity, "您尚未安装微信，请安装后再分享")
                    }
                    3 -> {
                        activity?.let {
                            KwShareUtil.openWeWorkChat(it)
                        }
                    }
                }
            }
            "downloadFile" -> {
                val type = call.argument<String>("type") ?: "0"
                // Both flags arrive as strings and only "1" turns a flag on: "type" set to "1"
                // means video, and "notify" set to "1" sends a Flutter call in place of a toast.
                val isVideo = type == "1"
                val need = call.argument<String>("notify") ?: "0"
                val needNotify = need == "1"
                val urls = call.argument<List<String>>("urls") ?: emptyList()               
                downloadFile(urls, isVideo, needNotify)
            }
            "createPoster" -> {
                val skuId = call.argument<String>("skuId") ?: ""
                val entityId = call.argument<String>("entityId") ?: ""
                KwShareSavePosterUtil.kwSavePosterToAlbum(
                    requireActivity().supportFragmentManager, 
                    skuId, 
                    entityId) {
                    // Runs when kwSavePosterToAlbum calls its completion lambda, and tells Flutter
                    // that the poster save has finished.
                    invokeFlutterMethod("download_mini_code_finish", emptyMap())
                }
            }
        }
    }

    private fun downloadFile(urls: List<String>, isVideo: Boolean, needNotify: Boolean) {

        // Catches exceptions thrown while the launch block runs, for example urls[0] on an empty
        // list. It reports completion the same way the normal path does, but skips the gallery
        // rescan.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            if (needNotify) {
                invokeFlutterMethod("download_resource_finish", emptyMap())
            } else {
                WidgetUtil.ToastMessage(activity, "下载素材成功")
            }
        }

        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
            loopDownLoadFile(urls, isVideo, 0) {
                if (needNotify) {
                    invokeFlutterMethod("download_resource_finish", emptyMap())
                } else {
                    WidgetUtil.ToastMessage(activity, "下载素材成功")
                }
                // 刷新相册
                activity?.let { activityNotNull ->
                    var dstPathDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    // Videos are rescanned in the public Movies folder and photos in Pictures.
                    if (isVideo) {
                        dstPathDir =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    }
                    if (dstPathDir.isDirectory) {
                        // Scans every plain file directly inside that folder, not only the files
                        // just downloaded; it does not go into subfolders, and a null listing is
                        // skipped.
                        dstPathDir.listFiles()?.forEach { file ->
                            if(file.isFile){
                                Utils.scanFile(activityNotNull, file.absolutePath, null)
                            }
                        }
                    }
                }
            }
        }
        
    }

    /**
     * Each download's callback starts the next index, and callback runs once after index urls.size
     * - 1 finishes; three urls, for example, run indices 0, 1 and 2 and then callback. The list
     * must not be empty.
     */
    private fun loopDownLoadFile(urls: List<String>, isVideo: Boolean, index: Int, callback: () -> Unit) {
        downloadFile(urls[index], isVideo) {
            if (index < urls.size - 1) {
                loopDownLoadFile(urls, isVideo, index + 1, callback)
            } else {
                callback()
            }
        }
    }

    /**
     * Downloads one url as VIDEO or PHOTO. Cancel, success and failure all call callback, so a
     * failed file does not stop the rest of the batch.
     */
    private fun downloadFile(fileUrl: String, isVideo: Boolean, callback: () -> Unit) {
        FileUpDownloadUtil.kwDownloadFile(
            activity,
            fileUrl,
            if (isVideo) KWFileType.VIDEO else KWFileType.PHOTO,
            object : IKWDownloadListener {
                override fun onDownloadStarted(origUrl: String?) {

                }

                override fun onDownloadCanceled(origUrl: String?) {
                    callback()
                }

                override fun onDownloadProgress(
                    origUrl: String?,
                    totalLength: Long,
                    currOffset: Long,
                    progress: Int,
                ) {

                }

                override fun onDownloadSucceed(origUrl: String, fileInfo: KWFileInfo?) {
                    callback()
                }

                override fun onDownloadFailed(
                    origUrl: String?,
                    fileInfo: KWFileInfo?,
                    errMsg: String
                ) {
                    callback()
                }

            })
    }

}
