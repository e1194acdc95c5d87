/*
 * Builds a paged hot-products query from the stored uid, sKey and page, with a fixed page size of
 * ten, and returns only the list inside the response data.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.service.KwOpenService

class HotProductsRequest(
    private val uid: String, private val sKey: String, private val page: Int
) {

    suspend fun load(): List<*>? {
        val map = mapOf(
            "uid" to uid,
            "skey" to sKey,
            "pageIndex" to page.toString(),
            "pageSize" to "10",
            "version" to "v20220315"
        )
        val service = KWServiceGenerator.createService(KwOpenService::class.java)
        // Yields null when the response carries no data; the list is untyped, so callers must cast
        // its elements.
        return service.queryHotProducts(map).data?.list
    }

}
