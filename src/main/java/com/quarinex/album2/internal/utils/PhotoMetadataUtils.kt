package com.quarinex.album2.internal.utils

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri

/** Sizes of pictures, fitted to the screen. */
object PhotoMetadataUtils {
    /** The picture's size scaled down to fit the screen width (0 x 0 when it cannot be read). */
    @JvmStatic
    fun getBitmapSize(uri: Uri, activity: Activity?): Point {
        activity ?: return Point(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return Point(0, 0)
        }
        val w = options.outWidth
        val h = options.outHeight
        if (w <= 0 || h <= 0) return Point(0, 0)
        val screenWidth = activity.resources.displayMetrics.widthPixels
        return if (w > screenWidth) Point(screenWidth, (h.toLong() * screenWidth / w).toInt()) else Point(w, h)
    }
}
