/*
 * Turns the callback-based no-cache location request into a suspend call, which resumes with the
 * received location.
 */
package com.quarinex.component.util.gaode

import com.quarinex.component.internal.KWInternal
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object KidLocationMgrKT {

    suspend fun requestLocationWithNoCache() = suspendCoroutine<KidLocation?> {
        KidLocationManager.getInstance(KWInternal.getInstance().appProxy.kwGetContext()).requestLocationWithNoCache(object :KidLocationListener{
            override fun onReceiveLocation(location: KidLocation?) {
                it.resume(location)
            }

            // On error the call resumes with null instead of throwing, so callers must handle a
            // null result.
            override fun onError(errmsg: String?) {
                it.resume(null)
            }
        })
    }
}
