/*
 * Re-queries product data after a filter item is clicked, adding the clicked id to the current
 * meta selection. It rebuilds skuMetaAttrs on the given request, sends it as JSON under "wd", and
 * only on a non-null response syncs the view model, refreshes the UI, updates the activity's count
 * and reports the click.
 */
package com.example.kwmodulesearch.fragment

import android.text.TextUtils
import com.example.kwmodulesearch.activity.result.KwMixedSearchResultActivity
import com.example.kwmodulesearch.model.SearchRequestBean
import com.example.kwmodulesearch.service.KwAseService
import com.example.kwmodulesearch.util.SearchUtil
import com.google.gson.Gson
import com.quarinex.component.function.net.KWServiceGenerator

internal suspend fun KwSearchFilterFragment.onItemClickLetLambda(
    searchRequestBean: SearchRequestBean,
    id: String?,
    isLight: Boolean
) {
    searchRequestBean.rows = "0"
    searchRequestBean.skuMetaAttrs = null
    // The price filter comes from the view model, so a price set earlier survives a meta click.
    searchRequestBean.priceFilter = mixSearchViewModel?.mSearchRequestBean?.priceFilter
    val skuMetaAttrs: MutableList<String?> = mutableListOf<String?>()
    // The selection is serialized with "-2" and added only when non-empty; the clicked id follows,
    // e.g. id "7" becomes "-1_7".
    if (!TextUtils.isEmpty(SearchUtil.mapToString(mixSearchViewModel?.metaSelected, "-2"))) {
        skuMetaAttrs.add(SearchUtil.mapToString(mixSearchViewModel?.metaSelected, "-2"))
    }
    if (!TextUtils.isEmpty(id)) {
        skuMetaAttrs.add("-1_" + id)
    }
    searchRequestBean.skuMetaAttrs = skuMetaAttrs
    val response = KWServiceGenerator.createService(
        KwAseService::class.java
    )
        .kwGetProductData(
            hashMapOf("wd" to Gson().toJson(searchRequestBean))
        )

    if (response != null) {
        // The view model's selection is rebuilt from the same list that was sent, so it changes
        // only once the request succeeds.
        mixSearchViewModel?.metaSelected = SearchUtil.skuMetaAttrsToMetaSelected(skuMetaAttrs, null)
        mixSearchViewModel?.mProductMetaList = response.content?.metaAttrs
        mixSearchViewModel?.filterContent = response.content?.filterContent
        refreshSelect()
        onRefresh()

        response.content?.products?.count?.let {
            (activity as KwMixedSearchResultActivity).setOkText(it)
        }
        // A null id is reported as an empty string.
        reportClick(id ?: "", isLight)
    }
}
