/*
 * Takes a product id from an RxJava stream, asks the cart service for the mini cart summary and
 * shows the resulting item count on the search result fragment. The request runs on the IO
 * dispatcher inside the fragment's lifecycle scope, using the logged-in or logged-out endpoint
 * depending on SearchUtil.isLogin(). The count then either drives the fly-to-cart bezier animation
 * or sets the cart badge's text and visibility.
 */
package com.example.kwmodulesearch.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.example.kwmodulesearch.service.KwCartService
import com.example.kwmodulesearch.util.SearchUtil
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.util.Utils
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class MiniCartDataConsumer(
    private val fragment: KwProductSearchResultFragment,
    private val showAnimator: Boolean
) : Consumer<String> {

    override fun accept(t: String) {
        val uid = Utils.kwConvertNull(SearchUtil.getUid())
        val skey = Utils.kwConvertNull(SearchUtil.getSkey())
        val params = HashMap<String, String>(16).apply {
            put("uid", uid)
            put("skey", skey)
            put("prid", t)
            put("visitkey", KWInternal.getInstance().appProxy.visitkey)
            put("platformid", "1")
            put("version", "1")
        }
        // The empty exception handler absorbs request failures, so the badge and animation stay
        // unchanged; the job is cancelled when the fragment's lifecycle is destroyed.
        fragment.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = withContext(Dispatchers.IO) {
                if (SearchUtil.isLogin()) {
                    KWServiceGenerator.createService(KwCartService::class.java)
                        .kwGetMiniCartData(params)
                } else {
                    KWServiceGenerator.createService(KwCartService::class.java)
                        .kwGetOffMiniCartData(params)
                }
            }

            // A null response, a missing list or no type 1 entry gives 0; for example, entries of
            // type 2 only yield 0.
            val count = response?.data?.cartNum?.firstOrNull { it.type == 1 }?.num ?: 0
            if (showAnimator) {
                fragment.productIconView?.let { fragment.animateBezier(fragment.view2PointF(it), fragment.productIconUrl, count) }
            } else {
                fragment.cartFlagView()?.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
                fragment.cartFlagView()?.text = count.toString()
            }
        }
    }
}
