/*
 * Turns each YUV_420_888 frame from the camera reader into a packed I420 array, rotates it by
 * rotateDegree, adds a mirror step for any camera id other than "0", and passes the result to
 * onPreviewFrame. onImageAvailable acquires the image and has ImageTransfer.transferYUVData fill
 * yuvOriginData. It then runs the YuvUtil steps into resultYuvData, with transferYuvData between
 * them when two steps are needed, and closes every image it acquired. The three arrays persist
 * between frames, are reallocated only when the frame size changes, and are filled while lock is
 * held.
 */
package com.renlania.live.camera

import android.graphics.ImageFormat
import android.media.Image
import android.media.ImageReader
import com.renlania.live.util.YuvUtil
import java.util.concurrent.locks.ReentrantLock

class ImageReaderAvailableListener(
    private val cameraId: String,
    private val onPreviewFrame: (ByteArray) -> Unit
) : ImageReader.OnImageAvailableListener {

    /**
     * I420 copy of the frame as read from the planes, sized width * height * 3 / 2; for 1280x720
     * that is 921,600 Y bytes plus 230,400 each for U and V, 1,382,400 in all.
     */
    private var yuvOriginData: ByteArray? = null

    /**
     * The same array goes to onPreviewFrame for every frame of one size, so a callback that keeps
     * the data must copy it before the next frame overwrites it.
     */
    private var resultYuvData: ByteArray? = null

    /**
     * Holds the rotated frame before the mirror step, which reads from one array and writes into
     * another.
     */
    private var transferYuvData: ByteArray? = null

    /**
     * Held while the three buffers are resized and filled; only onImageAvailable takes it.
     */
    private val lock: ReentrantLock = ReentrantLock()

    private var rotateDegree = 0

    fun updateRotateDegree(rotateDegree: Int) {
        // Takes effect for the next frame whose when below reads rotateDegree.
        this.rotateDegree = rotateDegree
    }

    override fun onImageAvailable(reader: ImageReader) {
        var image: Image? = null
        try {
            image = reader.acquireNextImage()
            // Frames in any other format are closed in finally without reaching onPreviewFrame.
            if (image.format == ImageFormat.YUV_420_888) {
                lock.lock()
                val imageWidth = image.width
                val imageHeight = image.height
                // Reallocating on a size change keeps every index written by transferYUVData and
                // YuvUtil inside the arrays.
                if (yuvOriginData == null || (yuvOriginData!!.size != imageWidth * imageHeight * 3 / 2)) {
                    yuvOriginData = ByteArray(imageWidth * imageHeight * 3 / 2)
                }
                if (resultYuvData == null || (resultYuvData!!.size != imageWidth * imageHeight * 3 / 2)) {
                    resultYuvData = ByteArray(imageWidth * imageHeight * 3 / 2)
                }
                if (transferYuvData == null || (transferYuvData!!.size != imageWidth * imageHeight * 3 / 2)) {
                    transferYuvData = ByteArray(imageWidth * imageHeight * 3 / 2)
                }

                ImageTransfer.transferYUVData(image, yuvOriginData!!)
                when (rotateDegree) {
                    0 -> {
                        if ("0" == cameraId) {
                            // Copied, not shared: a later rotation must not write into the
                            // source it reads.
                            yuvOriginData!!.copyInto(resultYuvData!!)
                        } else {
                            YuvUtil.yuvMirrorI420LeftRight(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                resultYuvData
                            )
                        }
                    }
                    90 -> {
                        if ("0" == cameraId) {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                resultYuvData,
                                90
                            )

                        } else {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                transferYuvData,
                                270
                            )
                            // Rotating by 90 or 270 swaps the frame's sides, so the mirror gets
                            // imageHeight as width: a 1280x720 frame comes out 720 wide and 1280
                            // tall.
                            YuvUtil.yuvMirrorI420LeftRight(
                                transferYuvData,
                                imageHeight,
                                imageWidth,
                                resultYuvData
                            )
                        }
                    }
                    180 -> {
                        if ("0" == cameraId) {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                resultYuvData,
                                180
                            )

                        } else {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                transferYuvData,
                                180
                            )
                            // A 180 turn keeps the dimensions, so unlike the 90 and 270 branches
                            // this mirror takes imageWidth and imageHeight in their original
                            // order.
                            YuvUtil.yuvMirrorI420LeftRight(
                                transferYuvData,
                                imageWidth,
                                imageHeight,
                                resultYuvData
                            )
                        }
                    }
                    270 -> {
                        if ("0" == cameraId) {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                resultYuvData,
                                270
                            )

                        } else {
                            YuvUtil.yuvRotateI420(
                                yuvOriginData,
                                imageWidth,
                                imageHeight,
                                transferYuvData,
                                90
                            )
                            // Sizes swapped for the same reason as in the 90 branch.
                            YuvUtil.yuvMirrorI420LeftRight(
                                transferYuvData,
                                imageHeight,
                                imageWidth,
                                resultYuvData
                            )
                        }
                    }
                    else -> {
                    }
                }
                // Only 0, 90, 180 and 270 fill resultYuvData in this call; the callback runs while
                // lock is still held.
                resultYuvData?.let { onPreviewFrame(it) }
            }
        } catch (e: Exception) {
            // The error is printed and the frame dropped; onPreviewFrame is not called for it.
            e.printStackTrace()
        } finally {
            // Also when anything above throws: an image left open keeps one of the reader's few
            // slots, and the reader stops delivering frames once they are all taken.
            if (lock.isHeldByCurrentThread) {
                // The check covers an exception thrown before lock() was reached, such as from
                // acquireNextImage.
                lock.unlock()
            }
            image?.close()
        }
    }
}
