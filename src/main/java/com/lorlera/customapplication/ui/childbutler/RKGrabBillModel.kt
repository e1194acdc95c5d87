/*
 * Describes the response of the child-keeper grab-order page: RKGrabBillModel extends RespModel
 * and wraps one nullable Content that holds the order, user, keeper, store, receiver and baby
 * details. Every Content field is a nullable var, so code that reads them must handle missing
 * values. Content's two helper methods turn integer flags into booleans by comparing them with 1.
 * Both classes implement IProguardKeeper.
 */
package com.lorlera.customapplication.ui.childbutler

import com.lorlera.customapplication.modle.main.model.RespModel
import com.quarinex.component.proguard.IProguardKeeper

/**
 * 孩子管家【抢单】页面返回数据class
 */
data class RKGrabBillModel(var content: Content?) : RespModel(), IProguardKeeper {

    /**
     * Every property is a nullable constructor parameter with no default, so building a Content by
     * hand means passing all 29 values. Because Content is a data class, its equals, hashCode and
     * copy cover all 29 values, including the nested babyInfo.
     */
    data class Content(
        /**
         * 订单编号
         */
        var orderNo: String?,
        /**
         * 订单业务类型
         */
        var orderType: Int?,
        /**
         * 用户UID
         */
        var uid: String?,
        /**
         * 黑名单标志，1代表黑名单用户
         */
        var isBlack: Int?,
        /**
         * 用户身份标识，1代表育儿会员
         */
        var exclusiveFlag: Int?,
        /**
         * 用户姓名
         */
        var userName: String?,
        /**
         * 用户头像
         */
        var userImg: String?,
        /**
         * 用户电话
         */
        var userPhone: String?,
        /**
         * 用户详细地址
         */
        var userAddr: String?,
        /**
         * 是否已抢单：0：未抢单，1已抢单
         */
        var status: Int?,
        /**
         * 订单序号
         */
        var orderSeq: Int?,
        /**
         * 创建时间 yyyy-MM-dd HH:mm:ss
         */
        var createTime: String?,
        /**
         * 下单时间戳：毫秒
         */
        var orderTimeStamp: Long?,
        /**
         * 当前时间戳：毫秒
         */
        var currentTimeStamp: Long?,
        /**
         * 管家编号
         */
        var keeperUserId: String?,
        /**
         * 管家code
         */
        var keeperUserCode: String?,
        /**
         * 管家名称
         */
        var keeperUserName: String?,
        /**
         * 门店编号
         */
        var storeCode: String?,
        /**
         * 与抢单用户IM交互key
         */
        var imKey: String?,
        /**
         * 宝贝信息描述
         */
        var demandDesc: String?,
        /**
         * 宝宝年龄
         */
        var babyAge: String?,
        /**
         * 出生日期
         */
        var birthDate: String?,
        /**
         * 城市名称
         */
        var cityName: String?,
        /**
         * 订单抢单倒计时
         */
        var countDownTime: Long?,
        /**
         * 用户详细地址
         */
        var receiverDetailAddress: String?,
        /**
         * 收货人姓名
         */
        var receiverName: String?,
        /**
         * 收货人电话
         */
        var receiverPhone: String?,
        /**
         * 收货时间
         */
        var demandReceiveTime: String?,
        /**
         * 宝宝信息
         */
        var babyInfo: ContentBabyInfo?
    ) : IProguardKeeper {

        /**
         * 育儿会员
         */
        fun isChildcareMember(): Boolean {
            // This check is null-safe: an exclusiveFlag of 1 gives true, while 0, any other number
            // or null gives false.
            return exclusiveFlag == 1
        }

        /**
         * 黑名单标志
         */
        fun isMemberBlock(): Boolean {
            // The same rule applies to isBlack: only 1 marks the user as blacklisted, so a missing
            // flag (null) reads as not blacklisted.
            return isBlack == 1
        }
    }
}
