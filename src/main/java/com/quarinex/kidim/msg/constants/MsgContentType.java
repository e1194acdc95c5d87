/*
 * Holds the integer codes for message content kinds and the string codes for notices. The ordinary
 * content kinds use small values in the hundreds, such as 100, 200 and 501 to 507. The special
 * kinds count down from Integer.MAX_VALUE: NOT_SUPPORT is MAX_VALUE, DRAFT is MAX_VALUE - 1 and
 * COMMODITY_MIDDLE is MAX_VALUE - 4. This keeps them clear of every listed ordinary code.
 */
package com.quarinex.kidim.msg.constants;

/**
 * Notice codes come in two groups: top-level types in lowercase, and system message subtypes in
 * uppercase between the begin and end markers.
 */
public interface MsgContentType {

	// 图片连接消息类型
		int IMG = 200;

		/** 服务标记消息类型 */
		int SERVICE_MARK = 300;

		/** 聊天机器人消息类型 */
		int SERVICE_ROBOT = 400;

	// 优惠券消息类型
	int COUPON = 504;

	// 语音消息类型
	int VOICE = 501;

	/**
	 * The 5xx codes are not declared in numeric order; COUPON (504) is listed before VOICE (501)
	 * and VIDEO (502).
	 */
	int VIDEO = 502;

	/** 表情消息连接类型 */
	int SMILEY = 503;

	/** 商品信息链接 */
	int COMMODITY = 505;

	/** 商品盒子 */
	int COMMODITY_MIDDLE = Integer.MAX_VALUE - 4;

	/** 活动信息类型 */
	int ACTIVITY = 506;

	/** 商品订单信息 */
	int COMMODITY_ORDER = 507;

	/** 一般链接 */
	int LINK = 600;

	/** 普通文本消息 */
	int TEXT = 100;


	/** 聊天编辑状态提示消息 */
	int TEXT_HINT = Integer.MAX_VALUE - 2;

	/** 聊天编辑状态提示消息事件变更机制 */
	int TEXT_HINT_EVENT = Integer.MAX_VALUE - 3;

		/**
		 * 草稿
		 */
		int DRAFT = Integer.MAX_VALUE - 1;

	/** 未识别的消息内容类型 */
	int NOT_SUPPORT = Integer.MAX_VALUE;

	// 消息通知类型

	/**
	 * 在线token失效,用户被迫下线
	 **/
	String NOTICE_TYPE_TOKEN_TIMEOUT = "token_timeout";


	/**
	 * 客服下线
	 */
	String NOTICE_TYPE_CS_OFFLINE = "cs_offline";

	/**
	 * 本地消息通知类型
	 */
	String NOTICE_TYPE_LOCAL_MSG_MANUAL_SERVICE = "local_msg_manual_service";

	/**
	 * 系统消息
	 */
	String NOTICE_TYPE_SYSTEM_MSG = "system_msg";

	/** 系统消息类型 begin */
	/**
	 * 用户进入队列
	 */
	String NOTICE_TYPE_SYSTEM_MSG_IN_QUEUE = "IN_QUEUE";

	/**
	 * 五分钟未回复 结束会话
	 */
	String NOTICE_TYPE_SYSTEM_MSG_FIVE_MINUTES_END_CHAT = "FIVE_MINUTES_END_CHAT";


	/**
	 * 用户被主动结束会话
	 */
	String NOTICE_TYPE_SYSTEM_MSG_ACTIVE_END_CHAT = "ACTIVE_END_CHAT";


	/**
	 * 机器人服务
	 */
	String NOTICE_TYPE_SYSTEM_MSG_ROBOT_SERVICE = "ROBOT_SERVICE";

	/**
	 * 用户即将服务
	 */
	String NOTICE_TYPE_SYSTEM_MSG_WILL_SERVICE = "WILL_SERVICE";

	/**
	 * 用户开始转人工服务
	 */
	String NOTICE_TYPE_SYSTEM_MSG_IN_SERVICE = "IN_SERVICE";

	/**
	 * 客服被强制下线
	 */
	String NOTICE_TYPE_SYSTEM_MSG_OFF_LINE = "OFF_LINE";

	/**
	 * 切换到机器人服务
	 */
	String NOTICE_TYPE_SYSTEM_MSG_SWITCH_SERVICE = "SWITCH_SERVICE";

	/**
	 * 评价发起
	 */
	String NOTICE_TYPE_SYSTEM_MSG_EVALUATE_ASK = "EVALUATE_ASK";

	/** 系统消息类型 end */


}
