package com.example.kwmodulesearch.fragment

import com.example.kwmodulesearch.model.NavNodeBean
import com.example.kwmodulesearch.model.SearchCategoryBrandModel
import com.example.kwmodulesearch.model.SearchCategoryLikeModel
import com.example.kwmodulesearch.model.SearchCategoryRankModel
import com.example.kwmodulesearch.service.KwCategoryService2
import com.example.kwmodulesearch.service.KwRecommendService
import com.quarinex.component.cache.cacher.KWCacher
import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Loads one category page whose brand modules are already known: the sub categories, and for a
 * category (type "12") also the rank modules and, on the first page only, the "guess you like"
 * modules; then shows them.
 */
internal suspend fun CoroutineScope.categoryList2(
    fragment: KwSearchCategoryInnerFragment,
    navId: String?,
    brandItem: List<SearchCategoryBrandModel.RmdModel>?
) {
    val commonItemsDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
        fragment.commonItems()
    }
    if (fragment.type == "12") {
        val rankItemDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
            runCatching { fragment.rankItem() }.getOrNull()
        }
        val likeItemDeferred = if (fragment.position == 0) async(CoroutineExceptionHandler { _, _ -> }) {
            runCatching { fragment.likeItem() }.getOrNull()
        } else null
        fragment.setItems(navId, rankItemDeferred.await(), likeItemDeferred?.await(), brandItem, commonItemsDeferred.await())
    } else {
        fragment.setItems(navId, null, null, null, commonItemsDeferred.await())
    }
}

/**
 * Sub categories and advertising slots under this page's first-level entry.
 */
internal suspend fun KwSearchCategoryInnerFragment.commonItems(): NavNodeBean {
    val params = hashMapOf("mapid" to type, "navid" to (navId ?: ""))
    return KWServiceGenerator.createService(KwCategoryService2::class.java).detailSearchNavList2(params)
}

/**
 * Recommendation request of the category page for one scene; a missing uid or device id is sent
 * empty, defaultAge is "1" unless the user turned the default baby off.
 */
private fun KwSearchCategoryInnerFragment.recommendParams(scene: String): Map<String, String> {
    val params = LinkedHashMap<String, String>()
    params["version"] = "v2"
    params["storeid"] = "8000"
    params["source"] = "1"
    params["tabId"] = navId ?: ""
    params["uid"] = KWInternal.getInstance()?.authAccount?.uid ?: ""
    params["guid"] = KWInternal.getInstance()?.appProxy?.deviceId ?: ""
    params["pagenum"] = "0"
    params["pagesize"] = "10"
    params["scene"] = scene
    params["defaultAge"] = if (KWCacher.getBoolean("key_default_baby", true)) "1" else "0"
    return params
}

internal suspend fun KwSearchCategoryInnerFragment.rankItem(): List<SearchCategoryRankModel.RmdModel>? {
    return KWServiceGenerator.createService(KwRecommendService::class.java)
        .getCategoryRank(recommendParams("RMD_CATEGORY_RANK")).rmdlist
}

internal suspend fun KwSearchCategoryInnerFragment.likeItem(): List<SearchCategoryLikeModel.RmdModel>? {
    return KWServiceGenerator.createService(KwRecommendService::class.java)
        .getCategoryLike(recommendParams("RMD_CATEGORY_LIKE")).rmdlist
}

/**
 * Brand modules (module id 50002) of the page.
 */
internal suspend fun KwSearchCategoryInnerFragment.brandItem(): List<SearchCategoryBrandModel.RmdModel>? {
    return KWServiceGenerator.createService(KwRecommendService::class.java)
        .getCategoryBand(recommendParams("RMD_CATEGORY_BRAND")).rmdlist?.filter { "50002" == it.moduleId }
}
