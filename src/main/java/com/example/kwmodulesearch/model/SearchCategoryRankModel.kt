/*
 * Models a ranking recommendation response with the same envelope as the category-like model, but
 * each module's data is a list of ranked SKU entries.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

class SearchCategoryRankModel : IProguardKeeper {
    val errno: Int = -1
    var msgid: String? = null
        private set
    var errmsg: String? = null
        private set

    /**
     * Private setter: outside code only reads it, and it stays null unless set inside the class.
     */
    var rmdlist: List<RmdModel>? = null
        private set

    data class RmdModel(
        val moduleId: String?,
        val data: List<RankModel>?,
        val datasourceId: String?
    ) : IProguardKeeper


    data class RankModel(
        val rankId: String?,
        val rankMonthlySales: String,
        val rankName: String,
        val rankType: String,
        val reccopy: Any,
        val rectype: Any,
        val skuId: String,
        val skuList: Any,
        val skuName: String,
        val skuPicUrl: String,
        val subList: Any
    ) : IProguardKeeper
}
