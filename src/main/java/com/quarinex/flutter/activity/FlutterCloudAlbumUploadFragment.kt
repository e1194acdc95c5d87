/*
 * Connects a Flutter page to the album picker and the shared upload queue. For
 * "openToSelectImage", the code checks the activity ID and asks for storage permission. It then
 * opens the picker, saves a cover frame for each chosen video and passes the items to
 * AlbumMediaUpDownloader before answering. "queryLocalUploadImageList" only answers. Both replies
 * are a JSON array of CloudUploadModel built from the singleton's uploadMediaList, so they show
 * the whole queue, not just the latest selection.
 */
package com.quarinex.flutter.activity

import android.text.TextUtils
import com.google.gson.Gson
import com.quarinex.album2.KwAlbum
import com.quarinex.album2.MimeType
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.utils.MediaUtils
import com.quarinex.album2.uploader.AlbumMediaUpDownloader
import com.quarinex.album2.uploader.model.CloudUploadModel
import com.quarinex.album2.uploader.model.MediaUploadItem
import com.quarinex.album2.uploader.utils.UploadHelper
import com.quarinex.component.exts.launchSafety
import com.quarinex.component.exts.showToast
import com.quarinex.component.util.permissionreq.PermissionReq
import com.quarinex.component.util.permissionreq.PermissionResult
import com.quarinex.component.util.permissionreq.Permissions
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

class FlutterCloudAlbumUploadFragment : BaseKidFlutterFragment() {

    /**
     * Any method name other than the two handled here gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "openToSelectImage" -> {
                var activityId = call.argument<String>("activityId")
                // A missing activityType falls back to 1; a present one is parsed with toInt.
                var activityType = call.argument<String>("activityType")?.toInt() ?: 1
                // The ID must be present and made only of digits. When it is rejected, a toast is
                // shown and the call answers result with a JSON empty array, "[]".
                if (activityId.isNullOrBlank() || !TextUtils.isDigitsOnly(activityId)) {
                    requireContext().showToast("参数不合规")
                    result.success(Gson().toJson(ArrayList<MediaUploadItem>()))
                    return
                }

                selectAlbum(activityId,activityType,result)
            }
            "queryLocalUploadImageList" -> {

                returnSelectImageList(result)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Requests only the first entry of Permissions.STORAGE. The Flutter call is answered later,
     * from the permission or picker callbacks, not when this method returns.
     */
    private fun selectAlbum(activityId: String,activityType: Int,result: MethodChannel.Result) {
        PermissionReq.with(this)
            .permissions(Permissions.STORAGE[0])
            .result(object : PermissionResult {
                override fun onGranted(permissions: Array<String>, grantResults: IntArray?) {

                    KwAlbum.from(activity)
                            .choose(MimeType.ofAll())
                            .maxSelectable(99)
                            .mediaForAlbumPublish(true)
                            .hideFilter(true)
                            .hideQuality(true)
                            .canPreview(true)
                            .editResult {
                                // A null or empty selection answers "[]" without touching the
                                // upload queue.
                                if (it.isNullOrEmpty()) {
                                    result.success(Gson().toJson(ArrayList<MediaUploadItem>()))
                                } else {
                                    uploadAlbum(it.toMutableList(),activityId,activityType,result)
                                }
                            }
                            .request()
                }

                // On denial, result is answered with a JSON empty array, "[]".
                override fun onDenied(permissions: Array<String>, grantResults: IntArray?) {
                    result.success(Gson().toJson(ArrayList<MediaUploadItem>()))
                }
            })
            .request()
    }


    /**
     * Covers are filled in first because the upload items wrap these same MediaItem objects, and
     * returnSelectImageList reads a video's cover as its path. Each upload result is passed to
     * UploadHelper with this activity ID and type. The reply is sent once startAllUpload returns.
     */
    fun uploadAlbum(mediaList:MutableList<MediaItem>,activityId:String,activityType:Int, result: MethodChannel.Result){

        getVideoCoverPath(mediaList){
            AlbumMediaUpDownloader.instance.startAllUpload(requireActivity().application, mediaUploadList = mediaList?.map {
                MediaUploadItem().apply {
                    mediaItem = it
                }
            }?.toMutableList()
            ) {
                UploadHelper.handleUploadResult(activity?.application,activityId,activityType,it)
            }

            returnSelectImageList(result)
        }
    }

    // Extracts a cover frame for every video off the main thread, then runs the callback on the main thread
    private fun getVideoCoverPath(mediaList: MutableList<MediaItem>, callback: () -> Unit) {
        // If the coroutine throws, the handler still runs the callback, so the Flutter call still
        // gets its reply.
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> callback.invoke() }
        CoroutineScope(SupervisorJob() + exceptionHandler).launchSafety {

            mediaList?.filter { item -> item.isVideo }?.let {

                withContext(Dispatchers.IO) {
                    it.forEach {
                        // Items are changed in place; a video whose frame comes back null keeps
                        // its existing cover.
                        MediaUtils.getVideoSpecialFrameByPath(it.localPath)?.let {bitmap->
                            var path = MediaUtils.saveBmpToFile(context, bitmap)
                            it.cover = path
                        }
                    }
                }

                // The callback is moved to the main dispatcher because it starts the upload and
                // answers the channel result.
                CoroutineScope(Dispatchers.Main).launchSafety {
                    callback.invoke()
                }
            }
        }
    }

    fun returnSelectImageList(result:MethodChannel.Result?){
        // Every queued entry becomes one model, with the local path as identifier for both kinds.
        var list  = AlbumMediaUpDownloader.instance.uploadMediaList.map {
            CloudUploadModel().apply {
                identifier = it?.mediaItem?.localPath
                if (it?.mediaItem?.isVideo == true) {
                    kindVideo()
                    // Integer division drops the remainder, so 65999 becomes 65; a missing
                    // duration gives 0.
                    duration = it?.mediaItem?.duration?.div(1000) ?: 0L
                    // For videos, path is the saved cover image, not the video file itself.
                    path = it?.mediaItem?.cover
                } else {
                    kindImage()
                    path = it?.mediaItem?.localPath
                }
            }
        }.toMutableList()

        // A null result sends nothing.
        result?.success(Gson().toJson(list))
    }
}
