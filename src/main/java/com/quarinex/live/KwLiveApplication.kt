package com.quarinex.live

import com.quarinex.component.internal.KWInternal

/**
 * Module-level values the live screens report with.
 */
object KwLiveApplication {
    @JvmStatic
    fun getAppCode(): String? = KWInternal.getInstance().appProxy?.appCode
}
