/*
 * Error handler that ignores the throwable it receives and does nothing.
 */
package com.example.kwmodulesearch.fragment

import io.reactivex.functions.Consumer

object RecommendDataErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) = Unit
}
