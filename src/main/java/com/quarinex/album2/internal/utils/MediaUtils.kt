/*
 * Handles album media chores: it launches the system crop activity, reads video frames through
 * MediaMetadataRetriever, writes cover bitmaps and compressed images into private folders under
 * filesDir, and reads image dimensions. Frame times come in milliseconds and are multiplied by
 * 1000 because the retriever works in microseconds. getAllVideoFrames splits a duration into equal
 * start times with getALlVideoPieceStartTime, then reads those frames on the IO dispatcher.
 * compressMedia runs in its own coroutine scope, stores each result in MediaItem.compressPath and
 * then invokes the callback. saveBmpToFile writes cover files into one folder, and clearCacheDir
 * empties that folder.
 */
package com.quarinex.album2.internal.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import androidx.lifecycle.lifecycleScope

import com.quarinex.album2.compressor.Compressor
import com.quarinex.album2.compressor.constraint.destination
import com.quarinex.album2.compressor.constraint.quality
import com.quarinex.album2.internal.entity.MediaItem
import com.quarinex.component.base.KidBaseActivity
import com.quarinex.component.exts.launchSafety

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.floor

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

internal object MediaUtils {

    /**
     * Folder under filesDir that receives the cover JPEGs from saveBmpToFile and is emptied by
     * clearCacheDir.
     */
    private const val VIDEO_COVER_BMP_FOLDER = "kwalbumcover"

    /**
     * Folder under filesDir where each compressed image keeps its source file name, so two sources
     * with the same name map to the same output path.
     */
    private const val VIDEO_COMPRESS_BMP_FOLDER = "kwalbumcompress"

    /**
     * Subfolder under the public Pictures/sampleapp directory used by getDownloadSavePath.
     */
    private const val MEDIA_DOWNLOAD_SAVE_DIR = "kwalbumdownload"

    /**
     * Returns null without starting any activity when the uri or activity is missing; otherwise
     * returns the file path the cropper is asked to write to.
     */
    internal fun cropImage(activity: KidBaseActivity?, inputUri: Uri?, aspectX: Int, aspectY: Int, requestCode: Int): String? {
        inputUri ?: return null
        activity ?: return null
        return startCropImage(activity, inputUri, aspectX, aspectY, requestCode)
    }

    /**
     * 开启裁剪页面
     */
    fun startCropImage(activity: KidBaseActivity?, inputUri: Uri, ratioX: Int, ratioY: Int, requestCode: Int): String? {
        val intent = Intent("com.android.camera.action.CROP")
        // The file name is the current time in milliseconds; with a null activity the parent is
        // null and the path is just the bare name.
        val file = File(activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
        val saveUri = if (Build.VERSION.SDK_INT >= 24) {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            activity?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } else Uri.fromFile(file)
        intent.setDataAndType(inputUri, "image/*")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, saveUri)
        intent.putExtra("scale", true)
        intent.putExtra("scaleUpIfNeeded", true)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", ratioX)
        intent.putExtra("aspectY", ratioY)
        // The output size is fixed at 300x300 whatever ratioX and ratioY are.
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        // The cropped image is written to EXTRA_OUTPUT instead of being returned in the result
        // intent, so callers read it from the returned path.
        intent.putExtra("return-data", false)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("noFaceDetection", true)
        activity?.startActivityForResult(intent, requestCode)
        // This is the file path, not the inserted MediaStore Uri.
        return file.absolutePath
    }

    /**
     * 获取指定时间的视频帧
     */
    internal fun getVideoSpecialFrameByUri(context: Context?, uri: Uri?, frameTime: Long? = 0L): Bitmap? {
        // The uri is first resolved to a file path by PathUtils; frameTime is in milliseconds.
        return getVideoFirstFrameByPath(PathUtils.getPath(context, uri), frameTime)
    }

    /**
     * 获取指定时间的视频帧
     */
    fun getVideoSpecialFrameByPath(filePath: String?, frameTime: Long? = 0L): Bitmap? {
        return getVideoFirstFrameByPath(filePath, frameTime)
    }

    /**
     * Despite the name, returns the frame closest to frameTime, and a null frameTime counts as 0.
     * For example, 1500 ms becomes 1,500,000 µs. An invalid data source yields null, and the
     * retriever is released in every case.
     */
    private fun getVideoFirstFrameByPath(filePath: String?, frameTime: Long? = 0L): Bitmap? {
        var bitmap: Bitmap? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            bitmap = retriever.getFrameAtTime((frameTime ?: 0L) * 1000, MediaMetadataRetriever.OPTION_CLOSEST)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return bitmap
    }

    /**
     * Uses getFrameAtTime without an option, which seeks to the nearest sync frame. Times with no
     * frame are skipped, so the list can be shorter than timeList, and a failed setDataSource
     * gives an empty list.
     */
    private fun getVideoAllFramesByPath(filePath: String?, timeList: List<Long>): List<Bitmap> {
        val list = mutableListOf<Bitmap>()
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(filePath)
            timeList.forEach {
                val frame: Bitmap = retriever.getFrameAtTime(it * 1000) ?: return@forEach
                list.add(frame)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        return list
    }

    /**
     * 保存封面帧类型的bitmap到文件中，返回保存的文件路径，失败时返回null
     */
    fun saveBmpToFile(context: Context?, bitmap: Bitmap): String? {
        val path = getCoverSavedPath(context)
        if (path.isNullOrBlank()) return null
        var isSaveSuccess = false
        var outputStream: FileOutputStream? = null
        try {
            outputStream = FileOutputStream(path)
            // Writes a JPEG at quality 100; when compress returns false, the method returns null.
            isSaveSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return if (isSaveSuccess) path else null
    }

    private fun getCoverSavedPath(context: Context?): String? {
        val folder = createCoverCacheDir(context)?.absolutePath ?: return null
        val fileName = "${System.currentTimeMillis()}" + ".jpg"
        if (fileName.isNullOrBlank()) return folder
        return folder + File.separator + fileName
    }

    private fun createCoverCacheDir(context: Context?): File? {
        var coverCacheDir: File? = null
        if (context != null) {
            // Without filesDir there is nowhere to create the folder.
            if (context.filesDir == null) return null
            coverCacheDir = File(context.filesDir.toString() + File.separator + VIDEO_COVER_BMP_FOLDER)
            if (!coverCacheDir.exists()) coverCacheDir.mkdirs()
        }
        return coverCacheDir
    }

    /**
     * Deletes only the files directly inside the cover folder and keeps the folder itself.
     */
    internal fun clearCacheDir(context: Context?) {
        context ?: return
        val coverCacheDir = File(context.filesDir.toString() + File.separator + VIDEO_COVER_BMP_FOLDER)
        if (coverCacheDir.exists() && coverCacheDir.isDirectory) {
            coverCacheDir.listFiles()?.forEach { file -> file.delete() }
        }
    }

    /**
     * Deletes only a regular file; directories and missing paths are left alone.
     */
    internal fun clearSpecialFile(context: Context?, filePath: String?) {
        context ?: return
        if (filePath.isNullOrBlank()) return
        val file = File(filePath)
        if (file.exists() && !file.isDirectory) {
            file.delete()
        }
    }

    fun getDownloadSavePath(context: Context?): String? {
        context ?: return null
        // Resolves Pictures/sampleapp/kwalbumdownload in public external storage and creates it
        // when it is absent.
        val systemAlbum = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)?.absolutePath
        if (systemAlbum.isNullOrBlank()) return null
        val dir = File(systemAlbum + File.separator + "sampleapp" + File.separator + MEDIA_DOWNLOAD_SAVE_DIR)
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    private fun getCompressSavePath(context: Context?, originPath: String?): String? {
        val folder = createCompressFolder(context) ?: return null
        if (originPath.isNullOrBlank()) return null
        // Keeps the last path segment, so /storage/DCIM/a.jpg maps to
        // <filesDir>/kwalbumcompress/a.jpg.
        return folder + File.separator + originPath.substringAfterLast(File.separator)
    }

    private fun createCompressFolder(context: Context?): String? {
        if (context != null) {
            val folder = File(context.filesDir.toString() + File.separator + VIDEO_COMPRESS_BMP_FOLDER)
            if (!folder.exists()) {
                folder.mkdirs()
            }
            return folder.absolutePath
        }
        return null
    }

    /**
     * 压缩选中的图片：needCompress为true或图片为大图时才压缩，压缩结果写入compressPath
     */
    internal fun compressMedia(context: Context?, selectMediaList: List<MediaItem>?, needCompress: Boolean?, callback: (() -> Unit)?) {
        // The scope is not tied to any lifecycle. The exception handler invokes the callback so
        // the caller is still notified when a compression throws.
        CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, _ ->
            callback?.invoke()
        }).launchSafety {
            // Only images are handled, so videos never get a compressPath.
            val imageMediaList = selectMediaList?.filter { it.isImage() }
            val mediaSize = imageMediaList?.size ?: 0
            for (index in 0 until mediaSize) {
                val mediaItem = imageMediaList?.get(index)
                val originPath = PathUtils.getPath(context, mediaItem?.contentUri)
                val compressPath = getCompressSavePath(context, originPath)
                // Items whose source path cannot be resolved keep their previous compressPath.
                if (compressPath.isNullOrBlank()) continue
                when {
                    // needCompress forces compression of every image; otherwise only items
                    // reporting bigImage are compressed, and the rest are skipped.
                    needCompress == true -> {
                        context?.let { context ->
                            val file = File(originPath)
                            val compressedImageFile = Compressor.compress(context, file) {
                                quality(80)
                                destination(File(compressPath))
                            }
                            // Stores the path of the file Compressor returns, which was directed
                            // to compressPath at quality 80.
                            mediaItem?.compressPath = compressedImageFile.absolutePath
                        }
                    }
                    mediaItem?.bigImage() == true -> {
                        context?.let { context ->
                            val file = File(originPath)
                            val compressedImageFile = Compressor.compress(context, file) {
                                quality(80)
                                destination(File(compressPath))
                            }
                            mediaItem?.compressPath = compressedImageFile.absolutePath
                        }
                    }
                    else -> {
                        continue
                    }
                }

            }
            // Invoked once after the whole list, whether or not any item was compressed.
            callback?.invoke()
        }
    }

    internal fun getAllVideoFrames(context: Context?, filePath: String?, duration: Int, pieceSize: Int, callback: ((List<Bitmap>?) -> Unit)?) {
        if (context == null || filePath == null) {
            callback?.invoke(null)
            return
        }
        (context as? KidBaseActivity)?.lifecycleScope?.launchWhenResumed {
            val frames = withContext(Dispatchers.IO) {
                val pieceStartTimeList = getALlVideoPieceStartTime(duration, pieceSize)
                if (pieceStartTimeList.isEmpty()) {
                    null
                } else {
                    getVideoAllFramesByPath(filePath, pieceStartTimeList)
                }
            }
            callback?.invoke(frames)
        } ?: callback?.invoke(null)
    }

    /**
     * 将视频时长等分为pieceSize段，返回每段的起始时间
     */
    private fun getALlVideoPieceStartTime(fullDuration: Int, pieceSize: Int): List<Long> {
        // Example: fullDuration 10000 and pieceSize 4 give a piece length of 2500 and start times
        // 0, 2500, 5000 and 7500. A pieceSize of 0 or less gives an empty list because the loop
        // never runs.
        val duration = floor(fullDuration * 1.0f / pieceSize).toInt()
        val list = mutableListOf<Long>()
        var step = 0
        for (i in 0 until pieceSize) {
            list.add((step).toLong())
            step += duration
        }
        return list
    }

    fun getBitmapSize(path: String?): Pair<Int, Int>? {
        return try {
            // Decodes the whole bitmap just to read its size; a failed decode returns null, and
            // the resulting exception is caught and turned into null.
            val option = BitmapFactory.decodeFile(path)
            Pair(option.width, option.height)
        } catch (e: Exception) {
            null
        }
    }

}
