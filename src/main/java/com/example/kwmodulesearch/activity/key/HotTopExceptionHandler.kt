/*
 * Coroutine error handler for loading the hot-search top block. On any failure, it hides that
 * block and builds the category view from the supplied bean's commonSort instead.
 */
package com.example.kwmodulesearch.activity.key

import android.widget.LinearLayout

import androidx.lifecycle.lifecycleScope

import com.example.kwmodulesearch.R
import com.example.kwmodulesearch.model.CMSHotDefaultKeyBean
import com.quarinex.component.base.exts.gone

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class HotTopExceptionHandler(
    private val activity: KwSearchKeyMainActivity,
    private val bean: CMSHotDefaultKeyBean?
) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The handler may be invoked on any thread. Launching in lifecycleScope, which uses the
        // main dispatcher, moves the view work onto the main thread and drops it once the activity
        // is destroyed.
        activity.lifecycleScope.launch {
            activity.findViewById<LinearLayout?>(R.id.ll_top)?.gone()
            // With a null bean or missing data, null is passed on.
            activity.setCategoryView(
                bean?.data?.commonSort
            )
        }
    }
}
