/*
 * Copies the three planes of a YUV_420_888 Image into one planar I420 array: all Y samples, then
 * U, then V, packed with no row padding or pixel gaps. For each plane the whole ByteBuffer goes
 * into tempArray, then each row is cut into rowArray and every pixelStride-th byte goes to data.
 * Both scratch arrays belong to the object, are reused by every call and every plane, and are
 * reallocated only when a size changes.
 */
package com.renlania.live.camera

import android.media.Image

object ImageTransfer {

    private var rowArray: ByteArray? = null
    private var tempArray: ByteArray? = null

    /**
     * data must hold width * height * 3 / 2 bytes, or the writes run past its end.
     */
    fun transferYUVData(image: Image, data: ByteArray) {
        val width = image.width
        val height = image.height
        val planes = image.planes

        // 第一部分，复制Y
        val yPlane = planes[0]
        val ySourceBuffer = yPlane.buffer
        if (ySourceBuffer != null) {
            if (tempArray == null || tempArray!!.size != ySourceBuffer.capacity()) {
                tempArray = ByteArray(ySourceBuffer.capacity())
            }
            // The bulk get reads tempArray.size bytes from the buffer's current position.
            ySourceBuffer[tempArray!!, 0, tempArray!!.size]
        }
        val yRowStride = yPlane.rowStride
        val yPixelStride = yPlane.pixelStride
        var sourcePos = 0
        var flag = 0
        for (row in 0 until height) {
            if (rowArray == null || rowArray!!.size != width) {
                rowArray = ByteArray(width)
            }
            rowArray?.let {
                tempArray?.copyInto(it, 0, sourcePos, sourcePos + width)
                for (index in 0 until width) {
                    data[flag] = it[index * yPixelStride]
                    flag++
                }
            }
            // Rows are rowStride apart, but the buffer may end right after the last row's pixels,
            // so the final step adds only width; with width 1280 and rowStride 1344, each earlier
            // step skips 64 padding bytes.
            sourcePos += if (row < height - 1) yRowStride else width
        }

        // 第二部分，遍历Y通道，排除Y，遍历U，跳过最后的V
        val dataU = width * height
        val srcPlaneU = planes[1]
        val uSourceBuffer = srcPlaneU.buffer
        if (uSourceBuffer != null) {
            if (tempArray == null || tempArray!!.size != uSourceBuffer.capacity()) {
                tempArray = ByteArray(uSourceBuffer.capacity())
            }
            uSourceBuffer[tempArray!!, 0, tempArray!!.size]
        }
        val uRowStride = srcPlaneU.rowStride
        val uPixelStride = srcPlaneU.pixelStride

        //边界判断只用判断最后一行
        var uSourceArrayIndex = 0
        var uDataFlag = dataU
        for (row in 0 until height / 2) {
            val flagWidth = width / 2
            // Bytes from the first to the last chroma sample of one row: with width 1280 and
            // uPixelStride 2, (640 - 1) * 2 + 1 = 1279 bytes give 640 U samples, one from every
            // second byte.
            val uRowArraySize = (flagWidth - 1) * uPixelStride + 1
            if (rowArray == null || rowArray!!.size != uRowArraySize) {
                rowArray = ByteArray(uRowArraySize)
            }
            rowArray?.let {
                // Copying only up to the last sample, not a full rowStride, keeps the final row's
                // read inside the buffer.
                tempArray?.copyInto(it, 0, uSourceArrayIndex, uSourceArrayIndex + uRowArraySize)
                for (index in 0 until flagWidth) {
                    data[uDataFlag] = it[index * uPixelStride]
                    uDataFlag++
                }
            }
            uSourceArrayIndex += if (row < height / 2 - 1) uRowStride else uRowArraySize
        }

        // 第三部分，遍历Y通道，排除Y，跳过U，遍历V
        val dataV = dataU + width * height / 4
        val srcPlaneV = planes[2]
        val vSourceBuffer = srcPlaneV.buffer
        if (vSourceBuffer != null) {
            if (tempArray == null || tempArray!!.size != vSourceBuffer.capacity()) {
                tempArray = ByteArray(vSourceBuffer.capacity())
            }
            vSourceBuffer[tempArray!!, 0, tempArray!!.size]
        }
        val vRowStride = srcPlaneV.rowStride
        val vPixelStride = srcPlaneV.pixelStride
        var vSourceArrayIndex = 0
        var vDataFlag = dataV
        // Same row walk as for U, using the V plane's own strides.
        for (row in 0 until height / 2) {
            val flagWidth = width / 2
            val vRowArraySize = (flagWidth - 1) * vPixelStride + 1
            if (rowArray == null || rowArray?.size !=vRowArraySize) {
                rowArray = ByteArray(vRowArraySize)
            }
            rowArray?.let {
                tempArray?.copyInto(it, 0, vSourceArrayIndex, vSourceArrayIndex + vRowArraySize)
                for (index in 0 until flagWidth) {
                    data[vDataFlag] = it[index * vPixelStride]
                    vDataFlag++
                }
            }
            vSourceArrayIndex += if (row < height / 2 - 1) vRowStride else vRowArraySize
        }
    }
}
