/*
 * Rx error mapper that turns any Throwable into an empty string.
 */
package com.example.kwmodulesearch.adapter

import io.reactivex.functions.Function

object ErrorToEmptyString : Function<Throwable, String> {
    override fun apply(it: Throwable): String {
        return ""
    }
}
