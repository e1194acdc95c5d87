/*
 * Mixes two buffers of 16-bit little-endian PCM samples one pair at a time. Each public method
 * decodes both byte arrays into short arrays, combines paired samples, clamps each result to the
 * short range and encodes it back to little-endian bytes. The mixers differ only in how they
 * combine a pair: a plain sum, a percentage-weighted average, or a sum minus a scaled product.
 * Output length follows the shorter input, so the extra bytes of the longer buffer are dropped.
 */
package com.renlania.live.util

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.pow

object AudioUtil {
    fun mixAudioEqual(bBuffer1: ByteArray, bBuffer2: ByteArray): ByteArray {
        // The sample count comes from the shorter buffer, so both decoded arrays hold the same
        // number of paired samples.
        val shortLength =
            java.lang.Math.min(bBuffer1.size, bBuffer2.size) / 2 + java.lang.Math.min(
                bBuffer1.size,
                bBuffer2.size
            ) % 2
        val shortBuffer1 = ShortArray(shortLength)
        val shortBuffer2 = ShortArray(shortLength)
        val shortAns = ShortArray(shortLength)
        ByteBuffer.wrap(bBuffer1).order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()[shortBuffer1]
        ByteBuffer.wrap(bBuffer2).order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()[shortBuffer2]
        for (i in 0 until shortLength) {
            // Adding two Shorts gives an Int in Kotlin, so the sum cannot wrap before clamping;
            // for example, 30000 + 10000 = 40000 is clamped to 32767.
            val result = shortBuffer1[i] + shortBuffer2[i]
            shortAns[i] = (
                    if (result > Short.MAX_VALUE) Short.MAX_VALUE else if (result < Short.MIN_VALUE) Short.MIN_VALUE else result).toShort()
        }
        // Uses two bytes per sample, written in the same little-endian order the input was read
        // in.
        val byteBuffer = ByteBuffer.allocate(shortLength * 2)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortAns)
        return byteBuffer.array()
    }

    private fun judgeVolume(outputData: ByteArray, ret: Int) {}

    fun mixAudioWithWeight(bBuffer1: ByteArray, bBuffer2: ByteArray,percent:Int): ByteArray {
        val shortLength =
            java.lang.Math.min(bBuffer1.size, bBuffer2.size) / 2 + java.lang.Math.min(
                bBuffer1.size,
                bBuffer2.size
            ) % 2
        val shortBuffer1 = ShortArray(shortLength)
        val shortBuffer2 = ShortArray(shortLength)
        val shortAns = ShortArray(shortLength)
        ByteBuffer.wrap(bBuffer1).order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()[shortBuffer1]
        ByteBuffer.wrap(bBuffer2).order(ByteOrder.LITTLE_ENDIAN)
            .asShortBuffer()[shortBuffer2]
        for (i in 0 until shortLength) {
            // percent is the weight of bBuffer2 out of 100. With percent 25, samples 1000 and 2000
            // give (1000*75 + 2000*25)/100 = 1250, and integer division truncates toward zero.
            var result = (shortBuffer1[i] * (100-percent) + shortBuffer2[i] * percent) /100
            shortAns[i] = (
                    if (result > Short.MAX_VALUE) Short.MAX_VALUE else if (result < Short.MIN_VALUE) Short.MIN_VALUE else result).toShort()
        }
        val byteBuffer = ByteBuffer.allocate(shortLength * 2)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortAns)
        return byteBuffer.array()
    }
    fun mixAudioWithNewLc(bBuffer1: ByteArray, bBuffer2: ByteArray): ByteArray {
        var min_len = java.lang.Math.min(bBuffer1.size, bBuffer2.size)
        min_len = min_len / 2 + min_len % 2
        val buffera = ShortArray(min_len)
        val bufferb = ShortArray(min_len)
        val bufferab = ShortArray(min_len)
        ByteBuffer.wrap(bBuffer1).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(
            buffera
        )
        ByteBuffer.wrap(bBuffer2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(
            bufferb
        )
        // For two samples of 16384, the product term is 268435456 / 32767 ≈ 8192.25, truncated to
        // 8192, so the mix is 32768 - 8192 = 24576 instead of clipping. When both samples are
        // negative the divisor's sign flips, so two samples of -16384 give -24576, mirroring the
        // positive case.
        for (i in 0 until min_len) {
            val a = buffera[i]
            val b = bufferb[i]
            // Sum of both samples minus their scaled product, to soften clipping
            val newResult = if (a < 0 && b < 0) {
                (a + b) - (a * b / -(2.0.pow(15.0) - 1)).toInt()
            } else {
                (a + b) - (a * b / (2.0.pow(15.0) - 1)).toInt()
            }
            var result = newResult.toInt()
            // Clamping keeps the later toShort conversion from wrapping around.
            if (result > Short.MAX_VALUE) {
                result = Short.MAX_VALUE.toInt()
            }
            if (result < Short.MIN_VALUE) {
                result = Short.MIN_VALUE.toInt()
            }
            bufferab[i] = result.toShort()
        }
        val buffer = ByteBuffer.allocate(min_len*2)
        buffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(bufferab)
        return buffer.array()
    }

}
