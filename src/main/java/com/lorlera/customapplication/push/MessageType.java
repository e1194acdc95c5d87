/*
 * Push message type codes, kept as string constants and grouped by leading digits: 200xxx, 300xxx,
 * 400xxx and 500010. The two negative codes are marked in their own descriptions as used for
 * credit statistics, not as page targets.
 */
package com.lorlera.customapplication.push;

/**
 * Interface fields are implicitly public static final, so every code is a compile-time String
 * constant; compare them with equals, not ==.
 */
public interface MessageType {

    /**
     * 销售授权
     */
    String MALL = "200010";

    /**
     * 商品详情
     */
    String PRODUCT = "200020";

    /**
     * 购物车
     */
    String CART = "200030";

    /**
     * 自定义H5界面
     */
    String H5 = "200040";

    /**
     * 订单详情
     */
    String ORDER = "200050";

    /**
     * 个人中心（个人信息查看界面）
     */
    String MINE = "200060";

    /**
     * 优惠券（这里的参数优惠券是个key，进入卡包界面可以找到相应的优惠券）
     */
    String COUPON = "200070";

    /**
     * 育儿科学主页
     */
    String BBS = "200080";

    /**
     * This code has no description and opens the 300xxx series. Its negative twin "-300010" is
     * FAKE_BBS_SHARE_FEED, so compare the full string, sign included.
     */
    String BBS_CHAT_MSG = "300010";

    /**
     * 帖子评论
     */
    String BBS_NOTICE = "300020";

    /**
     * 空白链接，如三方链接，不拦截源界面
     */
    String BBS_EMPTY_LINK = "300021";

    /**
     * 交易学堂自定义h5
     */
    String BBS_H5 = "300022";

    /**
     * 活动详情
     */
    String BBS_EVENT_DETAIL = "300023";

    /**
     * 分享成功统计学分用
     */
    String FAKE_BBS_SHARE_FEED = "-300010";

    /**
     * 孕码扫码成功统计学分用
     */
    String FAKE_BBS_YUNMA = "-300011";

    /**
     * ⼦营养付款
     */
    String NB_HOME = "400010";

    /**
     * ⼦营养话题列表
     */
    String NB_DISCOVERY = "400020";

    /**
     * ⼦营养详情H5
     */
    String NB_H5 = "400030";

    /**
     * ⼦营养⻔店列表
     */
    String NB_STORE_DETAIL = "400040";

    /**
     * 微商详情
     */
    String NB_MERCHANT_DETAIL = "400050";

    /**
     * 服务者详情
     */
    String NB_SERVICE_DETAIL = "400060";

    /**
     * H5通用字段
     */
    String H5_MSG_TYPE = "500010";


}
