/*
 * Builds chat messages for the IM layer from static factories. Most factories copy their arguments
 * into a fresh message body of one kind, and the envelope builders wrap a body in a ChatMsg.
 * buildSendMsg makes an outgoing message (channel 1, sending status 0, a new local packet id from
 * IMHelper), while buildReceiveMsg makes an incoming one (channel 0, keeping the given packet id).
 * buildChatRedSendMsg reuses buildSendMsg and then overrides its status and id, and
 * buildSystemMsgBody picks the body class from the notice type and the "cmd" entry of its content
 * map. The class holds no state of its own.
 */
package com.quarinex.kidim.msg;

import android.text.TextUtils;

import com.quarinex.kidim.msg.model.ChatAudioMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMiddleMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityMsgBody;
import com.quarinex.kidim.msg.model.ChatCommodityOrderMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponMsgBody;
import com.quarinex.kidim.msg.model.ChatDraftMsgBody;
import com.quarinex.kidim.msg.model.ChatLinkMsgBody;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatPicMsgBody;
import com.quarinex.kidim.msg.model.ChatSysActionMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

import java.util.Map;

import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.model.ChatEmjMsgBody;
import com.quarinex.kidim.msg.model.ChatQuickAskMsgBody;
import com.quarinex.kidim.msg.model.ChatRedBagMsgBody;
import com.quarinex.kidim.msg.model.ChatVideoMsgBody;
import com.quarinex.kidim.msg.model.KWChatEvaluteMsgBody;
import com.quarinex.kidim.msg.model.ChatCouponNewMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatOrderInfoMsgBody;
import com.quarinex.kidim.msg.model.KWIMChatStoreInfoMsgBody;

public class ChatMsgBuilder {

	/**
	 * Outgoing envelope: every call gets a new packet id, so two sends of the same body are
	 * distinct messages. The timestamp is taken as given, not read from the clock.
	 */
	public static ChatMsg buildSendMsg(ChatMsgBody msgBody, String targetUserID,
									   String fromUserID,
									   String groupID,
									   String thread, int chatType, int msgContentType, long timestamp) {

		ChatMsg chatMsg = new ChatMsg();
		chatMsg.targetUserID = targetUserID;
		chatMsg.fromUserID = fromUserID;
		chatMsg.groupID = groupID;
		chatMsg.thread = thread;
		chatMsg.chatType = chatType;
		chatMsg.contentType = msgContentType;
		chatMsg.date = timestamp;
		// sending
		chatMsg.msgSendStatus = 0;
		// Channel 1 marks the message as ours; IMHelper.jumpUrl relies on this to pick
		// targetUserID rather than fromUserID as the chat partner.
		chatMsg.msgChannel = 1;
		// A dashless random UUID plus the "_tmp" suffix from IMHelper.kwGetLocalMsgSign, marking
		// an id made on this device.
		chatMsg.msgPacketId = IMHelper.makePacketId();
		chatMsg.chatMsgBody = msgBody;
		return chatMsg;
	}

	public static ChatTextMsgBody buildTextMsgBody(String content) {
		ChatTextMsgBody msgBody = new ChatTextMsgBody();
		msgBody.content = content;
		return msgBody;
	}

	/**
	 * A class distinct from the text body that carries the same content field.
	 */
	public static ChatDraftMsgBody buildDraftMsgBody(String content) {
		ChatDraftMsgBody msgBody = new ChatDraftMsgBody();
		msgBody.content = content;
		return msgBody;
	}

	/**
	 * Width and height are stored as given, with no check against the picture at pic.
	 */
	public static ChatPicMsgBody buildPicMsgBody(String pic, String webUrl, int width, int height) {

		ChatPicMsgBody msgBody = new ChatPicMsgBody();
		msgBody.pic = pic;
		msgBody.webUrl = webUrl;
		msgBody.width = width;
		msgBody.height = height;

		return msgBody;
	}

	public static ChatAudioMsgBody buildAudioMsgBody(String localUrl, String webUrl, int length, int size) {
		ChatAudioMsgBody msgBody = new ChatAudioMsgBody();
		msgBody.localUrl = localUrl;
		msgBody.webUrl = webUrl;
		msgBody.length = length;
		msgBody.size = size;
		return msgBody;
	}

	public static ChatCouponMsgBody buildCouponMsgBody(String couponLink) {
		ChatCouponMsgBody msgBody = new ChatCouponMsgBody();
		msgBody.coupon_link = couponLink;
		return msgBody;
	}

	public static ChatLinkMsgBody buildLinkMsgBody(String icon, String link, String title, String content,
												   String fName, String fIcon) {
		ChatLinkMsgBody msgBody = new ChatLinkMsgBody();
		msgBody.icon = icon;
		msgBody.link = link;
		msgBody.title = title;
		msgBody.content = content;
		msgBody.fName = fName;
		msgBody.fIcon = fIcon;
		return msgBody;
	}

	public static ChatCommodityMsgBody buildCommodityMsgBody(String id, String icon, String title, String price) {
		ChatCommodityMsgBody msgBody = new ChatCommodityMsgBody();
		msgBody.id = id;
		msgBody.icon = icon;
		msgBody.title = title;
		msgBody.price = price;
		return msgBody;
	}

	/**
	 * Only this card sets save2DB, and it sets it to false; the other commodity builder leaves
	 * that field untouched.
	 */
	public static ChatCommodityMiddleMsgBody buildCommodityMiddleMsgBody(String spuId, String icon, String title, String price) {
		ChatCommodityMiddleMsgBody msgBody = new ChatCommodityMiddleMsgBody();
		msgBody.id = spuId;
		msgBody.icon = icon;
		msgBody.title = title;
		msgBody.price = price;
		msgBody.save2DB = false;
		return msgBody;
	}

	/**
	 * Incoming envelope: channel 0 marks it as received, no send status is set here, and the
	 * caller's packet id is kept.
	 */
	public static ChatMsg buildReceiveMsg(ChatMsgBody msgBody, String targetUserID,
										  String fromUserID,
										  String groupID,
										  String thread, int chatType, int msgContentType, String msgPacketId, long timestamp) {

		ChatMsg chatMsg = new ChatMsg();
		chatMsg.targetUserID = targetUserID;
		chatMsg.fromUserID = fromUserID;
		chatMsg.groupID = groupID;
		chatMsg.thread = thread;
		chatMsg.chatType = chatType;
		chatMsg.contentType = msgContentType;
		chatMsg.msgPacketId = msgPacketId;
		chatMsg.msgChannel = 0;
		chatMsg.date = timestamp;
		chatMsg.chatMsgBody = msgBody;

		// A null or empty packet id falls back to a local one, so every built message has an id,
		// though that id then carries the "_tmp" suffix.
		if (TextUtils.isEmpty(chatMsg.msgPacketId)) {
			chatMsg.msgPacketId = IMHelper.makePacketId();
		}
		return chatMsg;
	}

	/**
	 * There are four outcomes. For noticeType "system_msg", cmd "OFF_LINE" and cmd "EVALUATE_ASK"
	 * each give a hint-with-event body whose showContent has a %s slot next to a separate
	 * eventContent text, and any other cmd gives a plain hint showing the map's "info" value. A
	 * null or empty map with "system_msg" returns null, so callers must check. Any other
	 * noticeType, including null, gives a system action body carrying the map as it is, even when
	 * the map is null or empty.
	 */
	public static ChatMsgBody buildSystemMsgBody(String noticeType, Map<String, String> content) {
		ChatMsgBody realChatMsgBody = null;
		if (TextUtils.equals(noticeType, "system_msg")) {
			if (null != content && !content.isEmpty()) {
				if (TextUtils.equals("OFF_LINE", content.get("cmd"))) {
					ChatTextHintEventMsgBody chatMsgBody = new ChatTextHintEventMsgBody();
					chatMsgBody.noticeType = noticeType;
					chatMsgBody.showContent = "客服MM不在线 %s";
					chatMsgBody.eventContent = "点击可留言";
					chatMsgBody.content = content;
					realChatMsgBody = chatMsgBody;
				} else if (TextUtils.equals("EVALUATE_ASK", content.get("cmd"))) {
					ChatTextHintEventMsgBody chatMsgBody = new ChatTextHintEventMsgBody();
					chatMsgBody.noticeType = noticeType;
					chatMsgBody.showContent = "感谢你选择星悦，请对此次服务做出 %s";
					chatMsgBody.eventContent = "评价!";
					chatMsgBody.content = content;
					realChatMsgBody = chatMsgBody;
				} else {
					ChatTextHintMsgBody chatMsgBody = new ChatTextHintMsgBody();
					chatMsgBody.noticeType = noticeType;
					chatMsgBody.showContent = content.get("info");
					chatMsgBody.content = content;
					realChatMsgBody = chatMsgBody;
				}
			}
		} else {
			ChatSysActionMsgBody chatMsgBody = new ChatSysActionMsgBody();
			chatMsgBody.noticeType = noticeType;
			chatMsgBody.content = content;
			realChatMsgBody = chatMsgBody;
		}
		return realChatMsgBody;

	}

	/**
	 * Maps the deal fields onto the order card: code to number, total fee to price, creation time
	 * to time, state to status and picture to icon.
	 */
	public static ChatCommodityOrderMsgBody buildChatOrderMsgBody(String dealCode, String dealTotalFee, String dealGenTime, String dealState, String picUrl) {
		ChatCommodityOrderMsgBody orderMsgBody = new ChatCommodityOrderMsgBody();
		orderMsgBody.number = dealCode;
		orderMsgBody.price = dealTotalFee;
		orderMsgBody.time = dealGenTime;
		orderMsgBody.status = dealState;
		orderMsgBody.icon = picUrl;
		return orderMsgBody;
	}

	/** A video: the local file (uploaded when sent), its cover picture and its length in milliseconds. */
	public static ChatVideoMsgBody buildVideoMsgBody(String filePath, String thumbFile, long time) {
		ChatVideoMsgBody msgBody = new ChatVideoMsgBody();
		msgBody.localUrl = filePath;
		msgBody.videoCoverUrl = thumbFile;
		msgBody.length = time;
		return msgBody;
	}

	/** A sticker: its name, the picture sent and the picture's size. */
	public static ChatEmjMsgBody buildEmjMsgBody(String name, String stickerUrl, int width, int height) {
		// The name argument is stored as stickerId; width and height are copied as given.
		ChatEmjMsgBody msgBody = new ChatEmjMsgBody();
		msgBody.stickerId = name;
		msgBody.stickerUrl = stickerUrl;
		msgBody.width = width;
		msgBody.height = height;
		return msgBody;
	}

	/** The user's evaluation of the service: the chosen event and its text. */
	public static KWChatEvaluteMsgBody buildKWChatEvaluteMsgBody(String event, String message) {
		// Both strings are stored unchecked, so null or empty values pass through.
		KWChatEvaluteMsgBody msgBody = new KWChatEvaluteMsgBody();
		msgBody.event = event;
		msgBody.message = message;
		return msgBody;
	}

	/** A tapped quick question, sent as its text. */
	public static ChatQuickAskMsgBody buildQuickAskMsgBody(String content) {
		ChatQuickAskMsgBody msgBody = new ChatQuickAskMsgBody();
		msgBody.content = content;
		return msgBody;
	}

	/** A red bag (coupon, transfer ...) of a type, with its id and title. */
	public static ChatRedBagMsgBody buildRedBagMsgBody(int type, String id, String title) {
		// type is stored as a plain int; nothing here checks it against known kinds.
		ChatRedBagMsgBody msgBody = new ChatRedBagMsgBody();
		msgBody.type = type;
		msgBody.id = id;
		msgBody.title = title;
		return msgBody;
	}

	/**
	 * A red bag the server already delivered (sent by an http call, not by the chat): an outgoing
	 * message marked sent, with the server's message id when there is one.
	 */
	public static ChatMsg buildChatRedSendMsg(ChatRedBagMsgBody msgBody, String sceneType, String businessKey, String msgId) {
		// Fixed values: an empty target and group, the current user as sender, the business key as
		// thread, chat type 1 and content type 520. The time comes from KWTimeCheckOutUtil rather
		// than from the caller.
		ChatMsg chatMsg = buildSendMsg(msgBody, "", ChatManager.getInstance().getUserId(), "", businessKey, 1, 520,
				KWTimeCheckOutUtil.getCurrentTimeMillis());
		chatMsg.sceneType = sceneType;
		// Status 1 replaces the sending status 0 that buildSendMsg set.
		chatMsg.msgSendStatus = 1;
		// An empty msgId keeps the local "_tmp" packet id made by buildSendMsg.
		if (!TextUtils.isEmpty(msgId)) {
			chatMsg.msgPacketId = msgId;
		}
		return chatMsg;
	}

	/** A store card for a store picked from the list. */
	public static KWIMChatStoreInfoMsgBody buildChatStoreInfoMsgBody(com.quarinex.kidim.bi.kfc.modle.KWIMStoreModel store) {
		KWIMChatStoreInfoMsgBody msgBody = new KWIMChatStoreInfoMsgBody();
		// A null store gives an empty card rather than null, so callers always get a body.
		if (store != null) {
			msgBody.storeCode = store.getStore_code();
			msgBody.storeName = store.getStore_desc();
			msgBody.storePhoto = store.getPhoto();
			msgBody.address = store.getAddress_street();
		}
		return msgBody;
	}

	/** A coupon card for a coupon picked from the user's coupons. */
	public static ChatCouponNewMsgBody buildCouponInfoMsgBody(com.quarinex.kidim.bi.kfb.module.KWIMCouponResponse.CouponItemObj coupon) {
		// A null coupon likewise yields a body with no fields set.
		ChatCouponNewMsgBody msgBody = new ChatCouponNewMsgBody();
		if (coupon != null) {
			msgBody.couponName = coupon.getCouponName();
			msgBody.amount = coupon.getAmount();
			msgBody.descr = coupon.getDescr();
			msgBody.useCondition = coupon.getUseCondition();
			msgBody.startTime = coupon.getStartTime();
			msgBody.failureTime = coupon.getFailureTime();
			msgBody.isCash = coupon.getIsCash();
			msgBody.source = coupon.getSource();
			msgBody.jumpUrl = coupon.getJumpUrl();
		}
		return msgBody;
	}

	/** An order card for an order picked from the user's orders; state is the order's state text when the model has none. */
	public static KWIMChatOrderInfoMsgBody buildOrderInfoMsgBody(com.quarinex.kidim.bi.kfc.modle.KWIMOrderModel order, String state) {
		// A null order also returns an empty card rather than null.
		KWIMChatOrderInfoMsgBody msgBody = new KWIMChatOrderInfoMsgBody();
		if (order != null) {
			msgBody.orderId = order.getDealcode();
			msgBody.orderDate = order.getGentime();
			msgBody.orderPrice = order.getPayment();
			// The model's own state text wins; the caller's state is used only when that text is
			// null or empty.
			msgBody.orderStateString = TextUtils.isEmpty(order.getStateString()) ? state : order.getStateString();
			msgBody.mainImg = order.getLogo();
			msgBody.mainImgTitle = order.getTitle();
			msgBody.skuPrice = order.getPrice();
			msgBody.skuAmount = order.getNumber();
		}
		return msgBody;
	}
}
