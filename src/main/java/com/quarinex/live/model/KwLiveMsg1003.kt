/*
 * Carries one nullable mid value as a list item whose getOrder always returns zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveMsg1003 : ItemPlaceHolder, IProguardKeeper {
    var mid: Long? = null
    override fun getOrder(): Int {
        return 0
    }
}
