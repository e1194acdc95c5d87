/*
 * Holds errno, errmsg and msgid plus a list of RmdModel groups, each carrying BrandModel entries
 * whose reccopy, rectype and subList are typed Any.
 */
package com.example.kwmodulesearch.model

import com.quarinex.component.proguard.IProguardKeeper

class SearchCategoryBrandModel : IProguardKeeper{

    /**
     * A val initialised to -1 with no setter, so it always reads -1 through this class.
     */
    val errno :Int = -1
    var errmsg :String? = null
        private set
    var msgid :String? = null
        private set
    var rmdlist  : List<RmdModel>?= null
        private set
    /**
     * Groups one module's brand list with its moduleId and datasourceId; every field here is
     * nullable.
     */
    data class RmdModel (
        val moduleId :String?,
        val data : List<BrandModel>?,
        val datasourceId :String?
        ): IProguardKeeper
    /**
     * 品牌
     */
    data class BrandModel (
        val brandId :String,
        val brandName :String,
        val brandSkuPic :String,
        val reccopy :Any,
        val rectype :Any,
        val subList :Any
        ): IProguardKeeper
}
