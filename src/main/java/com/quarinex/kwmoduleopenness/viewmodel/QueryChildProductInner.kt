/*
 * Suspending extension that fetches one page of child products from the service and returns the
 * response unchanged. Failures are not caught here.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.service.KwOpenService

internal suspend fun OpenHomeViewModel.queryChildProductInner(
    cityCode: String?,
    page: Int,
    categoryId: String?
): QueryChildProductRespModel {
    // Page size is fixed at 10. A null cityCode falls back to "320100", and a null categoryId
    // becomes an empty string.
    val param: Map<String, String> =
        mapOf(
            "cityId" to (cityCode ?: "320100"),
            "pageIndex" to page.toString(),
            "pageSize" to "10",
            "level4CategoryId" to (categoryId ?: "")
        )
    return KWServiceGenerator.createService(KwOpenService::class.java)
        .queryChildProducts(param)
}
