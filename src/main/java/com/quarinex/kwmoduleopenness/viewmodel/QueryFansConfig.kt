/*
 * Fetches the fans reason configuration and returns its reasonList. It yields null when the
 * response has no data, and exceptions propagate.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.service.KwOpenService

internal suspend fun OpenHomeViewModel.queryFansConfig(): List<FansConfigModel>? {
    val resp = KWServiceGenerator.createService(KwOpenService::class.java)
        .queryFansReasonConfig()
    return resp.data?.reasonList
}
