/*
 * Wraps every call in an OkHttp chain so the response and its text body go to the optional
 * kibanaer reporter from KWInternal. On an IOException, the request and the error are reported,
 * then the error is rethrown with the request URL as its message. Responses with a non-identity
 * Content-Encoding or no content type are passed on without being reported.
 */
package com.quarinex.component.function.net

import com.quarinex.component.internal.KWInternal
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

class KWKibanaInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        try {
            val response = chain.proceed(request)
            // Reporting runs inside the try, so an IOException while buffering the body is
            // reported and rethrown like a network failure.
            report2Kibana(response)
            return response
        } catch (e: IOException) {
            KWInternal.getInstance().kibanaer?.kwReportRetrofitException(request, e)
            // Keeps the original exception as the cause while putting the URL in the message.
            throw IOException(request.url().toString(), e)
        }
    }

    private fun bodyEncoded(headers: Headers): Boolean {
        val contentEncoding = headers["Content-Encoding"]
        // A missing header or "identity" means the bytes are plain; gzip or any other value would
        // produce unreadable text, so reporting is skipped.
        return contentEncoding != null && !contentEncoding.equals("identity", ignoreCase = true)
    }

    private fun report2Kibana(response: Response) {
        val headers = response.headers()
        if (bodyEncoded(headers)) {
            return
        }


        val body = response.body()
        if (body != null) {
            val source = body.source()
            source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
            val buffer = source.buffer
            val contentType = body.contentType()
            if (contentType != null) {
                // Falls back to the platform default charset when the content type declares none.
                val charset = contentType.charset(Charset.defaultCharset())!!

                // Reading a clone leaves the buffered bytes in place, so the caller of intercept
                // still receives the full body.
                val respBody = buffer.clone()
                    .readString(charset)

                KWInternal.getInstance().kibanaer?.kwReportResponse(response, respBody)
            }
        }
    }
}
