/*
 * Request fields serialized together to JSON and sent as the chatInfo form field.
 */
package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

class CloudServiceRequestModel : IProguardKeeper {
    var empCode: String? = null //		员工ID
    var storeId: String? = null //		门店编号
    var businessKey: String? = null //		交易类型
}
