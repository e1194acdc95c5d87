/*
 * Builds one album post from the items whose upload succeeded and sends it as JSON in the
 * background. Each item becomes an AlbumContentModel. The list goes into an AlbumPublishModel with
 * the signed-in account's uid and the activity. The request then runs on an IO coroutine, and its
 * failures are only logged.
 */
package com.quarinex.album2.uploader.utils

import android.app.Application
import android.util.Log
import com.google.gson.Gson
import com.quarinex.album2.uploader.model.AlbumContentModel
import com.quarinex.album2.uploader.model.AlbumPublishModel
import com.quarinex.album2.uploader.model.MediaUploadItem
import com.quarinex.album2.uploader.service.KwAlbumService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

/** Publishes the uploaded media of an activity to the cloud album. */
object UploadHelper {

    /** Sends the successfully uploaded items of the list as one post of the activity. */
    fun handleUploadResult(application: Application?, activityId: String, activityType: Int, list: List<MediaUploadItem>?) {
        val content = list?.filter { it.hasUploadSuccess() }?.map { item ->
            AlbumContentModel().apply {
                val media = item.mediaItem
                // A missing media item counts as a picture (type 1) with zero duration, width and
                // height.
                type = if (media?.isVideo == true) 2 else 1
                url = item.accessUrl
                cover = media?.coverUrl
                duration = media?.duration ?: 0
                width = media?.width ?: 0
                height = media?.height ?: 0
            }
        }
        // This check comes after the mapping, so a list with no successful uploads sends nothing,
        // just like a null list.
        if (application == null || content.isNullOrEmpty()) {
            return
        }
        val model = AlbumPublishModel().apply {
            emp_code = KWInternal.getInstance().authAccount?.uid
            activity_type = activityType
            // A non-numeric id such as "abc" is sent as 0.
            activity_id = activityId.toLongOrNull() ?: 0
            this.content = content
        }
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(model))
        // Each call makes a fresh scope with a SupervisorJob that is kept nowhere. The method
        // therefore returns at once, and the request outlives the caller.
        CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
            Log.e("UploadHelper", "Failed to publish album content for activity $activityId", e)
        }).launch {
            KWServiceGenerator.createService(KwAlbumService::class.java).uploadAlbumContent(body)
        }
    }
}
