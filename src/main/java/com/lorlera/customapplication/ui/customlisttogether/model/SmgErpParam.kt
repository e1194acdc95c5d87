/*
 * Groups a nullable list of SmgErpParamItem entries into one object.
 */
package com.lorlera.customapplication.ui.customlisttogether.model

data class SmgErpParam(val list:List<SmgErpParamItem>?)
