/*
 * Turns any upstream error into a failure callback, passing a new KidException instead of the
 * original throwable.
 */
package com.example.kwmodulesearch.fragment

import com.quarinex.component.base.ServiceCallback
import com.quarinex.component.function.net.KidException
import io.reactivex.functions.Consumer

internal class ProductDataErrorConsumer(private val callback: ServiceCallback<*>) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        callback.onFail(KidException())
    }
}
