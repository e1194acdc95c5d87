/*
 * Launches a coroutine in this scope and returns its SafetyCoroutine handle. The scope's context
 * is merged with the given context.
 */
package com.quarinex.component.exts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun <Result> CoroutineScope.launchSafety(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Result
): SafetyCoroutine<Result> {
    val newContext = newCoroutineContext(context)
    val coroutine = SafetyCoroutine<Result>(newContext)
    // The coroutine object itself is the receiver of block and is started according to the chosen
    // start mode.
    coroutine.start(start, coroutine, block)
    return coroutine
}
