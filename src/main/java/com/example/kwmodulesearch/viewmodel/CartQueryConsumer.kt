/*
 * Takes a pair of ids, builds cart query parameters and fetches cart blocks in a coroutine in the
 * view model's scope. The result passed to the callback is the entry matching the view model's
 * current pmRuleId. A block-level match is used first, and sub-list entries are searched only if
 * there is none. Any failure reports null.
 */
package com.example.kwmodulesearch.viewmodel

import android.util.Pair
import androidx.collection.ArrayMap
import androidx.lifecycle.viewModelScope
import com.example.kwmodulesearch.model.CartBaseInfo
import com.example.kwmodulesearch.service.KwCartService
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import io.reactivex.functions.Consumer
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

internal class CartQueryConsumer constructor(private val model: MixSearchViewModel, private val callback: (it: CartBaseInfo.SubBlockInfo?) -> Unit): Consumer<Pair<String, String>> {
    override fun accept(t: Pair<String, String>?) {
        val map = ArrayMap<String, Any>()
        // uid and skey are added only when non-blank. A blank uid also selects the offline cart
        // query below.
        if (!KWInternal.getInstance()?.authAccount?.uid.isNullOrBlank()) {
            map["uid"] = KWInternal.getInstance()?.authAccount?.uid ?: ""
        }
        if (!KWInternal.getInstance()?.authAccount?.skey.isNullOrBlank()) {
            map["skey"] = KWInternal.getInstance()?.authAccount?.skey ?: ""
        }
        map["visitkey"] = KWInternal.getInstance()?.appProxy?.visitkey ?: ""
        // The pair's first value becomes prid and its second becomes addrId. A null pair sends
        // empty strings for both.
        map["prid"] = t?.first ?: ""
        map["addrId"] = t?.second ?: ""
        map["version"] = "8"
        map["sourceid"] = "1"
        map["platformid"] = "1"
        map["type"] = "1"
        map["channelid"] = "1"
        // If the service call or parsing throws, this handler launches a fresh coroutine so the
        // callback still runs, with null.
        val handler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                model.viewModelScope.launch {
                    callback.invoke(null)
                }
            }
        }
        model.viewModelScope.launch(handler) {
            val cartService = KWServiceGenerator.createService(KwCartService::class.java)
            val cartBlockListBean = if (KWInternal.getInstance()?.authAccount?.uid.isNullOrBlank()) {
                cartService.kwQueryOfflineCartData(map)
            } else {
                cartService.kwQueryOnlineCartData(map)
            }
            // Only blocks of type 1 whose no equals pmRuleId qualify, and the first such block
            // wins.
            val v = cartBlockListBean?.data?.blockList?.filter {
                // 查找与当前促销规则匹配的区块
                if (it?.type == 1) {
                    it?.no == model.mSearchRequestBean.pmRuleId
                } else {
                    false
                }
            }?.firstOrNull()
            if (v != null) {
                callback.invoke(v)
                return@launch
            }
            // This gives one entry per block: that block's first type 1 or type 4 sub-entry whose
            // id matches, or null. For example, blocks [A with no match, B with match x] give
            // [null, x].
            val v2 = cartBlockListBean?.data?.blockList?.map {
                // 在子列表中查找与当前促销规则匹配的条目
                it?.subList?.filter { subInfo ->
                    if (subInfo?.type == 1 || subInfo?.type == 4) {
                        model.mSearchRequestBean.pmRuleId == subInfo?.id
                    } else {
                        false
                    }
                }?.firstOrNull()
            }
            // Empty only when blockList is empty; otherwise the first non-null block result, or
            // null if none matched, is passed on.
            if (v2?.isEmpty() == true) {
                callback.invoke(null)
            } else {
                // With [null, x] this passes x. A null block list also reaches this branch and
                // passes null.
                callback.invoke(v2?.firstOrNull { it != null })
            }
        }
    }
}
