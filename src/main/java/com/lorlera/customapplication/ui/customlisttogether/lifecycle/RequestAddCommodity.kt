/*
 * Suspending call that builds the service interface through KWServiceGenerator on each invocation
 * and sends the given string map via addCommodity.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import com.lorlera.customapplication.ui.customlisttogether.service.RKCustomListTogetherService
import com.quarinex.component.function.net.KWServiceGenerator

internal suspend fun requestAddCommodity(map : HashMap<String, String>) =
     KWServiceGenerator.createService(RKCustomListTogetherService::class.java)
         .addCommodity(map)
