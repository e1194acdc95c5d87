/*
 * RxJava error consumer that ignores every Throwable, including null.
 */
package com.example.kwmodulesearch.activity.key

import io.reactivex.functions.Consumer

/**
 * @Description 请求错误的
 */
object QueryAssociationalWordErrorConsumer: Consumer<Throwable> {
    override fun accept(t: Throwable?) {
    }
}
