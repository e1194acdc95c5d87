/*
 * Static helpers that assemble AI chat messages and outgoing text bodies meant for the robot.
 * buildKWChatAIMsg fills a ChatMsg whose receiver is the current user, whose sender and thread
 * come from the caller, and which carries fixed chat, scene and channel values and the current
 * time. buildTextMsgBody marks a text body for the robot and stamps it with the current city code.
 */
package com.quarinex.kidim.bi.ai.msgfactory;

import android.text.TextUtils;

import com.quarinex.kidim.base.bridge.kidlib.KWIMAppProxyWrapper;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.msg.IMHelper;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;

public class AIChatMsgBuilder {

    public static ChatMsg buildKWChatAIMsg(String msgContent, int contentType,
            String fromUserID, String thread) {
        // Supplies a freshly made packet id for callers that have none of their own.
        return buildKWChatAIMsg(msgContent, contentType, fromUserID, thread, IMHelper.makePacketId());
    }

    public static ChatMsg buildKWChatAIMsg(String msgContent, int contentType,
            String fromUserID, String thread, String msgPacketId) {
        // The receiver is the logged-in user from ChatManager and the sender is fromUserID, so
        // these messages are addressed to the current user.
        ChatMsg chatMsg = new ChatMsg();
        //消息接收者用户ID
        chatMsg.targetUserID = ChatManager.getInstance().getUserId();
        //消息发送者用户ID
        chatMsg.fromUserID = fromUserID;
        //会话id
        chatMsg.thread = thread;
        //消息类型
        chatMsg.chatType = 1;
        //消息内容类型
        chatMsg.contentType = contentType;
        //场景类型
        chatMsg.sceneType = "17";
        //客户端消息id
        chatMsg.msgPacketId = msgPacketId;
        //消息通道
        chatMsg.msgChannel = 0;
        //毫秒时间戳
        chatMsg.date = KWTimeCheckOutUtil.getCurrentTimeMillis();
        //消息内容
        chatMsg.msgContent = msgContent;
        //客户端消息id：为空时自动创建
        if (TextUtils.isEmpty(chatMsg.msgPacketId)) {
            chatMsg.msgPacketId = IMHelper.makePacketId();
        }
        return chatMsg;
    }

    public static ChatTextMsgBody buildTextMsgBody(String content, int ignoreReply, int aiActionType) {
        ChatTextMsgBody chatTextMsgBody = new ChatTextMsgBody();
        chatTextMsgBody.content = content;
        // sendRobot is the string "1", and the city code is read at build time, so a body keeps
        // the code current when it was built.
        chatTextMsgBody.sendRobot = "1";
        chatTextMsgBody.citycode = KWIMAppProxyWrapper.kwGetCityCode();
        chatTextMsgBody.ignoreReply = ignoreReply;
        chatTextMsgBody.aiActionType = aiActionType;
        return chatTextMsgBody;
    }
}
