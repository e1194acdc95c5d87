/*
 * Fetches insurance products through a freshly created service and returns the whole response as
 * is, without unwrapping its data.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.kwmoduleopenness.service.KwOpenService

class InsuranceProductsRequest {
    suspend fun load(): Any? {
        val service = KWServiceGenerator.createService(KwOpenService::class.java)
        return service.queryInsuranceProducts()
    }
}
