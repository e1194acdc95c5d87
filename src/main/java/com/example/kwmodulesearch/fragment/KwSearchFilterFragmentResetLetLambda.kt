/*
 * Clears all filters: it strips meta attrs and price from the request, fetches product data, and
 * on a non-null response empties the view model's selection and price filter before refreshing the
 * UI and the activity's count.
 */
package com.example.kwmodulesearch.fragment

import com.alibaba.fastjson.JSON
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.service.KwAseService
import com.quarinex.component.function.net.KWServiceGenerator
import java.util.LinkedHashMap

internal suspend fun KwSearchFilterFragment.resetLetLambda(request: SearchRequestBean){

    request.rows = "0"
    request.skuMetaAttrs = null
    request.priceFilter = null
    // This is the same object the caller passed, so the caller's request is modified too.
    val searchRequestBean = request
    val service = KWServiceGenerator.createService(
        KwAseService::class.java
    ) ?: return
    val response = service
        .kwGetProductData(
            hashMapOf("wd" to (JSON.toJSONString(searchRequestBean) ?: ""))
        )

    if (response != null) {
        mixSearchViewModel?.metaSelected = LinkedHashMap()
        mixSearchViewModel?.mProductMetaList = response.content?.metaAttrs
        mixSearchViewModel?.filterContent = response.content?.filterContent
        // Clearing it here matters because item clicks copy the price filter from the view model.
        mixSearchViewModel?.mSearchRequestBean?.priceFilter = null
        refreshSelect()
        onRefresh()
        response.content?.products?.count?.let {
            (activity as KwMixedSearchResultActivity).setOkText(it)
        }
    }
}
