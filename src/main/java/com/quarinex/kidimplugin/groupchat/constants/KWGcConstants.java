/*
 * Holds the group chat plugin's shared constants: extra and parameter keys, String.format
 * templates for app and H5 links, int codes for member identity, list actions, member operations,
 * robot and time status, and endpoint paths built on Constants.KTALK_URL. Because this is an
 * interface, its fields are implicitly public static final and its nested classes implicitly
 * public static, so callers write KWGcConstants.Nested.FIELD.
 */
package com.quarinex.kidimplugin.groupchat.constants;

import com.quarinex.kidim.cons.Constants;

/**
 * 类描述 kidtalk常量类
 */
public interface KWGcConstants {

    int GROUP_NAME_MAX_LENGTH = 20;
    /**
     * A fixed epoch value in seconds, per the trailing note; compare it only with other
     * second-based timestamps, never with millisecond values.
     */
    long JOIN_GROUP_DATE = 1537421500;//时间戳(秒)

    String GROUP_CHAT_RIGHT_TOP_SETTING = "group_chat_right_top_setting";
    String JOIN_WAY = "joinWay";
    String BUSINESS_KEY = "business_key";
    String CONFIRM_BUSINESS_KEY = "key";
    String FROM_USER_ID = "fromuid";
    String GROUP_MEMBER_NUM = "group_member_num";
    String GROUP_NAME = "group_name";
    String MEMBER_LIST_ACTION = "member_list_action";//用于群成员列表跳转查看详情,踢人,@群成员功能区分
    String MEMBER_LIST_TYPE = "member_list_type";//群成员列表拉取成员方式标识
    /**
     * The three %s slots are filled in order with the command, the user id and the scene type;
     * String.format throws MissingFormatArgumentException if fewer arguments are passed.
     */
    String APP_OPEN_CHAT = "https://api.appc.mall.example?cmd=%s&userid=%s&scenetype=%s";
    String APP_OPEN_GROUPCHAT = "https://api.appc.mall.example?cmd=imgroup&businesskey=%s";
    String APPPAGE_URL_PRODUCT_DETAIL = "https://w.mall.example/item/%s.html?id=%s&cmd=kwproduct&hserecomkey=%s";

    String H5PAGE_URL_SELECT_GROUP_MEMBER = "https://rkhy.mall.example/newRk/member/member-list?group=chart";
    String H5PAGE_URL_ADD_GROUP_MEMBER = "https://rkhy.mall.example/newRk/member/im-list?businessKey=%s";
    /**
     * Filled first with a user id for fromuid and then a business key for key; those parameter
     * names match FROM_USER_ID and CONFIRM_BUSINESS_KEY.
     */
    String H5PAGE_URL_GC_QRCODE = "https://party.mall.example/channel/im/joinchat?fromuid=%s&key=%s";

    int IDENTITY_PARENTING_CONSULTANT = 1;//育儿顾问身份
    /**
     * 群聊tab展示样式描述
     */
    class KWGroupTabViewHolderType {
        public static String PICTURE = "1-0";//图片
        public static String MIX_TOP = "2-1";//上下混排（图片在下方）
        public static String MIX_BOTTOM = "2-2";//上下混排（图片在上方）
        public static String MIX_LEFT = "2-3";//左右混排（图片在右侧）
        public static String MIX_RIGHT = "2-4";//左右混排（图片在左侧）
        public static String TEXT = "3-0";//纯文本
        public static String VIDEO = "4-0";//视频
    }

    /**
     * CHAIR_MAN, PARENTINGCONSULTANT and EMPLOYEE all equal 1, and MEMBER and CONCOURSE both equal
     * 0, so a comparison by value alone cannot tell those constants apart.
     */
    class KWGcMemberIdentity {
        public static final int MEMBER = 0;//普通用户
        public static final int CHAIR_MAN = 1;//群主
        public static final int PARENTINGCONSULTANT = 1;//育儿顾问
        public static final int CONCOURSE = 0;//域外用户
        public static final int EMPLOYEE = 1;//员工
    }

    enum KWGcMemberListType {
        MemberListShow,//列表显示内容
        MemberListRemove//列表移除内容
    }

    /**
     * The values 0, 1 and 2 are distinct, which lets one int tell a member cell from the add cell
     * and the remove cell.
     */
    class KWGcInfoSet4ItemType {
        public static final int TYPE_MEMBER_INFO = 0;//普通item需要显示的群成员信息
        public static final int TYPE_4ADD = 1;//"+"号item
        public static final int TYPE_4REMOVE = 2;//"-"号item
    }

    class KWGcExitGroup {
        public static final int EXIT_GROUP_FLAG_NO = 0;
        public static final int EXIT_GROUP_FLAG_YES = 1;
    }

    /**
     * 群聊业务常量描述
     */
    class KWGCGroupMemberManager {
        public static final int OPERATION_ADD_MEMBER = 0;//添加群成员
        public static final int OPERATION_DEL_MEMBER = 1;//删除群成员
        public static final int OPERATION_FORBID_SPEAK = 2;//禁言
        public static final int OPERATION_ALLOW_SPEAK = 3;//允许发言

        /**
         * The codes jump from 3 to 11, so operation codes are not contiguous and cannot serve as
         * array indexes.
         */
        public static final int OPERATION_TRANSFER_CHAIRMAN_AUTHORITY = 11;//转让群主权限
    }

    class KWGroupChatMemberListAction {
        public static final int VIEW_GROUP_MEMBER_LIST = 0;//查看群成员成员
        public static final int REMOVE_GROUP_MEMBER = 1;//移除群成员
        public static final int AT_GROUP_MEMBER = 2;//@群成员
        public static final int TRANSFER_CHAIRMAN_AUTHORITY = 3;//转让群主权限
    }

    class KWGroupChatTimeStatus {
        public static final int CURRENT_DATE_BIGGER = 1;//群聊创建时间大于入群时间
        public static final int CURRENT_DATE_SMALL = 2;//群聊创建时间小于入群时间
        public static final int SAME_DATE = 3;//群聊创建时间和入群时间一致
    }

    class KWGroupRobotStatus {
        public static final int GROUP_ROBOT_CLOSED = 0;//机器人回复关闭
        public static final int GROUP_ROBOT_OPENED = 1;//机器人回复打开
    }

    /**
     * Each endpoint is concatenated once, when the class initializes, so it keeps the KTALK_URL
     * value from that moment. The paths have no leading slash, so KTALK_URL is expected to end
     * with one.
     */
    class URL {
        public static final String URL_CREATE_GROUP = Constants.KTALK_URL + "ktalk-web/token/groupToken.do";
        public static final String URL_QUERY_GROUP_INFO = Constants.KTALK_URL + "ktalk-relation/groupChat/queryGroupInfo.do";
        public static final String URL_QUERY_GROUP_PARTS = Constants.KTALK_URL + "ktalk-web/groupChat/queryParts.do";
        public static final String URL_CHANGE_GROUP_INFO = Constants.KTALK_URL + "ktalk-web/groupChat/groupChange.do";
        public static final String URL_GROUP_PARTS_OPERATE = Constants.KTALK_URL + "ktalk-web/groupChat/partsOperate.do";
        public static final String URL_GROUP_PARTS_MANAGE = Constants.KTALK_URL + "ktalk-web/groupChat/partsManage.do";
        public static final String URL_GROUP_CHAT_IN_MSG = Constants.KTALK_URL + "ktalk-web/msg/groupChatInMsg.do";
        public static final String URL_CLEAR_GROUP_CHAT_RECORD = Constants.KTALK_URL + "ktalk-web/recordDel/delTalkRecord.do";
        public static final String URL_JOIN_GROUP = Constants.KTALK_URL + "ktalk-web/groupChat/joinGroup.do";
        public static final String URL_QUERY_GROUP_GOODS = Constants.KTALK_URL + "ktalk-web/groupChat/queryGroupGoods.do";
        public static final String URL_GROUP_AUTO_REPLY = Constants.KTALK_URL + "ktalk-web/groupChat/groupAutoReplyOn.do";//群聊自动回复
    }
}
