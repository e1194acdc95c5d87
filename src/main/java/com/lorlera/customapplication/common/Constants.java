/*
 * Holds the base hosts and full addresses of the remote services and web pages the app calls, all
 * as static strings. The host strings at the top, many of them private, are joined to relative
 * paths to build the request addresses in URL and the page addresses in PAGE_H5; a few entries are
 * written out in full without any host constant. Many addresses carry %s slots that must be filled
 * in order, for example with String.format, before use. IDENTITY and APPKEY hold a few codes and
 * an app id. The fields that are not final act as shared, mutable global state.
 */
package com.lorlera.customapplication.common;

public class Constants {
	/**
	 * 域名解析
	 */
    // 商品化
	private static final String ITEM_CEKID_HOST = "https://item.mall.example/";
    // 活动
	private static final String ACTIVITY_CEKID_HOST = "https://activity.mall.example/";
	// 网站API接口
	public static final String W_CEKID_HOST = "https://w.mall.example/";
	// Native 配置中心
	public static final String CMS_CEKID_HOST = "https://cms.mall.example/";
	// 地址
	private static final String ADDRESS_CEKID_HOST = "https://address.mall.example/";
	// bdg
	private static final String BGDSALE_CEKID_HOST = "https://bgdsale.mall.example/";
	// 碗
	private static final String TREASUREBOWL_HOST = "https://treasurebowl.mall.example/";
	// kpm
    public static final String KPM_CEKID_HOST = "https://kpm.mall.example/";

    // 知识库
	public static final String CMT_CEKID_HOST = "https://cmt.mall.example/";
	// 雇员任务
	private static final String ACCOUNT_HOST = "https://emptask.mall.example/";
	// 工作台
	private static final String WORKBENCH_CEKID_HOST = "https://workbench.mall.example/";
	// 日志上报
    private static final String PRISM_BASE = "https://prism.mall.example/";
	// 数据
	private static final String BASICDATA_CEKID_HOST = "https://basicdata.mall.example/";
    // 人脉大搜索
	private static final String RECOMMEND_CEKID_HOST = "https://recommend.mall.example/";
	// 客如云
    private static final String DIGITAL_CEKID_HOST = "https://digital.mall.example/";
    // 客如云门店、商品
    private static final String STOREAPP_CEKID_HOST = "https://storeapp.mall.example/";
    // 门店财富值
    public static final String RKHY_CEKID_HOST = "https://rkhy.mall.example/";
    // 促销文案
    private static final String PROMOTION_CEKID_HOST = "https://promotion.mall.example/";
    //store订单
    private static final String OCTOPUS_CEKID_HOST = "https://octopus.mall.example/";
    // krdds
    private static final String KRDDS_CEKID_HOST = "https://krdds.mall.example/";
	// rkds
    private static final String RKDS_HOST = "https://rkds.mall.example/";
    // 融资保险
	private static final String FINWEB_XINGBEIZAIXIAN_HOST = "https://finweb.insure.example/";
	/**
	 * Public, like a few hosts above, so code outside this class can join its own paths to it.
	 */
	public static final String IMS_KIDS_HOST = "https://ims.mall.example/";
    public static final String EAGLEAPI_KIDS_HOST = "https://eagleapi.corp.example/";
    // 围产小程序后台
    public static final String LINKS_KIDS_HOST = "https://links.corp.example/";
    // 活动二维码配置
    public static final String APIART_CEKID_HOST = "https://apiart.mall.example/";
    // 育儿配置
	private static final String SCCAPI_CZJ100_HOST = "https://sccapi.growth.example/";
    //孕婴导购
    private static final String EXPERTSERVICE_CEKID_HOST = "https://expertservice.mall.example/";
	/**
	 * Backs QUERY_GOODS and QUERY_GOODS_NAVIGATION only; ASE_CZJ100_HOST below is a different host
	 * that backs QUERY_SHARE, so moving a path between them changes which server it reaches.
	 */
	private static final String ASE_CEKID_HOST = "https://ase.corp.example/";
    // 分享使用
    private static final String ASE_CZJ100_HOST = "https://ase.growth.example/";

    /**
     * A different host from RKHY_CEKID_HOST although both serve rkhy paths:
     * URL_QUERY_HZW_COMMISSION, URL_QUERY_MY_DATA_OR_CMS, MEMBER_IN_MONTH, SERVICE_MEMBER and
     * RECRUIT_MEMBER use this one, so check which host an endpoint lives on before adding it.
     */
    public static final String RKHE_KIDS_HOST = "https://rkhy.corp.example/";

	/**
	 * STAFF is a String while the channel codes are ints, so each must be compared with a value of
	 * its own type, e.g. "2".equals(x) for STAFF.
	 */
	public static final class IDENTITY {
		public static final String STAFF = "2";
		public static final int CHANNEL_ONLINE = 1;
		public static final int CHANNEL_OFFLINE = 2;
	}

	public static final class APPKEY {
		/**
		 * Not final, so any code can overwrite it at runtime and every later reader sees the new
		 * value.
		 */
		public static String KEY_WEICHAT_APPID = "YOUR_WECHAT_APP_ID";
	}

	/**
	 * Final entries joined from final strings are compile-time constants, so the compiler copies
	 * their values into each class that reads them; after changing a host or path, those classes
	 * must be recompiled too or they keep the old address.
	 */
	public static class URL {
		//门店移动
		public static final String QUERY_STORE_LIST = ACTIVITY_CEKID_HOST + "activity/storeO2O/queryStoreList.do"; // 查询门店活动列表
		/**
		 * This entry, INVENTORY_PRODUCT_COUNT, INVENTORY_LATEST_INFO and GROUP_ACTIVITY_LIST all
		 * sit under DIGITAL_CEKID_HOST plus event/activity/.
		 */
		public static final String ADD_INVENTORY_PRODUCT = DIGITAL_CEKID_HOST + "event/activity/addInventoryProduct"; // 添加盘点商品
		public static final String QUERY_GOODS_PRICE_BY_CODE = RKHY_CEKID_HOST + "rkhy/goods/queryGoodsPricesByCode.do"; // 查询商品的wid和价格
		/**
		 * The two slots take the site token and then the site user id, e.g. formatting with "t1"
		 * and "u1" ends the address with site_token=t1&site_userid=u1.
		 */
		public static final String URL_QUERY_COMPANY_WX = "https://workchat.corp.example/work-wechat/b/v1/qrcontact?site_token=%s&site_userid=%s"; // 企业微信联系二维码
		public static final String GET_SKU_LIST_BY_BAR_CODE = ITEM_CEKID_HOST + "item/getskulistbybarcode";// 扫码获取商品信息
		public static final String INVENTORY_PRODUCT_COUNT = DIGITAL_CEKID_HOST + "event/activity/inventoryProductNum"; // 查询盘点数量
		public static final String INVENTORY_LATEST_INFO = DIGITAL_CEKID_HOST + "event/activity/inventoryLatestInfo"; // 查门店状态
		public static final String GET_SKU_INFO = ITEM_CEKID_HOST + "item/getskuinfobyskuid";
		/**
		 * Written in full, so changing a host constant above does not affect it; the same holds
		 * for CLOUD_SERVICE_KILL_ORDER and ROBOT_OTHER_LINK.
		 */
		public static final String GET_ROBOT_BY_SITE = "https://robot.corp.example/api/v1/client/robotbysite";
		public static final String ADD_COMMODITY = STOREAPP_CEKID_HOST + "dstore/commodityManage/addCommodity.do";

		//logs
		public static final String URL_POST_EXCEPTION_TEST = PRISM_BASE + "trace/apptrace4test/collect?source=%s";
		/**
		 * The single slot takes the source, e.g. "app" gives
		 * .../trace/apptrace4rk/collect?source=app; the test entry above and the metric entry
		 * below fill the same slot on different collect paths.
		 */
		public static final String URL_POST_EXCEPTION = PRISM_BASE + "trace/apptrace4rk/collect?source=%s";
        public static final String URL_POST_EXCEPTION_2 = PRISM_BASE + "trace/appmetric4rk/collect?source=%s";

        // 加购物车
		public static final String ADD_SHOP_LIST_PRODUCT = EXPERTSERVICE_CEKID_HOST + "shoplistmodify/AddShopList" +
				"Product";
		//分享
		public static final String QUERY_SHARE = ASE_CZJ100_HOST + "ase-web/czjshare/queryShare.do";

		//导购问答助手
		public static final String QUERY_GOODS = ASE_CEKID_HOST + "ase-web/optimal/queryProduct.do";
		/**
		 * The two literals join at compile time into queryNav.do?type=0&optClose=0; both
		 * parameters are fixed, so no formatting is needed.
		 */
		public static final String QUERY_GOODS_NAVIGATION = ASE_CEKID_HOST + "ase-web/optimal/queryNav.do?type=0" +
				"&optClose=0";

		public static final String URL_ALL_CITY_LIST = ADDRESS_CEKID_HOST + "addressview/GetAllCityList";

		/**
		 * Creating, showing and adding to a shop list all use EXPERTSERVICE_CEKID_HOST, the first
		 * and last under shoplistmodify, showing under shoplistshow.
		 */
		public static final String CREATE_SHOP_LIST = EXPERTSERVICE_CEKID_HOST + "shoplistmodify/CreateShopList";
		public static final String SHOW_SHOP_LIST = EXPERTSERVICE_CEKID_HOST + "shoplistshow/ShowShopList";

		/**
		 * The three pieces join into rkhy/myDataManage/queryCommissionDataList.do on
		 * RKHE_KIDS_HOST.
		 */
		public static final String URL_QUERY_HZW_COMMISSION = RKHE_KIDS_HOST + "rkhy/myDataManage/queryCommissionData" +
				"List" +
				".do";//惠子薪任务以及客户薪

		public static final String GROUP_ACTIVITY_LIST = DIGITAL_CEKID_HOST + "event/activity/activityListByType";
		// 电子名片
		public static final String SOUL_WORDS = CMS_CEKID_HOST + "publish/997/rkhyIndex2019.json";
		/**
		 * A static JSON document on the CMS host under publish/997, like SOUL_WORDS above and
		 * FANS_CONFIG and REN_DAN_HOME further down.
		 */
		public static final String URL_QUERY_MINE_CMS_CONFIG = CMS_CEKID_HOST + "publish/997/mineConfig.json";
		public static final String URL_QUERY_MINE_EMP_ACCOUNT = ACCOUNT_HOST + "lark-task-web/api/account/queryMyAccount.do";
		/**
		 * Distinct from MEMBER_POOL below, which sits on BGDSALE_CEKID_HOST with a different path.
		 */
		public static final String MBR_POOL = RKDS_HOST + "k-rkds/mbr/mbrPool.do"; // 会员池
		public static final String URL_QUERY_TOTAL_INCOME = TREASUREBOWL_HOST + "treasurebowl/outer/income/queryTotalIncome.do"; // 查询总收益
		public static final String URL_QUERY_MY_DATA_OR_CMS = RKHE_KIDS_HOST + "rkhy/myDataManage/queryMyCmsMenu.do";
		// 工作台
		public static final String MEMBER_POOL = BGDSALE_CEKID_HOST + "bigdata-sale/ownOpr/memberPool.do"; // 我的会员池
		public static final String OPERATE_TASK_CARD = WORKBENCH_CEKID_HOST + "workbench-web/api/task/operateTaskCard.do";
		// 新版分销码
		public static String PRODUCT_SEARCH_OFFLINE = "https://w.mall.example?cmd=kwmixkeysearch&shopid=%s&inventoryFlag=1&shopname=%s";
		/**
		 * Unlike PRODUCT_SEARCH_OFFLINE it has no slots, so it is a complete address; not being
		 * final, it can be replaced at runtime.
		 */
		public static String PRODUCT_SEARCH = "https://w.mall.example?cmd=kwb2csearch&keyType=0&inventoryFlag=1";

		public static final String HOT_SALE_DATA_LIST = RKHY_CEKID_HOST + "rkhy/hotSaleManage/queryHotSaleDataList.do";
		public static final String MANAGEMENT_NOTICE = RKHY_CEKID_HOST + "rkhy/hotSaleManage/getRkhyBusinessSense.do";

		public static final String BUSINESS_DATA = BGDSALE_CEKID_HOST + "bigdata-sale/ownOpr/businessMemberData.do";
		public static final String REN_DAN_BROADCAST = KRDDS_CEKID_HOST + "k-rdds/yker/shareDeal.do";
		public static final String GET_PROMOTION_LIST = PROMOTION_CEKID_HOST + "pm4rkhy/GetItemHitPromotionList";
		// 查询拼店消息
		public static final String QUERY_STORE = STOREAPP_CEKID_HOST + "dstore/storeManage/queryStore.do";

		/**
		 * This and the count entry below share the workbench-web/api/task path on
		 * WORKBENCH_CEKID_HOST.
		 */
		public static final String QUERY_USER_TASK_LIST = WORKBENCH_CEKID_HOST + "workbench-web/api/task/queryUserTaskList.do";
		public static final String QUERY_USER_TASK_LIST_COUNT = WORKBENCH_CEKID_HOST + "workbench-web/api/task/queryUserTaskListCount.do";
		/**
		 * TREASURE_BOX_POST_PROGRESS joins to this exact address, so both names reach the same
		 * endpoint.
		 */
		public static final String KNOWLEDGE_STUDY_STATUS = RKHY_CEKID_HOST + "rkhy/knowledge/reportStudyProcess.do";
		public static final String TREASURE_BOX_EVALUATE = RKHY_CEKID_HOST + "rkhy/knowledge/reportCaseEval.do";
		public static final String CHECK_EVALUATE_BATCH = RKHY_CEKID_HOST + "rkhy/knowledgeEval/checkIsEvalBatch.do";
		public static final String PUBLIC_EVALUATE = RKHY_CEKID_HOST + "rkhy/knowledgeEval/doEval.do";
		public static final String CHECK_KNOWLEDGE_BOX = RKHY_CEKID_HOST + "rkhy/knowledge/checkIsShow.do";
		public static final String QUERY_KNOWLEDGE_LIST = RKHY_CEKID_HOST + "rkhy/knowledge/getKnowledgeList.do";
		public static final String QUERY_KNOWLEDGE_DETAIL = RKHY_CEKID_HOST + "rkhy/knowledge/queryKnowledgeDetail.do";
		/**
		 * The pieces join into rkhy/knowledge/reportStudyProcess.do, identical to
		 * KNOWLEDGE_STUDY_STATUS.
		 */
		public static final String TREASURE_BOX_POST_PROGRESS = RKHY_CEKID_HOST + "rkhy/knowledge/reportStudyProcess" +
				".do";
		public static final String TREASURE_BOX_KNOWLEDGE_DETAIL = RKHY_CEKID_HOST + "rkhy/knowledge/queryCaseInfo.do";

		public static final String RKHY_MENU_URL = RKHY_CEKID_HOST + "rkhy/newPage/getNewRkhyMenu.do";
		public static final String INSURANCE_GOODS = FINWEB_XINGBEIZAIXIAN_HOST + "goods/list.do";

		// 综合服务
		public static final String QUERY_COMMODITY_STATUS = STOREAPP_CEKID_HOST + "dstore/commodityQuery/queryCommodityStatus.do";//门店设置查询
		/**
		 * Saving goes to RKHY_CEKID_HOST while the matching query above goes to
		 * STOREAPP_CEKID_HOST, so this pair spans two hosts.
		 */
		public static final String SAVE_STORE_ERP_INFO = RKHY_CEKID_HOST + "rkhy/scs/saveStoreErpInfo.do";//门店设置保存
		// 机会池相关的三个接口
		public static final String QUERY_CARD_INFO = RKHY_CEKID_HOST + "rkhy/deepTask/queryCardInfo.do";
		/**
		 * With QUERY_CARD_INFO these make up the three chance-pool calls; the tab and list paths
		 * are under deepTaskPool, the card one under deepTask.
		 */
		public static final String CHANCE_POOL_TAB = RKHY_CEKID_HOST + "rkhy/deepTaskPool/queryTab.do";
		public static final String CHANCE_POOL_LIST = RKHY_CEKID_HOST + "rkhy/deepTaskPool/queryTaskList.do";
		//infinity
		public static final String CHILDCARE_SERVICE = SCCAPI_CZJ100_HOST + "scc-api/fchild/worker/queryCityAndLevel4CategorySpusForRK.do";
		public static final String CHILD_CATEGORY_NAVIGATION = SCCAPI_CZJ100_HOST + "scc-api/fchild/worker/queryFchildCategory.do";
		//infinity-kill-order
		public static final String CHILDCARE_KILL_ORDER = OCTOPUS_CEKID_HOST + "octopus-web/api/dispatcher/killOrder.do";
		/**
		 * Shares OCTOPUS_CEKID_HOST with the kill-order entry but sits under emporder rather than
		 * dispatcher.
		 */
		public static final String CHILDCARE_ORDER_DETAIL = OCTOPUS_CEKID_HOST + "octopus-web/api/emporder/getOrderDetail.do";
		//cloudStore-service-kill-order
		public static final String CLOUD_SERVICE_KILL_ORDER = "https://kcsp.mall.example/kcsp-web/chatKf/storeUserAddTalk.do";

		public static final String FANS_CONFIG = CMS_CEKID_HOST + "publish/997/fansReason.json";
		public static final String REN_DAN_HOME = CMS_CEKID_HOST + "publish/997/rendanhome.json";
		/**
		 * The only entry built on RECOMMEND_CEKID_HOST.
		 */
		public static final String FANS_LOVE = RECOMMEND_CEKID_HOST + "recommendsvc/RmdInCustom";

	}

	/**
	 * Page addresses, mostly on W_CEKID_HOST. Most fields here are not final, so they are not
	 * compile-time constants: readers load the current value at runtime and any code may replace
	 * it.
	 */
	public static class PAGE_H5{
		/**
		 * The single slot takes the code to write off.
		 */
		public static String KINK_PRICE_WRITE_OFF = W_CEKID_HOST + "rkhy/tool/kind-prize-write-off/?code=%s";

		/**
		 * The slots take userName and then page, in that order.
		 */
		public static String MINI_PROGRAM_ACTIVITY = "https://w.mall.example?cmd=openminip&userName=%s&miniprogramType=0&page=%s";
		/**
		 * Holds only a path starting with /, no host, and one slot for referer.
		 */
		public static final String MINI_WECHAT_PATH_HOME = "/pages/mall-index/index?referer=%s";
		//前台热卖活动详情
		public static String STORE_PROMOTION_DETAIL = W_CEKID_HOST + "rkhy/rkhy-store/store-promotion-detail?entityId=%s&entityName=%s&ruleId=%s&promotionType=%s&cmd=share&sharetype=0";

		public static String MEMBER_CENTER = W_CEKID_HOST + "rkhy/rkhy-superteam/member-center";//超阵会员中心
		public static String mine_badge = W_CEKID_HOST + "rkhy/rkhy-superteam/badge-wall-list";//徽章墙
		public static String REWARD_RECORDS = W_CEKID_HOST + "rkhy/rkhy-superteam/reward-records";//奖励记录

		/**
		 * Slots take skuid and then entityid; fromChannel is fixed.
		 */
		public static String GUIDE_ASSISTANT_PRODUCT = W_CEKID_HOST + "rkhy/rkhy-store/store-item?cmd=scanProductDetail&skuid=%s&entityid=%s&fromChannel=touchGo";
		public static final String SHELF_PRODUCT = W_CEKID_HOST + "empowerment/shelfProducts?tab=2";

		/**
		 * Slot order is skuid then entityid, the reverse of PRODUCT_SCAN_DETAIL, so the same two
		 * arguments must be passed in opposite orders for the two entries.
		 */
		public static String STORE_PRODUCT_DETAIL = W_CEKID_HOST + "scan-buy/info.html?skuid=%s&entityid=%s";
		/**
		 * Needs two values: the path segment before .html and then id, e.g. "123" and "123" give
		 * item/123.html?cmd=kwproduct&id=123.
		 */
		public static String PRODUCT_DETAIL = W_CEKID_HOST + "item/%s.html?cmd=kwproduct&id=%s";
		public static String PRODUCT_SCAN_DETAIL = W_CEKID_HOST + "scan-buy/info.html?entityid=%s&skuid=%s";

		//companyCommunity
		public static String INVENTORY_DETAIL = W_CEKID_HOST + "rkhy/community/inventory/?kwtarget=blank&activityID=%s";

		/**
		 * Slots take isuser, num and titlenum in that order.
		 */
		public static final String SOUL_WORD_LINK = W_CEKID_HOST + "rkhy/rkhy-v3/soul-soup?isuser=%s&num=%s&titlenum=%s&cmd=share&sharetype=0";
		/**
		 * The single slot takes queryTime.
		 */
		public static String BUSINESS_DETAIL = W_CEKID_HOST + "rkhy/rkhy-operation/statement?queryTime=%s&cmd=knowledge_library";

		/**
		 * This and the three member-list entries below carry a fixed filter in the query string
		 * and have no %s slot.
		 */
		public static String PREGNSNT_MEMBER = W_CEKID_HOST + "rkhy/rkhy-member/list?babyAge=%5B%22%E5%AD%95%E5%A6%87%22%5D";
		public static String BLACK_MEMBER = W_CEKID_HOST + "rkhy/rkhy-member/list?isBlack=%5B1%5D";
		public static String DEEP_SERVICE = W_CEKID_HOST + "rkhy/rkhy-member/list?isDeep=%5B1%5D";
		public static String MY_FANS = W_CEKID_HOST + "rkhy/rkhy-member/list?memberType=4";
		/**
		 * Built on RKHE_KIDS_HOST as an .html page, unlike the member lists above.
		 */
		public static String MEMBER_IN_MONTH = RKHE_KIDS_HOST + "member/list-filter2.html?type=nowmonth&key=mMQs&code=1";
		public static final String CHAILD_SERVICE_HALL = W_CEKID_HOST + "baby-care-assistant/rkhy?cmd=share&shareType=0";

		public static String CHILD_CONSULT = "https://life.mall.example/v/product/%s";
		public static String GROWTH_PLUS_201 = "https://m.growth.example/details/photo/%s";//育儿专属相册
		public static String GROWTH_PLUS_601 = "https://m.growth.example/details/ticket/%s";//测评券相关预约
		/**
		 * Takes the course path segment first and then spuId.
		 */
		public static String GROWTH_PLUS_OTHERS = "https://m.growth.example/courses/%s?spuId=%s";//其他定制课程

		/**
		 * The single slot takes the member uid.
		 */
		public static String MEMBER_DETAIL = W_CEKID_HOST + "rkhy/rkhy-member/member-detail?uid=%s";//会员详情
		public static String MEMBER_DYNAMIC = W_CEKID_HOST + "rkhy/rkhy-member/member-dynamic?cmd=knowledge_library"; // 会员动态
		public static String COMMUNITY_TASK = W_CEKID_HOST + "rkhy/community/activity-tools/share/community-task"; // 掌上营销
		/**
		 * A static page on the CMS host, not on W_CEKID_HOST.
		 */
		public static String COMMISSION_RECORDS = CMS_CEKID_HOST + "publish/997/share.html"; // 天团记录
		/**
		 * Slots take uid and then manageType.
		 */
		public static String TASK_RECORD = W_CEKID_HOST + "rkhy/rkhy-task/record?uid=%s&cmd=knowledge_library&manageType=%s";
		/**
		 * Needs four values in order: uid, tid, manageType, addW.
		 */
		public static String TASK_DETAIL = W_CEKID_HOST + "rkhy/rkhy-task/detail?uid=%s&tid=%s&cmd=knowledge_library&manageType=%s&addW=%s"; // 任务详情
		public static String SERVICE_MEMBER = RKHE_KIDS_HOST + "newRk/member/manager";
		public static String RECRUIT_MEMBER = RKHE_KIDS_HOST + "member/manager.html";
		public static final String ROBOT_OTHER_LINK = "https://robot-admin.corp.example/rkhy/";

		/**
		 * Slots take tid and then tname.
		 */
		public static final String ROBOT_JOIN_MEMBER = W_CEKID_HOST + "rkhy/rkhy-member/join-group?tid=%s&tname=%s";
	}
}
