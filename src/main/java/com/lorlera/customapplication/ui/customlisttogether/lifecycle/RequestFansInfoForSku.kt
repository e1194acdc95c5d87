/*
 * Delegates to requestFansBySku, passing an empty string when skuId is null.
 */
package com.lorlera.customapplication.ui.customlisttogether.lifecycle

internal suspend fun requestFansInfoForSku(model: SMGProductDetailViewModel, skuId : String?)
    = model.requestFansBySku(skuId?:"")
