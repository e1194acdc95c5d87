/*
 * Collects the server endpoints the IM code calls as string constants: four base hosts and two
 * standalone page addresses at the top, and nested classes that group full endpoint addresses.
 * Each nested constant joins a base host to a path, so moving a host means editing one base
 * constant. Every value is a constant expression, so Java inlines it into callers at compile time,
 * and code that reads these must be recompiled after a change.
 */
package com.quarinex.kidim.cons;

/**
 * Holds only static constants and nested static classes, so nothing needs an instance.
 */
public class Constants {

    /**
     * Each base host ends in '/' and every path appended below starts without one, so joining them
     * gives exactly one slash; keep both sides that way when adding endpoints.
     */
    public static final String KTALK_URL = "https://talk.service.example/";
    public static final String KCSP_URL = "https://support.service.example/";
    public static final String KCSP_GRAVITY_URL = "https://catalog.service.example/";
    public static final String MSG_BOX_URL = "https://msgbox.service.example/";
    /**
     * These two page constants are full addresses used on their own; no nested constant is built
     * from them.
     */
    public static final String BBS_SPECIAL_PAGE = "https://community.mobile.example/personify/yegwIndex.html";
    public static final String BBS_SPECIAL_USER_PAGE = "https://community.service.example/dynamic/feed/user/";

    /**
     * This group mixes hosts: most entries join KTALK_URL, but the last three join KCSP_URL.
     */
    public static class URL {
        public static final String URL_NOTICE_SEND_SYS_MSG = KTALK_URL + "ktalk-web/msgcsp/noticeSendSysMsg.do";
        public static final String URL_GET_SESSION_TOKEN = KTALK_URL + "ktalk-web/token/token.do";
        public static final String URL_SEND_MSG = KTALK_URL + "ktalk-web/msg/inMsg.do";
        public static final String URL_GET_SESSION_LIST = KTALK_URL + "ktalk-web/msg/outHomeList.do";
        public static final String URL_COM_OUT_MSG = KTALK_URL + "ktalk-web/msg/comOutMsg.do";//客服会话拉取消息
        public static final String URL_CHATSESSION_DELETE_CHAT = KTALK_URL + "ktalk-web/recordDel/delTalkRecord.do";
        public static final String URL_BATCH_QUERY_USER_INFO = KTALK_URL + "ktalk-web/user/batchQueryUserInfo.do";
        // --- kidim bi/: endpoints that only bi/ uses (connection map, mass send, orders and stores in a chat) ---
        public static final String URL_GET_DEPARTMENTS_LIST = KTALK_URL + "ktalk-web/connmap/queryDepartments.do";
        public static final String URL_GET_EXPERT_LIST = KTALK_URL + "ktalk-web/connmap/queryExperts.do";
        public static final String URL_GET_CONTACTMAP_SERVICE = KTALK_URL + "ktalk-web/connmap/queryService.do";
        public static final String URL_QUERY_OWNER_PARENTING_ADVISER = KTALK_URL + "ktalk-web/connmap/queryOwnerAdviser.do";
        public static final String URL_GET_CONTACT_GROUP_LIST = KTALK_URL + "ktalk-web/connmap/queryContactsGroup.do";
        public static final String URL_GROUP_SEND_MSG = KTALK_URL + "ktalk-web/groupSend/send.do";
        public static final String URL_GET_GROUP_SEND_LIST = KTALK_URL + "ktalk-web/groupSend/list.do";
        public static final String URL_GET_GROUP_SEND_NUMBER = KTALK_URL + "ktalk-web/groupSend/num.do";
        public static final String URL_GET_CONTACT_IDLIST = KTALK_URL + "ktalk-web/groupSend/contactIdList.do";
        public static final String URL_CHATKF_USER_ORDER_LIST = KCSP_URL + "kcsp-web/chatKf/userOrderList.do";
        public static final String URL_GET_ORDER_LIST = KCSP_URL + "kcsp-web/chatKf/queryOrderList.do";
        public static final String URL_GET_STORE_LIST_BY_CITYCODE = KCSP_URL + "kcsp-web/store/queryStoreList.do";
        // --- end kidim bi/ ---
    }

    /**
     * Every entry here joins KCSP_URL with a kcsp-web path.
     */
    public static class URL_KCSP {
        public static final String URL_CHATKF_END_ROBOT_CHAT = KCSP_URL + "kcsp-web/chatKf/endRobotChat.do";
        public static final String URL_CHATKF_EOBOT_QUESTION = KCSP_URL + "kcsp-web/chatTalk/getRobotQuestion.do";
        public static final String URL_CHATKF_USER_COMMENT = KCSP_URL + "kcsp-web/chatTalk/evaluate.do";
        public static final String URL_CHATKF_USER_STATE = KCSP_URL + "kcsp-web/chatTalk/userState.do";
    }

    /**
     * Single endpoint on the KCSP_GRAVITY_URL host.
     */
    public static class URL_KCSP_GRAVITY {
        public static final String URL_CHATKF_COMMODITY_DEAIL = KCSP_GRAVITY_URL + "gravity-web/css/fetchInfoBySkuID.do";
    }

    /**
     * Every entry joins MSG_BOX_URL with a msgbox-web path.
     */
    public static class URL_MSG_BOX {
        public static final String URL_MESSAGE_COUNT = MSG_BOX_URL + "msgbox-web/msgService/getAmountofUnreadMsg.do";
        public static final String URL_QUERY_HOME_MSG = MSG_BOX_URL + "msgbox-web/msgService/queryHomePageMsgs.do";
        public static final String URL_QUERY_MSG_BY_TYPE = MSG_BOX_URL + "msgbox-web/msgService/queryMsgsByType.do";
        public static final String URL_MARK_READ_BY_TYPE = MSG_BOX_URL + "msgbox-web/msgService/setReadMsgByType.do";
        public static final String URL_MESSAGE_DELETE_NOTICE = MSG_BOX_URL + "msgbox-web/msgService/deleteMsgByType.do";
        // kidim bi/: the products a customer bought, to insert into a chat
        public static final String URL_GET_PRODUCT_ORDER_LIST = MSG_BOX_URL + "msgbox-web/order/queryProductOrders.do";
    }

}
