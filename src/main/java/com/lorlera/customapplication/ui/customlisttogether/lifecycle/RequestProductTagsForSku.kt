/*
 * Delegates to requestProductTags with the SKU id, or an empty string if it is null, and the SKU
 * model's priceResult.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

import com.lorlera.customapplication.ui.customlisttogether.model.RKSkuInfoModel

internal suspend fun requestProductTagsForSku(model: SMGProductDetailViewModel, skuid : String?, skuModel : RKSkuInfoModel) =
    model.requestProductTags(skuid?:"",skuModel.priceResult)
