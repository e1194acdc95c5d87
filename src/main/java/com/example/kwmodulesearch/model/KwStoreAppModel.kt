package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Stock of a product in the store the user picked for store pick-up.
 */
class KwStoreAppModel : IProguardKeeper {
    var data: Result? = null

    class Result : IProguardKeeper {
        var storeId: String? = null
        var storeName: String? = null
        var stockNum: Int = 0
    }
}
