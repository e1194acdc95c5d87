/*
 * A coroutine exception handler whose only action on an uncaught exception is to hide the
 * fragment's loading progress; the context key comes from the caller.
 */
package com.lorlera.customapplication.modle.applymember.fragment

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 分享海报异常处理器
 */
class SharePosterExceptionHandler(key: CoroutineContext.Key<*>, private val fragment: ApplyMemberFragment) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        fragment.hideLoadingProgress()
    }

}
