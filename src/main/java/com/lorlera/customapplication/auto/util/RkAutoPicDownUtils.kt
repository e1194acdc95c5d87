/*
 * Downloads a picture through Glide's cache and returns the cached file.
 */
package com.lorlera.customapplication.auto.util

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RkAutoPicDownUtils {

    /**
     * 同步下载图片
     */
    suspend fun downPic(context: Context, picUrl: String): File {
        return withContext(Dispatchers.IO) {
            // get() blocks until the file is ready and throws if the load fails; the IO dispatcher
            // keeps that wait off the caller's thread.
            val file = Glide.with(context).downloadOnly()
                .load(picUrl)
                .submit()
                .get()
            file
        }
    }


}
