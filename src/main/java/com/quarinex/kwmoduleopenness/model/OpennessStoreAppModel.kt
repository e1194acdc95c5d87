package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * The own shop's products among the asked sku ids (content.result).
 */
class OpennessStoreAppModel : IProguardKeeper {
    var code: String? = null
    var msg: String? = null
    var content: Content? = null

    class Content : IProguardKeeper {
        var result: List<Product>? = null
    }

    class Product : IProguardKeeper {
        var skuId: String? = null
    }
}
