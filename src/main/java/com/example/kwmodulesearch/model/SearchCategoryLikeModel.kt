/*
 * Models a recommendation response: an error number, message fields, and modules that each pair a
 * data-source id with navigation entries spanning three levels.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

class SearchCategoryLikeModel : IProguardKeeper {
    /**
     * Fixed at -1 here; no code shown assigns it.
     */
    val errno: Int = -1
    var msgid: String? = null
        private set
    var errmsg: String? = null
        private set

    var rmdlist: List<RmdModel>? = null
        private set

    data class RmdModel(
        val moduleId: String?,
        val data: List<LikeModel>?,
        val datasourceId: String?
    ) : IProguardKeeper


    /**
     * All String fields are non-null; reccopy, rectype and subList are typed Any.
     */
    data class LikeModel(
        val firstNavId: String,
        val firstNavName: String,
        val reccopy: Any,
        val rectype: Any,
        val secondNavId: String,
        val secondNavName: String,
        val subList: Any,
        val thirdNavId: String,
        val thirdNavName: String,
        val thirdNavPhoto: String,
        val mixedNavIds: String
    ) : IProguardKeeper
}
