/*
 * Downloads a URL synchronously with one shared OkHttp client and streams the response body into a
 * local file. The client is built once with connect, read and write timeouts and the
 * KWServerSetting interceptor. downloadFile blocks the calling thread until the transfer finishes
 * or throws.
 */
package com.renlania.live.util

import java.io.File
import java.util.concurrent.TimeUnit

import com.quarinex.component.function.net.KWServerSetting
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import okio.BufferedSink
import okio.buffer
import okio.sink

object DownloadUtil {
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .writeTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .addInterceptor(KWServerSetting.interceptor())
        .build()

     fun downloadFile(fileUrl: String, localFile: File) {
        val request: Request = Request.Builder().url(fileUrl).build()
        val response: Response = okHttpClient.newCall(request).execute()
        // A non-successful response is only closed: the file is not touched and no exception is
        // raised.
        if (response.isSuccessful) {
            var sink: BufferedSink? = null
            try {
                // okio's File.sink opens the file without append, so any existing contents are
                // replaced; if the body is null, the file ends up empty.
                sink = localFile.sink().buffer()
                val body = response.body()
                if (body != null) {
                    sink.writeAll(body.source())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The exception is logged and rethrown, and the finally block still closes both
                // the sink and the response.
                throw e
            } finally {
                sink?.close()
                response.close()
            }
        } else {
            response.close()
        }
    }

}
