package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

/**
 * A chat message of the room; role 1 = assistant, 2 = anchor, anything else a viewer.
 */
class KwLiveCommentModel : ItemPlaceHolder, IProguardKeeper {
    var uid: Long? = null
    var nick: String? = null
    var msg: String = ""
    var role: Int = 0

    override fun getOrder(): Int {
        return 0
    }
}
