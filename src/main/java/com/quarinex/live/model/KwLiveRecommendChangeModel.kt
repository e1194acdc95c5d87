/*
 * Carries one integer sort value as a list item whose getOrder always returns zero.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveRecommendChangeModel : ItemPlaceHolder, IProguardKeeper {

    var sort = 0

    override fun getOrder(): Int {
        return 0
    }

}
