package com.quarinex.component.exts

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine whose uncaught failure ends it quietly instead of reaching the thread's handler.
 */
@OptIn(InternalCoroutinesApi::class)
class SafetyCoroutine<T>(parentContext: CoroutineContext) : AbstractCoroutine<T>(parentContext, true, true) {

    override fun handleJobException(exception: Throwable): Boolean = true
}
