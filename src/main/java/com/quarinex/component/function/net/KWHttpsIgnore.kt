/*
 * Decides from an OkHttp request's host whether it is one of two fixed hosts excluded from HTTPS
 * conversion; any exception while reading the URL yields false.
 */
package com.quarinex.component.function.net

import okhttp3.Request

object KWHttpsIgnore {

    fun ignoreHttpsConvert(source: Request) = try {
        val host = source.url().url().host

        when (host) {
            "qrcode-internal.example" -> true
            "assets-internal.example" -> true
            else -> false
        }
    } catch (e: Throwable) {
        false
    }
}
