/*
 * One entry of storeId, erpCode, barCode and categoryCode, all nullable strings.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

data class SmgErpParamItem(val storeId: String?, val erpCode: String?,val barCode: String?,val categoryCode: String?)
