package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Answer of putting a product on the own shop from the detail page; content.result 0 or 1 means
 * on the shelf.
 */
class OpdAddCommodityModel : IProguardKeeper {
    var code: Int = 0
    var msg: String? = null
    var content: Content? = null

    class Content : IProguardKeeper {
        var result: Int? = null
    }

    /**
     * What the detail page is told: code 0 on the shelf, 1024 log in, others failed with msg.
     */
    class AddCommodityResponse {
        var code: Int = 0
        var skuid: String = ""
        var msg: String? = null
    }
}
