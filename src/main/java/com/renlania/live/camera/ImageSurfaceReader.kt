/*
 * Creates a YUV_420_888 ImageReader of the preview size and attaches a new
 * ImageReaderAvailableListener, returning both so the caller can use the reader and later call
 * updateRotateDegree on the listener.
 */
package com.renlania.live.camera

import android.graphics.ImageFormat
import android.media.ImageReader
import android.os.Handler
import android.util.Size

object ImageSurfaceReader {
    internal fun getImageReader(
        cameraId: String,
        previewSize: Size,
        handler: Handler?,
        onPreviewFrame: (ByteArray) -> Unit
    ): Pair<ImageReader, ImageReaderAvailableListener> {
        // With maxImages 2 the reader holds at most two unclosed images; the listener's finally
        // releases each one.
        val reader = ImageReader.newInstance(
            previewSize.width, previewSize.height, ImageFormat.YUV_420_888, 2
        )
        val onImageAvailableListener = ImageReaderAvailableListener(cameraId, onPreviewFrame)
        reader.setOnImageAvailableListener(onImageAvailableListener, handler)
        return Pair(reader, onImageAvailableListener)
    }
}
