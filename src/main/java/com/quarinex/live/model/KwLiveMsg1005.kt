/*
 * Carries a uid and a total, both starting at zero, as a list item whose order is zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveMsg1005 : ItemPlaceHolder, IProguardKeeper {
    var uid: Long = 0
    var total: Long = 0
    override fun getOrder(): Int {
        return 0
    }
}
