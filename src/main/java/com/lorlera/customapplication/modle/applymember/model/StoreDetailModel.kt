/*
 * Carries a single nullable new_store string, nested as the data of StoreDetailResp.
 */
package com.lorlera.customapplication.modle.applymember.model

data class StoreDetailModel(
    val new_store: String?
)
