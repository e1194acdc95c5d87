/*
 * Uploads a batch of media items one at a time to COS storage with temporary credentials, and
 * downloads a list of URLs one at a time through KWFileUpDownloadApi's download manager, posting
 * UploadEvent and DownloadEvent objects through Events while needSendEvent is true. An upload
 * starts in startAllUpload or startSingleUpload, fetches a secret in startUploadInner, builds a
 * CosXmlService and TransferManager, then uploadInner sends the item at curIndex. The result
 * listeners call handleUploadSuccess or handleUploadFail, and both lead to handleUploadNext, which
 * either finishes or moves to the next index. For a video whose file has just succeeded,
 * handleUploadNext first re-runs the same index to upload its cover. Downloads follow the same
 * chain through downloadWithManager and handleDownloadNext. Both flows share curIndex,
 * needSendEvent and destroy(), so ending one flow also clears the other's lists.
 */
package com.quarinex.album2.uploader

import android.app.Application
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Handler
import android.os.Looper
import com.quarinex.album2.MimeType
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.album2.internal.entity.MediaSelectionManager
import com.quarinex.album2.internal.utils.AlbumConsts
import com.quarinex.album2.internal.utils.MediaUtils
import com.quarinex.album2.internal.utils.PathUtils
import com.quarinex.album2.uploader.event.DownloadEvent
import com.quarinex.album2.uploader.event.UploadEvent
import com.quarinex.album2.uploader.model.MediaUploadItem
import com.quarinex.album2.uploader.model.SecretContentModel
import com.quarinex.album2.uploader.model.SecretRespModel
import com.quarinex.album2.uploader.model.UpDownloadProvider
import com.quarinex.album2.uploader.service.KwMediaUploadService
import com.quarinex.component.eventbus.Events
import com.quarinex.component.exts.launchSafety
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.fileupdownload.KWFileUpDownloadApi
import com.quarinex.fileupdownload.file.KWFileInfo
import com.quarinex.fileupdownload.file.KWFileType
import com.quarinex.fileupdownload.file.download.IKWDownloadListener
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlProgressListener
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLDownloadTask
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so every caller works on the one instance and its shared lists,
 * index and state.
 */
class AlbumMediaUpDownloader private constructor() {

    companion object {

        /**
         * Only STATE_START lets updateProgress post upload events. STATE_CANCEL is set both by an
         * explicit cancel and by the normal end of a run, and the handle*Next methods stop when
         * they see it.
         */
        enum class UpDownloadState {
            STATE_START,
            STATE_PAUSE,
            STATE_CANCEL
        }

        /**
         * Created once on first access; SYNCHRONIZED makes concurrent first calls return the same
         * object.
         */
        val instance: AlbumMediaUpDownloader by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            AlbumMediaUpDownloader()
        }
    }

    /**
     * Holds the imageDomain of the last secret received, and stays null until startUploadInner
     * gets one.
     */
    val cdnImageDomain:String? get() = uploadCdnDomain

    /**
     * Reset each time uploadInner creates a task, so onProgress measures elapsed time from that
     * task's start.
     */
    private var lastProgressTime = 0L
    private var lastProgressComplete = 0L
    /**
     * Passed as the speed of the final success or fail update of each file.
     */
    private var lastUploadSpeed: Float? = 0f

    /**
     * The content of the last fetched secret. uploadInner does nothing without it, and destroy()
     * nulls it.
     */
    private var secretModel: SecretContentModel? = null
    private var transferManager: TransferManager? = null
    private var cosXmlUploadTask: COSXMLUploadTask? = null
    /**
     * One index serves both the upload list and the download list; the start methods and destroy()
     * reset it to 0.
     */
    private var curIndex = 0
    private var uploadCallBack: ((List<MediaUploadItem>?) -> Unit)? = null
    /**
     * Public so formatMediaPath and callers can look items up by contentUri while a run is active.
     */
    val uploadMediaList = mutableListOf<MediaUploadItem>()
    /**
     * Not cleared by the start methods, only by destroy(). It is still populated during a cover
     * pass, which is how handleUploadSuccess tells a cover result from a file result.
     */
    private val uploadSuccessMediaList = mutableListOf<MediaUploadItem>()
    /**
     * Survives destroy() unless clearAll is true, so reUpload can resend the failures of a
     * finished run.
     */
    private val uploadFailMediaList = mutableListOf<MediaUploadItem>()
    private var uploadState = UpDownloadState.STATE_START
    private var uploadCdnDomain: String? = null
    // Index of the item whose cover upload failed in the current run, or -1.
    private var coverFailIndex = -1
    /**
     * Gates sendProgressEvent. The value from the most recent start call applies to both uploads
     * and downloads.
     */
    private var needSendEvent: Boolean? = true

    /**
     * 图片上传相关方法
     */
    fun startAllUpload(
        application: Application,
        needSendEvent: Boolean? = true,
        mediaUploadList: List<MediaUploadItem>? = null,
        uploadCallBack: ((List<MediaUploadItem>?) -> Unit)? = null
    ) {
        this.needSendEvent = needSendEvent
        uploadState = UpDownloadState.STATE_START
        this.uploadCallBack = uploadCallBack
        // The success list is not cleared here because destroy() already empties it at the end of
        // every run.
        uploadMediaList.clear()
        uploadFailMediaList.clear()
        curIndex = 0
        // With no explicit list, the current selection from MediaSelectionManager is wrapped into
        // MediaUploadItem objects.
        if (mediaUploadList.isNullOrEmpty()) {
            val mediaList = MediaSelectionManager.getInstance().getMediaList()
            // The upload starts only inside the compression callback, so compressPath is already
            // filled when uploadInner picks a path.
            MediaUtils.compressMedia(application, mediaList, AlbumConsts.needCompress()) {
                mediaList.forEach {
                    uploadMediaList.add(MediaUploadItem().apply {
                        mediaItem = it
                    })
                }
                startUploadInner(application)
            }
        } else {
            uploadMediaList.addAll(mediaUploadList)
            startUploadInner(application)
        }
    }

    /**
     * 上传单个文件
     */
    fun startSingleUpload(
        application: Application,
        filePath: String,
        uploadSuccess:((List<MediaUploadItem>?) -> Unit)?,
        needSendEvent: Boolean? = true
    ) {
        this.needSendEvent = needSendEvent
        uploadState = UpDownloadState.STATE_START
        this.uploadCallBack = uploadSuccess
        uploadMediaList.clear()
        // The item has a filePath but no mediaItem. updateProgress returns early for it, so no
        // per-file upload events are posted, and only uploadCallBack reports the result.
        uploadMediaList.add(MediaUploadItem().apply {
            this.filePath = filePath
        })
        uploadFailMediaList.clear()
        curIndex = 0
        startUploadInner(application)
    }

    private fun startUploadInner(application: Application) {
        // Resets coverFailIndex per run so a cover failure from an earlier run does not block a
        // cover pass at the same index.
        coverFailIndex = -1
        getTmpSecret {
            // When the user is logged out, the login route opens and a publishFail event is
            // posted; uploadCallBack is not called on this path.
            if(it?.unLogin() == true){
                KWInternal.getInstance()?.router?.kwOpenRouter(application, "login", null)
                sendProgressEvent(UploadEvent().apply { publishFail() })
                return@getTmpSecret
            }
            // No credentials: the callback gets null on the main thread and every item goes to the
            // fail list. Setting curIndex to the last index lets updateProgress(1f) take its final
            // branch, which sees the fail count equal to the list size and posts uploadFail.
            if (it?.content == null) {
                Handler(Looper.getMainLooper()).post {
                    uploadCallBack?.invoke(null)
                }
                uploadFailMediaList.apply {
                    clear()
                    addAll(uploadMediaList)
                }
                curIndex  = uploadMediaList.size - 1
                updateProgress(1f, UploadEvent.FILE_STATE_FAIL, lastUploadSpeed)
                return@getTmpSecret
            }
            sendProgressEvent(UploadEvent().apply { uploadStart() })
            it?.content?.let { c ->
                secretModel = c
                uploadCdnDomain = c.imageDomain
                // The credential provider is built from the secret content, and the region comes
                // from the same secret.
                buildTransferManager(
                    buildXmlService(
                        application,
                        secretModel,
                        UpDownloadProvider(c)
                    )
                ).run {
                    // Stored before uploadInner runs, because uploadInner reads transferManager to
                    // create the task.
                    transferManager = this
                    uploadInner(application)
                }
            }
        }
    }

    //暂停上传
    fun pauseUpload() {
        uploadState = UpDownloadState.STATE_PAUSE
        // Only the current task is paused. The items without a result then go back to waiting, so
        // the UI shows them as not yet in progress.
        cosXmlUploadTask?.pauseSafely()
        sendProgressEvent(UploadEvent().apply {
            uploadPause()
            count = uploadMediaList.size
            successCount = uploadSuccessMediaList.size
        })
        uploadMediaList.forEach {
            if (!it.hasUploadResult()) {
                //除已上传成功和失败文件外，其他文件还原至等待上传状态
                it.uploadWait()
            }
        }
    }

    //是否可发送上传进度
    private fun canSendUploadEvent(): Boolean {
        // After a pause, a cancel or the end of a run, updateProgress posts nothing.
        return uploadState == UpDownloadState.STATE_START
    }

    //取消上传
    fun cancelUpload() {
        uploadState = UpDownloadState.STATE_CANCEL
        cosXmlUploadTask?.cancel()
        // destroy(true) also empties uploadFailMediaList, so reUpload does nothing after a cancel.
        destroy(true)
        sendProgressEvent(UploadEvent().apply {
            uploadCancel()
        })
    }

    //恢复上传
    fun resumeUpload() {
        uploadState = UpDownloadState.STATE_START
        // Resumes the existing task with the credentials already held; no new secret is fetched.
        cosXmlUploadTask?.resume()
        uploadMediaList.forEach {
            if (!it.hasUploadResult()) {
                it.uploadProgress()
            }
        }
    }

    //重新上传失败的文件
    fun reUpload(application: Application, uploadCallBack: ((List<MediaUploadItem>?) -> Unit)? = null) {
        if (uploadFailMediaList.isEmpty()) {
            return
        }
        // toList() takes a snapshot, because startAllUpload clears uploadFailMediaList before it
        // adds the passed items.
        startAllUpload(application, needSendEvent, uploadFailMediaList.toList(), uploadCallBack)
    }

    //获取临时秘钥
    private fun getTmpSecret(callback: ((SecretRespModel?) -> Unit)?) {
        // Failures surface as a null model, either through this handler or through the catch
        // below. The scope has no dispatcher, so the callback runs on a Dispatchers.Default
        // thread; this is why startUploadInner posts uploadCallBack to the main looper.
        val exception = CoroutineExceptionHandler { _, _ ->
            callback?.invoke(null)
        }
        CoroutineScope(SupervisorJob() + exception).launch {
            val model = withContext(Dispatchers.IO) {
                try {
                    // Fixed request parameters for the secret endpoint of KwMediaUploadService.
                    HashMap<String, String>().apply {
                        put("appCode", "kidscome")
                        put("bizCode", "kos-kidscome")
                        put("bucket", "YOUR_BUCKET_NAME")
                    }.run {
                        KWServiceGenerator.createService(KwMediaUploadService::class.java).let { s ->
                            s.getSecret(this)
                        }
                    }
                } catch (e: Exception) {
                    null
                }
            }
            callback?.invoke(model)
        }
    }

    private fun buildXmlService(
        application: Application,
        secretModel: SecretContentModel?,
        provider: BasicLifecycleCredentialProvider
    ): CosXmlService {
        // HTTPS is always on, and the region may be null if the secret lacks one.
        val config = CosXmlServiceConfig.Builder()
            .setRegion(secretModel?.region)
            .isHttps(true)
            .builder()
        return CosXmlService(application, config, provider)
    }

    private fun buildTransferManager(cosXmlService: CosXmlService): TransferManager {
        // A TransferManager with the SDK's default transfer settings.
        val transferConfig = TransferConfig.Builder().build()
        return TransferManager(cosXmlService, transferConfig)
    }

    /**
     * 上传当前索引的文件
     */
    private fun uploadInner(application: Application) {
        if (secretModel == null || uploadMediaList.isEmpty() || uploadMediaList.size < curIndex) {
            return
        }

        val bucket = secretModel!!.bucketName

        val mediaUploadItem = uploadMediaList[curIndex]
        // When true, this call uploads the cover image for the item at curIndex instead of the
        // item's main file.
        val isCoverUpload = videoCoverUploading()
        // Path choice in order: an explicit filePath (never during a cover pass), the video cover
        // file, the compressed file (falling back to the content URI path when there is none), and
        // the content URI path.
        val fileName =
            if (!isCoverUpload && !mediaUploadItem.filePath.isNullOrEmpty()) {//指定路径的文件直接上传
                mediaUploadItem.filePath
            } else if (videoCoverUploading() && !mediaUploadItem.mediaItem?.cover.isNullOrBlank()) {//视频封面文件直接获取上传
                mediaUploadItem.mediaItem?.cover
            } else if (AlbumConsts.needCompress()) {//压缩文件上传
                mediaUploadItem.mediaItem?.compressPath
                    ?: PathUtils.getPath(application, mediaUploadItem.mediaItem?.contentUri)
            } else {
                PathUtils.getPath(application, mediaUploadItem.mediaItem?.contentUri)
            }
        // The remote key is the secret's prefix plus the current millis plus the local extension;
        // for example, prefix "m/", millis 1700 and "/s/clip.mp4" give "m/1700.mp4".
        val cosPath = secretModel!!.pathPrefix + System.currentTimeMillis() + (fileName?.let {
            fileName.lastIndexOf(".").run {
                fileName.substring(this)
            }
        })
        // A null uploadId makes the transfer manager start a fresh upload rather than continue an
        // earlier one.
        val uploadId: String? = null
        cosXmlUploadTask =
            transferManager?.upload(bucket, cosPath, fileName, uploadId)
                ?.apply {
                    lastProgressTime = System.currentTimeMillis()
                    //设置进度回调
                    setCosXmlProgressListener(object : CosXmlProgressListener {
                        override fun onProgress(
                            complete: Long,
                            target: Long
                        ) {
                            // The cover pass reports no progress, so the UI only sees the main
                            // file's progress.
                            if (videoCoverUploading()) {
                                return
                            }
                            // A fast copy reports within the same millisecond: count it as 1 ms
                            val time = (System.currentTimeMillis() - lastProgressTime).coerceAtLeast(1)
                            // The result is bytes per millisecond divided by 1000, which is
                            // megabytes per second: 2,000,000 bytes over 1000 ms gives 2.0.
                            val speed = (complete - lastProgressComplete) * 1.0f / time / 1000f
                            //保留一位小数
                            val keepSpeed = BigDecimal(speed.toString()).setScale(1, BigDecimal.ROUND_HALF_UP).toFloat()
                            // Fraction of the target, e.g. 512 of 1024 bytes gives 0.5.
                            // setScale then rounds it half-up to two places.
                            val percent = ((complete - lastProgressComplete) * 1.0f / target)
                            //保留两位小数
                            val keepPercent = BigDecimal(percent.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
                            // Only partial progress marks the item as uploading; the success or
                            // fail handler sets the final state.
                            if(keepPercent < 1){
                                uploadMediaList[curIndex].uploadProgress()
                            }
                            updateProgress(keepPercent, UploadEvent.FILE_STATE_UPLOAD, keepSpeed)
                        }
                    })
                    //设置结果回调
                    setCosXmlResultListener(object : CosXmlResultListener {
                        override fun onSuccess(
                            request: CosXmlRequest,
                            result: CosXmlResult
                        ) {
                            (result as COSXMLUploadTask.COSXMLUploadTaskResult).run {
                                handleUploadSuccess(application, this)
                            }
                        }

                        override fun onFail(
                            request: CosXmlRequest,
                            exception: CosXmlClientException?,
                            serviceException: CosXmlServiceException?
                        ) {
                            // Client and service errors are handled the same way, and the
                            // exceptions are not inspected.
                            handleUploadFail(application)
                        }
                    })
                }
    }

    private fun handleUploadSuccess(
        application: Application,
        uploadResult: COSXMLUploadTask.COSXMLUploadTaskResult
    ) {
        // Guards against a callback arriving after destroy() has emptied the list.
        if (uploadMediaList.size <= curIndex) {
            return
        }
        val uploadItem = uploadMediaList[curIndex]
        val coverUploading = videoCoverUploading()
        if (curIndex < uploadMediaList.size || coverUploading) {
            // A second success for an item already in the success list is the cover pass, so only
            // its coverUrl is stored. The first success records accessUrl, and for a video this
            // makes videoCoverUploading true, so handleUploadNext starts the cover pass.
            if (coverUploading && uploadSuccessMediaList.contains(uploadItem)) {
                uploadItem.mediaItem?.coverUrl = uploadResult.accessUrl
            } else {
                uploadSuccessMediaList.add(uploadItem.uploadSuccess().apply {
                    accessUrl = uploadResult.accessUrl
                })
                if(AlbumConsts.needCompress()){
                    // The compressed temporary copy is deleted once it has been uploaded.
                    MediaUtils.clearSpecialFile(application,uploadItem.mediaItem?.compressPath)
                }
            }
        }
        // Only the main file's success posts a per-file event; a cover result posts none.
        if (!coverUploading) {
            //更新文件上传状态
            updateProgress(1f, UploadEvent.FILE_STATE_SUCCESS, lastUploadSpeed)
        }
        handleUploadNext(application)
    }

    private fun handleUploadFail(application: Application) {
        val coverUploading = videoCoverUploading()
        if (coverUploading) {
            // Recording the index makes videoCoverUploading false for this item, so
            // handleUploadNext moves on, leaving the video in the success list without a coverUrl.
            coverFailIndex = curIndex
        }
        // A failed cover does not count the item as failed.
        if (curIndex < uploadMediaList.size && !coverUploading) {
            uploadFailMediaList.add(uploadMediaList[curIndex].uploadFail())
        }
        if (!coverUploading) {
            updateProgress(1f, UploadEvent.FILE_STATE_FAIL, lastUploadSpeed)
        }
        handleUploadNext(application)
    }

    private fun handleUploadNext(application: Application) {
        // Callbacks that arrive after a cancel, or after the run has finished, stop here.
        if (uploadState == UpDownloadState.STATE_CANCEL) {
            return
        }
        val coverUploading = videoCoverUploading()
        // For example, with 3 items and curIndex 2, 3 >= 3 ends the run. If item 2 is a video
        // whose file has just succeeded, its cover is still pending, so the else branch uploads
        // the cover at the same index first.
        if (curIndex + 1 >= uploadMediaList.size && !coverUploading) {//当前索引是最后一张图片，结束上传
            uploadState = UpDownloadState.STATE_CANCEL
            // The list is copied because destroy() below clears uploadSuccessMediaList before the
            // posted runnable runs.
            val successResult = mutableListOf<MediaUploadItem>().apply {
                addAll(uploadSuccessMediaList)
            }
            Handler(Looper.getMainLooper()).post {
                if (successResult.isNotEmpty()) {
                    uploadCallBack?.invoke(successResult)
                } else {
                    uploadCallBack?.invoke(null)
                }
            }
            // The default clearAll of false keeps uploadFailMediaList for reUpload.
            destroy()
        } else {
            // During a cover pass curIndex stays put, so uploadInner reads the same item and picks
            // its cover path.
            if(!coverUploading){
                curIndex++
            }
            uploadInner(application)
        }
    }

    //当前是否在上传视频的封面图（视频已上传，封面图未上传）
    private fun videoCoverUploading(): Boolean {
        // A curIndex past the end, for example after destroy(), means no cover pass.
        if (curIndex >= uploadMediaList.size) {
            return false
        }
        val uploadItem = uploadMediaList[curIndex]
        // True only for a video whose upload succeeded (accessUrl set) but whose coverUrl is still
        // empty and whose cover upload has not already failed in this run.
        return uploadItem.mediaItem?.isVideo() == true && !uploadItem.accessUrl.isNullOrEmpty() && uploadItem.mediaItem?.coverUrl.isNullOrEmpty() && coverFailIndex != curIndex
    }

    /**
     * 更新上传进度
     */
    private fun updateProgress(progress: Float, fileState: Int, speed: Float?) {
        if (curIndex >= uploadMediaList.size) {
            return
        }
        if (!canSendUploadEvent()) {
            return
        }
        val uploadItem = uploadMediaList[curIndex]
        // Items without a mediaItem, such as those from startSingleUpload, get neither a progress
        // value nor events.
        val mediaItem = uploadItem.mediaItem ?: return
        uploadItem.progress = progress
        sendProgressEvent(UploadEvent().apply {
            fileId = mediaItem.contentUri.toString()
            filePercent = progress
            this.fileState = fileState
            this.speed = speed
            // The overall state is set only for full progress on the last index: uploadSuccess if
            // every item succeeded, uploadFail if every item failed. With 2 successes and 1
            // failure out of 3, neither is set.
            if (curIndex == uploadMediaList.size - 1 && progress == 1f) {
                if (uploadMediaList.size == uploadSuccessMediaList.size) {
                    uploadSuccess()
                } else if (uploadMediaList.size == uploadFailMediaList.size) {
                    uploadFail()
                }
            } else {
                uploadProgress()
            }
            count = uploadMediaList.size
            successCount = uploadSuccessMediaList.size
        })
    }

    /**
     * A needSendEvent of null counts the same as false.
     */
    private fun sendProgressEvent(uploadEvent:Any?){
        if(needSendEvent == true){
            Events.post(uploadEvent)
        }
    }

    /********************************************************图片下载相关方法************************************************************/

    private var downloadList = mutableListOf<String>()
    private var downloadSuccessList = mutableListOf<String>()
    private var downloadFailList = mutableListOf<String>()
    /**
     * Mirrors uploadState: handleDownloadNext reads it to stop or to hold back the next step.
     */
    private var downloadState = UpDownloadState.STATE_START
    private var cosXmlDownloadTask: COSXMLDownloadTask? = null
    // The download manager's id of the current file's task, and the step a pause held back: the
    // current file again, or the next one when the current had finished.
    private var downloadTaskId: String? = null
    private var pausedDownloadStep: (() -> Unit)? = null


    /**
     * 开始下载
     */
    fun startALlDownload(
        application: Application,
        urlList: List<String>?,
        callback: ((Boolean) -> Unit)? = null,
        needSendEvent: Boolean? = true
    ) {
        // An empty list reports false at once and leaves all state untouched.
        if (urlList.isNullOrEmpty()) {
            callback?.invoke(false)
            return
        }
        this.needSendEvent = needSendEvent
        downloadState = UpDownloadState.STATE_START
        downloadList.clear()
        downloadList.addAll(urlList)
        downloadFailList.clear()
        downloadSuccessList.clear()
        // Resets the index shared with uploads.
        curIndex = 0
        sendProgressEvent(DownloadEvent().apply {
            downloadStart()
            count = downloadList.size
            successCount = 0
        })
        downloadWithManager(application, callback)
    }

    //下载单文件，使用KWFileUpDownloadApi进行下载
    fun startSingleDownload(
        application: Application,
        fileUrl: String,
        callback: ((Boolean) -> Unit)?,
        needSendEvent: Boolean? = true
    ) {
        // A single URL is treated as a one-item list.
        startALlDownload(application, mutableListOf(fileUrl), callback, needSendEvent)
    }

    fun pauseDownload() {
        downloadState = UpDownloadState.STATE_PAUSE
        // Pauses by task id. Progress events from the manager are still posted, because
        // updateDownloadProgress does not check the state.
        downloadTaskId?.let { KWFileUpDownloadApi.getInstance().downloadManager.pauseDownload(it) }
        sendProgressEvent(DownloadEvent().apply {
            downloadPause()
            count = downloadList.size
            successCount = downloadSuccessList.size
        })
    }

    fun resumeDownload() {
        // Only a paused download resumes; in any other state the call does nothing.
        if (downloadState != UpDownloadState.STATE_PAUSE) {
            return
        }
        downloadState = UpDownloadState.STATE_START
        // A manager that cannot resume the task (plain HTTP) starts the held-back step instead.
        if (downloadTaskId?.let { KWFileUpDownloadApi.getInstance().downloadManager.resumeDownload(it) } != true) {
            pausedDownloadStep?.invoke()
        }
    }

    fun cancelDownload() {
        downloadState = UpDownloadState.STATE_CANCEL
        downloadTaskId?.let { KWFileUpDownloadApi.getInstance().downloadManager.cancelDownload(it) }
        // destroy(true) empties the download lists, so the cancel event's counts are taken from
        // the cleared lists.
        destroy(true)
        sendProgressEvent(DownloadEvent().apply {
            downloadCancel()
            count = downloadList.size
            successCount = downloadSuccessList.size
        })
    }

    private fun downloadWithManager(application: Application, callback: ((Boolean) -> Unit)?) {
        // Guards against an empty list and an out-of-range index.
        if (downloadList.isNullOrEmpty() || downloadList.size < curIndex) {
            return
        }
        val downloadUrl = downloadList[curIndex]
        // Without a save directory nothing is downloaded and the callback is not invoked.
        val saveDir = MediaUtils.getDownloadSavePath(application)
        if (saveDir.isNullOrEmpty()) {
            return
        }
        // For example, "p/clip.mp4" gives the suffix "mp4", a file name of the millis plus ".mp4",
        // and the VIDEO type.
        val suffix = downloadUrl.substringAfterLast(".")
        val fileName = System.currentTimeMillis().toString() + "." + suffix
        val fileType =
            if (MimeType.isVideoSuffix(suffix)) KWFileType.VIDEO else KWFileType.PHOTO
        val apiInstance = KWFileUpDownloadApi.getInstance()
        // Set before the download starts, so a resume the manager cannot carry out restarts this
        // same file.
        pausedDownloadStep = { downloadWithManager(application, callback) }
        // The returned id is what pauseDownload, resumeDownload and cancelDownload pass to the
        // manager.
        downloadTaskId = apiInstance.downloadManager.download(
            fileType,
            downloadUrl,
            File(saveDir, fileName).absolutePath,
            object : IKWDownloadListener {
                override fun onDownloadStarted(url: String?) {
                }

                override fun onDownloadProgress(
                    url: String?,
                    fileSize: Long,
                    totalSize: Long,
                    progress: Int
                ) {
                    // Only the state and counts are sent; the percentage is not passed on.
                    updateDownloadProgress(DownloadEvent.DOWNLOAD_STATE_DOWNLOADING)
                }

                override fun onDownloadCanceled(url: String?) {
                }

                override fun onDownloadSucceed(url: String?, fileInfo: KWFileInfo?) {
                    handleDownloadSuccess(application, saveDir, fileName, callback)
                }

                override fun onDownloadFailed(url: String?, fileInfo: KWFileInfo?, errMsg: String?) {
                    handleDownloadFail(application, callback)
                }
            })
    }

    private fun handleDownloadSuccess(
        application: Application,
        fileDir: String,
        fileName: String,
        callback: ((Boolean) -> Unit)?
    ) {
        if (downloadList.size > curIndex) {
            downloadSuccessList.add(downloadList[curIndex])
        }
        // Posted after the success list grows, so successCount includes this file.
        updateDownloadProgress(DownloadEvent.DOWNLOAD_STATE_DOWNLOADING)
        handleDownloadNext(application, fileDir, fileName, callback)
    }

    private fun handleDownloadFail(application: Application, callback: ((Boolean) -> Unit)?) {
        if (downloadList.size > curIndex) {
            downloadFailList.add(downloadList[curIndex])
        }
        updateDownloadProgress(DownloadEvent.DOWNLOAD_STATE_FAIL)
        // Null dir and name mean no media scan when the last file fails.
        handleDownloadNext(application, null, null, callback)
    }

    private fun handleDownloadNext(
        application: Application,
        fileDir: String?,
        fileName: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        if (downloadState == UpDownloadState.STATE_CANCEL) {
            return
        }
        // A pause holds the next step back until resumeDownload.
        if (downloadState == UpDownloadState.STATE_PAUSE) {
            pausedDownloadStep = { handleDownloadNext(application, fileDir, fileName, callback) }
            return
        }
        // The last file (or the only one) ends the run, and CANCEL makes any late callback return
        // at the check above.
        if (curIndex + 1 >= downloadList.size) {//当前索引是最后一个文件，结束下载
            downloadState = UpDownloadState.STATE_CANCEL
            // On the main thread: report the result, add the file just written to the media store,
            // then clear all download state. Only the file from this final step is scanned.
            Handler(Looper.getMainLooper()).post {
                handleDownloadResult(callback)
                if (!fileDir.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
                    MediaScannerConnection.scanFile(
                        application,
                        arrayOf(
                            fileDir + File.separator + fileName
                        ),
                        null,
                        null
                    )
                }
                destroy(true)
            }
        } else {
            // Moves to the next URL. Failures do not stop the run.
            curIndex++
            downloadWithManager(application, callback)
        }
    }

    private fun handleDownloadResult(callback: ((Boolean) -> Unit)?) {
        when {
            // All succeeded gives true and a success event; all failed gives false and a fail
            // event; a mixed result gives false with no event.
            downloadList.size == downloadSuccessList.size -> {
                callback?.invoke(true)
                sendProgressEvent(DownloadEvent().apply {
                    downloadSuccess()
                    count = downloadList.size
                    successCount = downloadSuccessList.size
                })
            }

            downloadList.size == downloadFailList.size -> {
                callback?.invoke(false)
                sendProgressEvent(DownloadEvent().apply {
                    downloadFail()
                    count = downloadList.size
                    successCount = downloadSuccessList.size
                })
            }
            else -> {
                callback?.invoke(false)
            }
        }
    }

    private fun updateDownloadProgress(state: Int) {
        // Guards against calls after destroy() has emptied the list.
        if (curIndex >= downloadList.size) {
            return
        }
        sendProgressEvent(DownloadEvent().apply {
            // Inside apply this assigns the event's own field, not the class's downloadState,
            // because that field holds an UpDownloadState while state is an Int.
            downloadState = state
            count = downloadList.size
            successCount = downloadSuccessList.size
        })
    }


    /**
     * 根据fileId获取本地文件路径，视频返回封面图路径
     */
    fun formatMediaPath(context: Context, fileId: String?, callback: ((String?) -> Unit)?) {
        // The fileId is compared with contentUri as a string, the same value updateProgress sends
        // as fileId.
        if (fileId.isNullOrEmpty() || uploadMediaList.isEmpty()) {
            callback?.invoke(null)
            return
        }
        val mediaUploadItem =
            uploadMediaList.firstOrNull { it.mediaItem?.contentUri?.toString() == fileId }
        val mediaItem = mediaUploadItem?.mediaItem
        // A video resolves to a frame saved as an image file, an image to its content path on the
        // main thread, and anything else (including no match) to null on the caller's thread.
        if (mediaItem?.isVideo() == true) {
            getVideoCoverPath(context, mediaItem, callback)
        } else if (mediaItem?.isImage() == true) {
            CoroutineScope(Dispatchers.Main).launchSafety {
                callback?.invoke(PathUtils.getPath(context, mediaItem.contentUri))
            }
        } else {
            callback?.invoke(null)
        }
    }

    private fun getVideoCoverPath(
        context: Context,
        mediaItem: MediaItem,
        callback: ((String?) -> Unit)?
    ) {
        // The frame is extracted and saved on IO. The path is then stored as mediaItem.cover on
        // the main thread, which is the path uploadInner picks for a cover pass.
        CoroutineScope(SupervisorJob()).launchSafety {
            val filePath = withContext(Dispatchers.IO) {
                MediaUtils.getVideoSpecialFrameByUri(context, mediaItem.contentUri)?.run {
                    MediaUtils.saveBmpToFile(context, this)
                }
            }
            CoroutineScope(Dispatchers.Main).launchSafety {
                mediaItem.cover = filePath
                callback?.invoke(filePath)
            }
        }
    }

    //销毁
    private fun destroy(clearAll: Boolean? = false) {
        // Resets both flows, so destroy() at the end of an upload also clears a running download's
        // list.
        curIndex = 0
        transferManager = null
        cosXmlUploadTask?.cancel()
        cosXmlUploadTask = null
        cosXmlDownloadTask?.cancel()
        cosXmlDownloadTask = null
        secretModel = null
        uploadMediaList.clear()
        uploadSuccessMediaList.clear()
        // Setting both states to CANCEL makes late callbacks stop in handleUploadNext and
        // handleDownloadNext.
        uploadState = UpDownloadState.STATE_CANCEL
        downloadState = UpDownloadState.STATE_CANCEL
        downloadList.clear()
        downloadSuccessList.clear()

        // Normal upload completion passes false, keeping failures for reUpload; cancels and
        // finished downloads pass true.
        if (clearAll == true) {
            uploadFailMediaList.clear()
            downloadFailList.clear()
        }
    }


}
