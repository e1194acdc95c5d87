package com.quarinex.album2.internal.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.quarinex.album2.internal.entity.CaptureStrategy
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Takes a photo with the camera app into a new file (shared through the file provider). */
class MediaStoreCompat(private val activity: Activity) {
    private var captureStrategy: CaptureStrategy? = null
    var currentPhotoUri: Uri? = null
        private set
    var currentPhotoPath: String? = null
        private set

    fun setCaptureStrategy(strategy: CaptureStrategy) {
        captureStrategy = strategy
    }

    fun dispatchCaptureIntent(activity: Activity, requestCode: Int) {
        val strategy = captureStrategy ?: return
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(activity.packageManager) == null) return
        val file = createImageFile(strategy) ?: return
        currentPhotoPath = file.absolutePath
        currentPhotoUri = FileProvider.getUriForFile(activity, strategy.authority, file)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, currentPhotoUri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, requestCode)
    }

    private fun createImageFile(strategy: CaptureStrategy): File? {
        val name = "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
        var dir = if (strategy.isPublic) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        else this.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        if (dir != null && strategy.directory != null) dir = File(dir, strategy.directory)
        if (dir == null || (!dir.exists() && !dir.mkdirs())) return null
        return File(dir, name)
    }
}
