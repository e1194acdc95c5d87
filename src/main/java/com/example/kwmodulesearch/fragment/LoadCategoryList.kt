/*
 * Starts a category fragment's section loads concurrently in this scope, then awaits them all and
 * passes the results to setItems in one call. Common items are always fetched. Rank and brand
 * items are fetched only when type is "12", and like items are added only at position 0. Any
 * section that is not fetched goes to setItems as null.
 */
package com.example.kwmodulesearch.fragment

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadCategoryList(
    fragment: KwSearchCategoryInnerFragment,
    navId: String
) {
    // Started before the type check so it runs alongside the other loads in every branch.
    val commonItemsDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
        fragment.commonItems()
    }
    if (fragment.type == "12") {
        val rankItemDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
            fragment.rankItem()
        }
        val brandItemDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
            fragment.brandItem()
        }
        if (fragment.position == 0) {
            val likeItemDeferred = async(CoroutineExceptionHandler { _, _ -> }) {
                fragment.likeItem()
            }
            // Each await suspends until its load finishes, and a load that threw rethrows here, so
            // setItems is not reached.
            val rankItem = rankItemDeferred.await()
            val likeItem = likeItemDeferred.await()
            val brandItem = brandItemDeferred.await()
            val commonItems = commonItemsDeferred.await()
            fragment.setItems(navId, rankItem, likeItem, brandItem, commonItems)
        } else {
            val rankItem = rankItemDeferred.await()
            val brandItem = brandItemDeferred.await()
            val commonItems = commonItemsDeferred.await()
            fragment.setItems(navId, rankItem, null, brandItem, commonItems)
        }
    } else {
        val commonItems = commonItemsDeferred.await()
        fragment.setItems(navId, null, null, null,commonItems)
    }
}
