/*
 * Queries the latest list for the signed-in employee and returns only the data field of the
 * response.
 */
package com.quarinex.kwmoduleopenness.viewmodel

import com.quarinex.component.function.net.KWServiceGenerator
import com.quarinex.component.internal.KWInternal
import com.quarinex.kwmoduleopenness.service.KwOpenService

class LatestListRequest {

    suspend fun load(): Any? {
        val authAccount = KWInternal.getInstance().authAccount
        // With no auth account or no empId, the request is still sent with an empty empId instead
        // of failing.
        val empId = authAccount?.empId ?: ""
        val map = mapOf("empId" to empId)
        val service = KWServiceGenerator.createService(KwOpenService::class.java)
        return service.queryLatestList(map).data
    }
}
