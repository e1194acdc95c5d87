/*
 * Holds a nickname, a msg_type string and a head_pic string, all nullable, as a list item ordered
 * zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLivePopModel : ItemPlaceHolder, IProguardKeeper {
    var nick: String? = null
    var msg_type: String? = null
    var head_pic: String? = null

    override fun getOrder(): Int {
        return 0
    }
}
