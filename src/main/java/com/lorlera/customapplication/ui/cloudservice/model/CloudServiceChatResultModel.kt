/*
 * Nullable string fields describing one chat session and its customer, delivered to the success
 * callback of CloudServiceViewModel.killOrder; every field defaults to null.
 */
package com.lorlera.customapplication.ui.cloudservice.model

import com.quarinex.component.proguard.IProguardKeeper

class CloudServiceChatResultModel : IProguardKeeper{
    var chatId: String? = null //		会话ID
    var customerId: String? = null //		顾客id
    var customerName: String? = null //		顾客姓名
    var customerAvatar: String? = null //		顾客头像
    var preServiceUrl: String? = null //		区域URL
    var customerState: String? = null //		咨询状态
    var businessKey: String? = null //		交易类型
}
