package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper
import java.io.Serializable

/**
 * Stock of one sku in the stores around: entitytype 1 a store, 2 the online mall.
 */
class KwStockModel : IProguardKeeper {
    var data: Data? = null

    class Data : IProguardKeeper {
        var storeList: List<StoreListBean>? = null
    }

    class StoreListBean : IProguardKeeper, Serializable {
        var entitytype: Int = 0
        var entityid: String? = null
        var entityname: String? = null
        var stocknum: Int = 0
        var distance: String? = null
    }
}
