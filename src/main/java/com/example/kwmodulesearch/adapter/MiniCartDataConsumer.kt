package com.example.kwmodulesearch.adapter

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

/**
 * Queries the number of products in the cart for the region t and reports it, with the tapped
 * add-to-cart icon, to the holder's callback (which animates into the cart and sets the badge).
 */
internal class MiniCartDataConsumer(private val holder: KwSearchSuperMarketSubProductAdapter.SubTitleViewHolder) :
    Consumer<String> {
    override fun accept(t: String) {
        val params = HashMap<String, String>(16).apply {
            put("uid", Utils.kwConvertNull(SearchUtil.getUid()))
            put("skey", Utils.kwConvertNull(SearchUtil.getSkey()))
            put("prid", t)
            put("visitkey", KWInternal.getInstance()?.appProxy?.visitkey ?: "")
            put("platformid", "1")
            put("version", "1")
        }
        holder.fragment.lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> }) {
            val response = withContext(Dispatchers.IO) {
                val service = KWServiceGenerator.createService(KwCartService::class.java)
                if (SearchUtil.isLogin()) service.kwGetMiniCartData(params) else service.kwGetOffMiniCartData(params)
            }
            val count = response?.data?.cartNum?.firstOrNull { it.type == 1 }?.num ?: 0
            holder.callback.invoke(count, holder.mIvAdd2Cart)
        }
    }
}
