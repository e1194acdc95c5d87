package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

/**
 * One page of muted users.
 */
class KwLiveBlackListResp : IProguardKeeper {
    var code: Int? = null
    var message: String? = null
    var data: List<KwLiveBlackItem>? = null

    class KwLiveBlackItem : ItemPlaceHolder, IProguardKeeper {
        var uid: Long? = null
        var nickname: String? = null
        var photo: String? = null

        override fun getOrder(): Int {
            return 0
        }
    }

    /**
     * Row shown when the list has no muted user.
     */
    class KwLiveBlackEmpty : ItemPlaceHolder {
        override fun getOrder(): Int {
            return 0
        }
    }

    /**
     * Row shown after the last page.
     */
    class KwLiveBlackEnd : ItemPlaceHolder {
        override fun getOrder(): Int {
            return 0
        }
    }
}
