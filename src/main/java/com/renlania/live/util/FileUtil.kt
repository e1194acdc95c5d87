package com.renlania.live.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

object FileUtil {

    /**
     * Downloads every url into the app's cache (files already there are reused) on a background
     * thread, then calls back on the main thread with url -> local path for the files that are
     * present. A url that fails to download is left out of the map.
     */
    fun downloadFile(context: Context, fileList: List<String>, callback: (Map<String, String>) -> Unit) {
        val dir = File(context.cacheDir, "live_audio")
        val handler = Handler(Looper.getMainLooper())
        Thread {
            dir.mkdirs()
            val result = HashMap<String, String>()
            fileList.distinct().forEach { url ->
                val file = File(dir, md5(url))
                try {
                    if (!file.exists() || file.length() == 0L) {
                        val temp = File(dir, file.name + ".tmp")
                        DownloadUtil.downloadFile(url, temp)
                        if (temp.length() > 0L) {
                            temp.renameTo(file)
                        } else {
                            temp.delete()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (file.exists()) {
                    result[url] = file.absolutePath
                }
            }
            handler.post { callback(result) }
        }.start()
    }

    private fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        return String.format("%032x", BigInteger(1, digest))
    }
}
