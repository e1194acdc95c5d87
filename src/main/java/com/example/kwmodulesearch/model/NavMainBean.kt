package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * First level of the search navigation (categories or ages).
 */
class NavMainBean : IProguardKeeper {
    var data: Data? = null

    class Data : IProguardKeeper {
        var categoryList: List<Category>? = null
    }

    class Category : IProguardKeeper {
        var id: String? = null
        var name: String? = null
    }
}
