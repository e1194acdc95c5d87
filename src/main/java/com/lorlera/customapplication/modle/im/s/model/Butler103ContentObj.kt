package com.lorlera.customapplication.modle.im.s.model

import java.io.Serializable

/**
 * 管家接单提醒
 * */
class Butler103ContentObj : Serializable {

    var memberLevel: String? = null //用户等级
    var userTagList: List<String>? = null//宝妈标签
    var customerAvatar: String? = null //用户头像链接
    var customerName: String? = null //用户名
    var skuId: String? = null //商品 Id
    var skuPrice: String? = null //商品价格
    var demandDescription: String? = null  //用户描述
    var skuPic: String? = null //商品图片
    var skuName: String? = null //商品名
    var orderNo: String? = null //订单编号
    /**
     * Defaults to 0, so a 111 message that omits this field is ignored by KidImService.
     */
    var countDownTime: Int = 0 //抢单有效时间
    var pjumpUrl: String? = null //跳转地址

    var msgId: String? = null //消息 id

    var ppushContent: String? = null //消息内容

    var ptitle: String? = null //标题

    var businessKey: String? = null

    var psourceSystem: String? = null //来源

    var storeId: String? = null//门店id
}
