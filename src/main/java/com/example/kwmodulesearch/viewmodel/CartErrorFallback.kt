/*
 * Maps any error to a pair of two empty strings, so the stream continues with a value.
 */
package com.example.kwmodulesearch.viewmodel

import android.util.Pair
import io.reactivex.functions.Function

internal object CartErrorFallback: Function<Throwable, Pair<String, String>> {
    override fun apply(he: Throwable): Pair<String, String> {
        return Pair("", "")
    }
}
