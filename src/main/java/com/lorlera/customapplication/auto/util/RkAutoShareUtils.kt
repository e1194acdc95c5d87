/*
 * Decodes Base64 text into a Bitmap using BitmapFactory.
 */
package com.lorlera.customapplication.auto.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object RkAutoShareUtils {

    fun base64ToBitmap(base64Data:String):Bitmap {
        // Base64.decode throws IllegalArgumentException on malformed input.
        val bytes = Base64.decode(base64Data,Base64.DEFAULT)
        val finalCodeBitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.size)
        return finalCodeBitmap
    }

}
