package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Second and third level of the search navigation under one first-level entry: the advertising
 * slots and the sub categories, each with its nodes that open a product search.
 */
class NavNodeBean : IProguardKeeper {
    var data: Data = Data()

    class Data : IProguardKeeper {
        var ad: List<AdObject>? = null
        var subCategoryList: List<SubCategory> = ArrayList()
    }

    class AdObject : IProguardKeeper {
        var image: String? = null
        var link: String? = null
        var name: String? = null
        var _cntvalue: String? = null
    }

    class SubCategory : IProguardKeeper {
        var title: String? = null
        var nodeList: List<SubCategoryNode>? = null
    }

    class SubCategoryNode : IProguardKeeper {
        var id: String? = null
        var name: String? = null
        var imageUrl: String? = null
        var searchUrl: String? = null
    }
}
