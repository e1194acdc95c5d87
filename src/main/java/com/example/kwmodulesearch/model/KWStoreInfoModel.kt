package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Store (POP shop) detail; the search result shows its icon and name.
 */
class KWStoreInfoModel : IProguardKeeper {
    var data: Data? = null

    class Data : IProguardKeeper {
        var base_info: BaseInfoBean? = null
    }

    class BaseInfoBean : IProguardKeeper {
        var icon: String? = null
        var shop_name: String? = null
    }
}
