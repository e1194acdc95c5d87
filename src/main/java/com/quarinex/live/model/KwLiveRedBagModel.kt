/*
 * Holds nullable coc_id and operate_type strings as a list item whose getOrder always returns
 * zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveRedBagModel : ItemPlaceHolder, IProguardKeeper {

    var coc_id: String? = null
    var operate_type: String? = null
    override fun getOrder(): Int {
        return 0
    }
}
