/*
 * Compile-time string and int constants, grouped into nested classes: base URLs of backend
 * services, endpoint URLs built from them, intent extra keys, configuration values, command keys
 * and list view type ids. Nothing here holds state.
 */
package com.quarinex.component.util;

public class Constants {
    /**
     * Each base ends with a slash, so a relative path can be appended directly, as the URL class
     * does below.
     */
    public static final String ASE_BASE = "http://ase.babymart.example/";
    public static final String SES_BASE = "http://ses.babymart.example/";
    public static final String COC_BASE = "http://coc.babymart.example/";
    public static final String SCORE_BASE = "http://score.babymart.example/";
    public static final String ORDER_BASE = "http://order.babymart.example/";
    public static final String CART_BASE = "http://cart.babymart.example/";
    public static final String USER_URL = "http://user.babymart.example/";
    public static final String PASSPORT_BASE = "http://passport.babymart.example/";
    public static final String ST_BASE = "http://st.babymart.example/";
    public static final String W_BASE = "http://w.babymart.example/";
    public static final String BUY_BASE = "http://buy.babymart.example/";
    public static final String ACTIVITY_BASE = "http://activity.babymart.example/";
    public static final String RECVADDR_BASE = "http://recvaddr.babymart.example/";
    public static final String IM_BASE = "http://im.babymart.example/";
    public static final String VCODE_BASE = "https://verifycode.babymart.example/";
    public static final String CMS_BASE = "http://cms.babymart.example/";
    public static final String CMS_CEKID_BASE = "http://cms.shopfront.example/";
    public static final String PROMOTION_BASE = "http://promotion.shopfront.example/";
    public static final String PAY_BASE = "https://pay.babymart.example/";
    public static final String MSG_BOX_BASE = "http://msgbox.babymart.example/";
    public static final String VC_BASE = "http://vc.babymart.example/";
    public static final String RECOMMEND_BASE = "http://recommend.babymart.example/";
    public static final String PIC_BASE = "http://ims.babymart.example/";
    public static final String ORDER_PROCESS_BASE = "http://orderprocess.babymart.example/";
    public static final String NEARBY_ATTENTION_HOST = "http://attention.babymart.example/";


    /**
     * URL_BIG_DATA_RECOMMEND keeps a %s placeholder, so it must pass through String.format with
     * its path part before use.
     */
    public static class URL {
        public static final String URL_GET_SHARE_KEY = Constants.ACTIVITY_BASE + "activity/commercialInterface/getKey.do";
        public static final String URL_BIG_DATA_RECOMMEND = Constants.RECOMMEND_BASE + "recommendsvc/%s";
    }

    /**
     * These keys match the link, force and content parameter names inside CMD_UPDATE.
     */
    public static class EXTRA {
        public static final String KEY_FORCE = "force";
        public static final String KEY_CONTENT = "content";
        public static final String KEY_LINK = "link";
    }

    /**
     * The two durations use different units: one second is stored as 1 and fifteen seconds as
     * 15000, so a caller must know which unit it expects.
     */
    public static class Config {
        public static final int CONFIG_1_SECONDS = 1;
        public static final String CONFIG_FILE_NAME = "share_img.png";
        public static final int WEICHAT_TIMELINE_SUPPORTED_VERSION = 0x21020001;
        public static final int CONFIG_15_SECONDS = 15000;
    }

    /**
     * CMD_UPDATE takes three %s values in the order link, force, content; its cmd value equals
     * COMMAND_UPDATE, so a formatted update link carries a command this class also names.
     */
    public static class CMD {
        public static final String CMD_KEY = "cmd";
        public static final String CMD_BASE = "http://w.shopfront.example";
        public static final String CMD_UPDATE = CMD_BASE + "?cmd=kwcmdupdate&link=%s&force=%s&content=%s";
    }

    /**
     * Native command keys
     */
    public static class COMMAND {

        /**
         * These are bare key strings without a base URL; only COMMAND_UPDATE also appears inside a
         * URL in this class, in CMD_UPDATE.
         */
        public static final String COMMAND_AR = "kwar";
        public static final String COMMAND_PRODUCT = "kwproduct";
        public static final String COMMAND_H5 = "kwh5";
        public static final String COMMAND_H5_POP = "kwh5pop";
        public static final String COMMAND_UPDATE = "kwcmdupdate";
        public static final String COMMAND_SHARE = "kwsharing";
        public static final String COMMAND_LOGIN = "login";
        public static final String COMMAND_BABY_GUIDE = "command_baby_guide";
        public static final String COMMAND_BABY_WRITE = "command_baby_write";
        public static final String COMMAND_GRAVITY_WRITE = "command_gravity_write";
        public static final String COMMAND_CASHIER = "khzwcashier";
        public static final String COMMAND_CASHIER_SUCCESS = "kwpaysuccess";
        public static final String COMMAND_ORDER_CONFIRM = "orderconfirm";
        public static final String COMMAND_KWSTORE_SEARCH_KEY = "kwstoresearch";

    }
    /**
     * Distinct ids for footer and divider rows; any other view type used alongside them must not
     * reuse 999 or 1000.
     */
    public static class ViewType {
        public static final int VIEW_TYPE_FOOTER = 999;
        public static final int VIEW_TYPE_DIVIDER = 1000;
    }
}
