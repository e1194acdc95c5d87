/*
 * Declares how to open a product's material library from related SKUs, with a combined-SKU flag
 * and a main SKU id, and how to read an app code.
 */
package com.quarinex.component.materiallibrary

import android.content.Context
import com.quarinex.component.mvp.PD_RelatedSkuList

interface IKwMaterialLibrary {
    fun openProductMaterialLibrary(
        context: Context?,
        productSkuList: ArrayList<PD_RelatedSkuList?>?,
        skuCombined: Boolean,
        mainSkuId: String?,
        name: String?
    )

    fun getAppCode(): String?
}
