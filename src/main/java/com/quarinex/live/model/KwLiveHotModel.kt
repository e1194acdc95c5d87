/*
 * Holds one hot_number count as a list item whose getOrder always returns zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveHotModel : ItemPlaceHolder, IProguardKeeper {

    var hot_number = 0

    override fun getOrder(): Int {
        return 0
    }
}
