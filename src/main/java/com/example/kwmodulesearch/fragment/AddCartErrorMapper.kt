/*
 * Maps every Throwable to the same constant string, ignoring its content.
 */
package com.example.kwmodulesearch.fragment

import io.reactivex.functions.Function

object AddCartErrorMapper : Function<Throwable, String> {

    override fun apply(t: Throwable) = ""
}
