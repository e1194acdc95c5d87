/*
 * Holds one category's optional id and name as strings.
 */
package com.quarinex.kwmoduleopenness.model

data class OpenChildNavigationModel(
    /** 分类编号 5652 */
    var categoryId: String? = null,

    /** 分类名称 铺货subList */
    var categoryName: String? = null
)
