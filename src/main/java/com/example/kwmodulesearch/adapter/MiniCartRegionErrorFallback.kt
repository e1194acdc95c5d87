package com.example.kwmodulesearch.adapter

import io.reactivex.functions.Function

/**
 * A failed region lookup queries the mini cart with an empty region.
 */
internal class MiniCartRegionErrorFallback : Function<Throwable, String> {
    override fun apply(t: Throwable): String {
        return ""
    }
}
