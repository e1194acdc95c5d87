package com.lorlera.customapplication.modle.applymember.model

/**
 * Request parameters for creating a WeChat QR code; actType defaults to 1 and channelId to "4001",
 * all other strings to empty.
 */
class CreateWxQrcodeParam {
    /**
     * actType
     * 是否开店 1:未开  2：已开（未使用）
     */
    var actType = 1

    /**
     * channelId
     * 大小渠道编号，1001：微信，1002：微信+app 4002：app
     */
    var channelId = "4001"

    /**
     * bigChannelId
     * 大渠道编号，1001：微信，1002：微信+app 4002：app
     */
    var bigChannelId = ""

    /**
     * channelName
     * 小渠道名称，红人节等
     */
    var channelName = ""

    /**
     * sid
     * 门店id
     */
    var sid = ""

    /**
     * staffname
     * 员工名字
     */
    var staffname = ""

    /**
     * siteLoginName
     * 员工账号
     */
    var siteLoginName = ""

    /**
     * uid
     * 员工uid
     */
    var uid = ""
}
