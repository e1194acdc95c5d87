/*
 * Holds the app's endpoint constants. These are a portal host, a base URL that most request paths
 * are built on, and fixed addresses on other hosts. All values are compile-time constant
 * expressions, so the compiler copies them into every class that uses them, and a change takes
 * effect only where those classes are rebuilt. Some entries are %s patterns for String.format:
 * URL_WALLET_SUCCESS takes two values, in order. URL_USER_HOME_PAGE ends in a query key meant for
 * a value to be appended.
 */
package com.lorlera.customapplication.common;

public class UrlUtil {
    /**
     * HOST holds the bare host, RK_SIGN a scheme-relative form of it, and HOME_URL the same host
     * with https.
     */
    public static final String HOST = "portal.example";
    public static final String RK_SIGN = "//portal.example";
    /**
     * HOST_CEKID begins with a dot, so it is a domain suffix, not a full host.
     */
    public static final String HOST_CEKID = ".content.example";
    public static final String HOME_URL = "https://portal.example";
    public static final String BASE_URL = HOME_URL + "/";
    /**
     * Carries no query string. URL_VERSION_INFO further down already includes ?type=0, so extra
     * parameters there must start with &.
     */
    public static final String LOGIN = BASE_URL + "rkhy/login/login.do";
    //读取CMS配置信息
    public static final String URL_APP_CONFIG = "http://cms.content.example/publish/997/appConfig.json";
    //H5开关配置
    public static final String URL_CHECK_H5_MODULE = "https://static.example/data/front/cache/rkhy/setting.json";

    //图片地址前缀
    public static final String PIC_BASE = "http://images.example";
    //密钥链接
    public static final String  SHARE_KEY_URL="http://activity.example/activity/commercialInterface/getKey.do";

    //来电与通知数量
    public static final String URL_MESSAGE_IM = BASE_URL + "rkhy/getMsg/getCallAndNoticCount.do";

    //来电记录
    public static final String URL_CALL_HISTORY = BASE_URL + "rkhy/getMsg/getCallHistory.do";
    //按消息类型设置已读
    public static final String URL_SIGN_MESSAGE_READ = BASE_URL + "rkhy/getMsg/setIsReadMsgByMsgType.do";

    //用户信息查询
    public static final String URL_QUERY_EMPINFO = BASE_URL + "rkhy/empDatum/queryEmpInfoAndMyCmsMenu.do";
    //信息查询
    public static final String URL_QUERY_INFO = BASE_URL + "rkhy/empDatum/queryEmpInfo.do";
    //用户信息更新
    public static final String URL_UPDATE_INFO = BASE_URL + "rkhy/empDatum/updateEmpInfo.do";
    //版本信息
    public static final String URL_VERSION_INFO = BASE_URL + "rkhy/version/queryNewVersion.do?type=0";
    //获取公告
    public static final String URL_GET_NOTICE = BASE_URL + "rkhy/getMsg/getNotic.do";
    //获取首页菜单数字
    public static final String HOME_MENU_NUMBER = BASE_URL + "rkhy/appUser/getMainMenuNumberAsync.do";

    //通知弹框
    public static final String URL_WIN = BASE_URL + "rkhy/notice/getAlertWin.do";
    //    获取菜单数据
    public static final String RKHY_MENU_URL = BASE_URL + "rkhy/personal/getRkhyMenu.do";
    //    获取首页菜单数据
    public static final String HOME_MENU_URL = BASE_URL + "rkhy/personal/getHomePageMenu.do";
    //上传图片
    public static final String UPLOAD_PIC = PIC_BASE + "/pic/stream/upload.do";
    //发送绑定短信
    public static final String URL_SMS = BASE_URL + "rkhy/empDatum/sendAppBindSms.do";
    //绑定应用
    public static final String URL_BIND_APP = BASE_URL + "rkhy/empDatum/addBind.do";
    /**
     * Paths under newRk/ carry no .do suffix, unlike the rkhy/ request paths.
     */
    public static final String URL_FILL_WORK = BASE_URL + "newRk/fillwork";
    //打卡记录
    public static final String URL_HIT_CARD_RECORD = BASE_URL + "newRk/signIn";
    //主页微聊搜索
    public static final String CHAT_SEARCH_URL = BASE_URL + "newRk/search";
    //发单独优惠券
    public static final String URL_SEND_VOUCHER_FORMEM = BASE_URL + "rkhy/voucherIter/sendVoucherForMem.do";
    //查看单独券列表
    public static final String URL_QRY_ALLOT_VOUCHERS = BASE_URL + "rkhy/voucherIter/qryAllotVouchers.do";
    //会员详情
    public static final String URL_USER_HOME_PAGE = BASE_URL + "member/detail-filter.html?uid=";

    /*****打卡******/
    public static final String HIT_CARD_URL = BASE_URL + "rkhy/stamp/punCard.do";                    //打卡
    /**
     * These rkhy/stamp/ endpoints, like HIT_CARD_URL above, are all relative to BASE_URL.
     */
    public static final String URL_QUERY_CARD_EX_COUNT = BASE_URL + "rkhy/stamp/queryCardExCount.do";    //查询异常打卡
    public static final String LOAD_CARD_DATA = BASE_URL + "rkhy/stamp/stampInfo.do";                 //打卡信息
    public static final String HIT_CARD_DIS = BASE_URL + "rkhy/stamp/qryDistance.do";                 //查询打卡距离


    //主页cms底部Tab
    public static final String TAB_CMS_DATA = BASE_URL + "rkhy/appUser/getTab.do";

    //    加密员工ID
    public static final String ENC_EMPID_URL = BASE_URL + "rkhy/api/empApi/encEmpId.do";

    //    设置默认
    public static final String SET_DEFAULT = BASE_URL + "rkhy/personal/setDefault.do";
    // 日常工具加载链接
    public static final String CMS_DAILY_TOOL = BASE_URL + "rkhy/personal/getRkhyTools.do";

    //    前端错误上报
    public static final String MONITOR_URL = "http://track.example/fronterror";
    //    反馈查询
    public static final String URL_TUCAO = "https://comments.example/v1/allsys/comment/search/object";
    //    意见反馈
    public static final String URL_FEEDBACKStAR = "https://comments.example/v1/allsysun/comment";
    //    意见反馈
    public static final String URL_FEEDBACK = "https://comments.example/v1/allsys/comment";
    //    会议记录
    public static final String URL_SPEECH = "http://meeting.example/ucode-web/meetingRecord/addMeetRecord.do";
    //    优惠券详情
    public static final String URL_COUPON_DETAIL = "https://community.content.example/personify/coupon.html?id=%s&cmd=share&sharetype=0";
    //    标签查询
    public static final String URL_QUERY_LABEL = BASE_URL + "rkhy/empDatum/qryLable.do";
    //    反馈页面拿后台配置
    public static final String URL_FEED_BACK_CONFIG = "https://cms.content.example/publish/997/feedback_config.json";
    //     查询反馈项目配置信息
    public static final String URL_FEEDBACK_PROJECT_INFO = "https://links.example/project/projectbyurl";

    public static final String URL_TEL_DETAIL = "https://portal.example/member/detail-filter.html?uid=%s";
    /**
     * Same one-argument format pattern, on a different page path.
     */
    public static final String URL_TEL_DETAIL_FOR_KID = "https://portal.example/toolBox/messDetail/information.html?uid=%s";
    /**
     * A single comma-separated string. Some entries carry a label in parentheses, so splitting on
     * commas leaves those labels attached.
     */
    public static final String TEST_EMPNO = "10000001,10000002(TestA),10000003(TestB),10000004(TestC)";

    /**
     * The surrounding parentheses do not change the value; it is still a compile-time constant.
     */
    public static final String URL_IM_PANNEL = ("https://cms.content.example/publish/997/imChatPanelConfig170630.json");

    //    聊天列表
    public static final String URL_MESSAGE_LIST = ("https://portal.example/chat/list");
    //    支付成功页
    public static final String URL_WALLET_SUCCESS = ("http://cashier.example/success/%s?partnerid=%s");

    /**
     * The nested field is public static but not final, so any code can reassign it at runtime, and
     * it is not inlined into callers.
     */
    public static class APPKEY {
        public static String KEY_WEICHAT_APPID = "YOUR_WECHAT_APP_ID";
    }


}
