/*
 * Downloads one video with OkDownload into a fixed app folder and suspends until the task ends.
 * The folder is wiped and recreated on every call. The file takes its name from the URL's last
 * path segment. The coroutine resumes with the file path on completion, or with null for any other
 * end cause.
 */
package com.lorlera.customapplication.auto.util

import android.content.Context
import com.quarinex.component.file.KWAppPathManager
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object RkAutoVideoDownUtils {

    /**
     * 异步下载视频
     */
    suspend fun downVideo(context: Context, videoUrl: String): String? {
        val dirFile =
            KWAppPathManager.getAppFileDir(context, "video", "my_qy_video")
        val dir = dirFile.absolutePath
        val file = File(dir)
        // Deleting first means any earlier video in this folder is lost, so only the latest
        // download remains.
        file.deleteRecursively()
        file.mkdirs()
        val filePath = dir + getSaveName(videoUrl)

        return suspendCancellableCoroutine { cancellableContinuation ->
            val task =
                DownloadTask.Builder(videoUrl, File(filePath))
                    .build()
            task.enqueue(object : DownloadListener2() {
                override fun taskStart(task: DownloadTask) {
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
                    if (cause == EndCause.COMPLETED) {
                        cancellableContinuation.resume(filePath)
                    } else {
                        cancellableContinuation.resume(null)
                    }
                }
            })
        }
    }

    private fun getSaveName(path: String): String {
        val array = path.split(Regex("[/]"))
        val str = if (array.isNotEmpty()) {
            array[array.size - 1]
        } else {
            ""
        }
        return "/$str"
    }

}
