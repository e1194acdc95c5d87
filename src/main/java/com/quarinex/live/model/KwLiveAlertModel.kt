/*
 * Holds one alert entry with name, id, time, picture and link fields, all nullable; getOrder
 * always returns 0.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveAlertModel : ItemPlaceHolder, IProguardKeeper {
    var active_name: String? = null
    var coc_id: Long? = null
    var frame_time: Long? = null
    var pic: String? = null
    var url: String? = null
    override fun getOrder(): Int {
        return 0
    }
}
