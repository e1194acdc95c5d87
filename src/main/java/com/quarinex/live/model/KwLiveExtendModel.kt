/*
 * Holds one record with end time, reward key, status, total and per-user limit, all nullable;
 * getOrder returns 0.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveExtendModel : ItemPlaceHolder, IProguardKeeper {
    var end_time: Long? = null
    var reward_key: String? = null
    var status: Int? = null
    var total: Long? = null
    var user_limit: Int? = null
    override fun getOrder(): Int {
        return 0
    }
}
