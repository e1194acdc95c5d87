package com.lorlera.customapplication.modle.share;

/**
 * 分享页面类型
 */

public interface ShareLinkType {

    /**
     * 商品列表
     */
    String MALL_LIST = "1";

    /**
     * 商品详情
     */
    String MALL_DETAIL = "2";

    /**
     * 社区
     */
    String COMMUNITY = "3";

    /**
     * 附近
     */
    String NEARBY = "4";

    /**
     * 宝信首页
     */
    String BAOXIN_HOME = "5";

    /**
     * 宝信活动
     */
    String BAOXIN_ACTIVE = "6";

    /**
     * 宝信商品详情
     */
    String BAOXIN_DETAILE = "7";

    /**
     * 搜索列表
     */
    String SEARCH = "8";


}
