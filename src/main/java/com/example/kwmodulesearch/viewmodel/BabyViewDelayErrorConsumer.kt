/*
 * Accepts any throwable and discards it, so errors trigger no action.
 */
package com.example.kwmodulesearch.viewmodel

import io.reactivex.functions.Consumer

internal object BabyViewDelayErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {}
}
