/*
 * Wraps a response with a numeric code, a nullable message and optional data holding goods and
 * activity lists.
 */
package com.quarinex.live.model

import com.quarinex.component.proguard.IProguardKeeper

class KwLiveInfoRespModel : IProguardKeeper {

    var code: Long = 0
    var message: String? = null
    var data: KwLiveInfoModel? = null

    class KwLiveInfoModel : IProguardKeeper {
        var  goods: List<KwLiveGoodModel>? = null
        var activity: List<KwLiveActivityModel>? = null
    }

}
