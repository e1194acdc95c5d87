/*
 * Goods list answer: a code, a message and the goods in data, all nullable.
 */
package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

class KwLiveGoodRespModel : IProguardKeeper {
    var code: Int? = null
    var message: String? = null
    var data: List<KwLiveGoodModel>? = null
}
