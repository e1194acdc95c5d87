/*
 * Holds a count, a nullable nick and an is_show flag that starts true, as a list item ordered
 * zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveUpModel : ItemPlaceHolder, IProguardKeeper {

    var count: Long = 0
    var nick: String? = null
    var is_show = true

    override fun getOrder(): Int {
        return 0
    }
}
