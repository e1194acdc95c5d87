/*
 * Hides the hot-word area whenever a coroutine that carries this handler fails with an uncaught
 * exception. The caller supplies the context key, and the view change is posted to the activity's
 * lifecycleScope.
 */
package com.example.kwmodulesearch.activity.key

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.example.kwmodulesearch.R
import com.quarinex.component.base.exts.gone

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HotWordViewExceptionHandler(key: CoroutineContext.Key<*>, val act: KwSearchKeyMainActivity) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * The exception is not logged or rethrown. Launching in lifecycleScope runs the hide on that
     * scope's main dispatcher and drops it if the activity is already destroyed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        //出错时隐藏热词区域
        act.lifecycleScope.launch {
            // If the activity has no hot_allView, nothing happens.
            act.findViewById<ConstraintLayout>(R.id.hot_allView)?.apply {
                gone()
            }
        }
    }
}
