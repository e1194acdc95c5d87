/*
 * Wraps a response's content and reports whether its status equals 8; a missing content or status
 * gives false.
 */
package com.quarinex.component.view.parenting

import com.quarinex.component.proguard.IProguardKeeper

/**
 * <p>Title:KwParentingResponseModel</p>
 * <p>Desription:返回的数据</p>
 */
class KwParentingResponseModel : IProguardKeeper {
    var content: KwParentingDataModel? = null

    fun hasOrderProcess(): Boolean {
        return content?.status?.let { it == 8 } ?: false
    }
}
