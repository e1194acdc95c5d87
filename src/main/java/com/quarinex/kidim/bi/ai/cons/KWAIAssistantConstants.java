/*
 * Holds the string and int tags for AI assistant chat content, the H5 and app link templates the
 * assistant opens, and a lazily built cache that hands out a stable int for each item code. The
 * cache is one static map, so every caller of kwCreateIntByContentType shares the same numbering
 * for the life of the process.
 */
package com.quarinex.kidim.bi.ai.cons;

import com.quarinex.component.util.KWLogUtils;

import java.util.HashMap;
import java.util.Map;

public class KWAIAssistantConstants {

    /**
     * 消息类型；
     */
    public static class ContentType{
        /**
         * The local_ values tag message bodies assembled by the response models (greeting and
         * action menus), while ROBOT_DEFAULT_MESSAGE tags the fallback text the packet writer
         * posts when a search fails.
         */
        public static final String LOCAL_ROBOT_GREETINGMSG="local_robot_greetingmsg";
        public static final String LOCAL_ROBOT_ACTIONMENU="local_robot_actionmenu";
        public static final String LOCAL_KF_ACTIONMENU="local_kf_actionmenu";
        public static final String LOCAL_TOP_ROBOT_ACTIONMENU="local_top_robot_actionmenu";
        public static final String ROBOT_DEFAULT_MESSAGE="text";//机器人返回的消息
        public static final String AMS = "ams";
        public static final String CZJ = "czj";
        public static final String CLS = "cls";
        public static final String IAS = "ias";
        public static final String FCHILD = "fchild";
        public static final String PARENTCHILD_RADIO="parentchild_radio";
        public static final String STORE="store";
        public static final String SHOP="shop";
        public static final String PRODUCT="product";
        public static final String TALK="talk";
        public static final String CONSULTANT="consultant";
        public static final String EXPERTS="experts";
        public static final String QUICKENING="quickening";
        public static final String VACCINE="vaccine";
        public static final String FOOD="10001";
        /**
         * Unlike the string tags above, this one is an int; HotQuestion returns it from
         * kwGetContentType.
         */
        public static final int LOCAL_ROBOT_HOT_PROBLEM=101;
    }

    /**
     * 地址H5；
     */
    public static class URL{
        /**
         * Each %s marks a value to fill in, in order of appearance; H5_COURSE, for instance, has
         * two: the path segment and then the skuId.
         */
        public static String H5_COURSE="https://m.coursehub.example/courses/%s?skuId=%s";//课程
        public static String H5_COURSE_CARD="https://m.coursehub.example/shop/%s";
        public static String APP_GROUPCHAT="https://api.babystore.example?cmd=imgroup&businesskey=%s";//群聊
        public static String APP_CONTACT_CONSULTANT="https://api.babystore.example?cmd=imconversation&userid=%s&scenetype=11";//联系顾问
        public static String APP_PRODUCT="https://w.babystore.example/item/%s.html?id=%s&cmd=kwproduct";//商品
        public static String APP_STORE="https://w.babystore.example/store/index.html?code=%s&cmd=share";//门店
        public static String H5_LEASE="https://life.babystore.example/r/products/%s?storecode=%s&erpcode=%s";//租赁
        public static String H5_HZW_SHOP="https://w.babystore.example/shop/shop.html?storeid=%s&shopid=%s";
        public static String H5_ACTIVITY="https://huodong.babystore.example/hd/detail/%s?citycode=undefined&kwtarget=blank";//活动
        public static String H5_SHOP="https://w.babystore.example/pop/pop.html?popid=%s";//商户
        public static String H5_CONSULTANT="https://life.babystore.example/v/user/%s?userid=%s";//顾问
        public static String H5_SERVICE="https://life.babystore.example/v/product/%s?kwtarget=blank";//服务
        public static String H5_ARTICLE="https://article.babystore.example/detail/%s.html";//文章
        public static String H5_LEASE_SELECT_STORE="https://so.babystore.example/home.html#/result/store?storeCodes=%s&skuId=%s&erpCode=%s";//租赁-门店
    }



    /**
     * Maps an item code to its generated int; it is created on first use and never cleared.
     */
    private static volatile Map<String, Integer> cint;

    /**
     * Gives each new item code the value start minus (entries already stored plus one), then
     * returns the stored value on every later call and ignores start from then on. With start
     * 1000, the first code gets 999 and the second 998, and asking for the first again still
     * yields 999. Any exception is logged and yields 0.
     */
    public static int kwCreateIntByContentType(String itemCode, int start) {
        try {


            if (null == cint) {
                cint = new HashMap<>();
            }
            if (!cint.containsKey(itemCode)) {
                int value = start - (cint.size() + 1);
                cint.put(itemCode, value);
            }

            return cint.get(itemCode);
        } catch (Throwable ex) {
            KWLogUtils.e("kwCreateIntByContentType",ex);
        }
        return 0;
    }

    public static int kwGetRobotContentTypeCount(){
        return 1000;
    }
}
