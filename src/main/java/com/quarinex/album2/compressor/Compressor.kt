/*
 * Decodes a picture file to a bitmap and writes it out again compressed, on the given coroutine
 * context, IO by default. The block configures a Compression. Its defaults are JPEG at quality 80,
 * written under the cache directory's compressor folder with the source's base name and a .jpg
 * extension.
 */
package com.quarinex.album2.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext

/** The settings of one compression (see the constraint functions). */
class Compression {
    internal var quality = 80
    internal var format = Bitmap.CompressFormat.JPEG
    internal var destination: File? = null
}

/** Compresses a picture into a JPEG (quality and destination set in the block). */
object Compressor {
    suspend fun compress(
        context: Context,
        imageFile: File,
        coroutineContext: CoroutineContext = Dispatchers.IO,
        compressionPatch: Compression.() -> Unit = {}
    ): File = withContext(coroutineContext) {
        val compression = Compression().apply(compressionPatch)
        val target = compression.destination
            ?: File(context.cacheDir, "compressor" + File.separator + imageFile.nameWithoutExtension + ".jpg")
        target.parentFile?.mkdirs()
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
            ?: throw IllegalArgumentException("not a picture: " + imageFile.absolutePath)
        FileOutputStream(target).use { bitmap.compress(compression.format, compression.quality, it) }
        // Recycled after the stream is closed, releasing the pixel memory at once.
        bitmap.recycle()
        target
    }
}
