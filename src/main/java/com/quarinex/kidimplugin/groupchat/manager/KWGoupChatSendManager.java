/*
 * The constructor installs GroupHttpPacketWriter as mHttpPacketWriter, the writer that the base
 * class sends through. insertOrUpdateChatMsg keeps the stored copy of a message. The writer's
 * sendMsg uploads the attachment and posts the message. It then blocks on syncQueue until the http
 * callback calls letTakeGoOn. On every path after the upload it reports a ChatMsgResponse. That
 * response carries the status and packet id that the callback wrote onto the message.
 * notifyMsgResponse saves these for channel-1 messages before the listeners hear of them.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.AbstractHttpPacketWriter;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgResponse;
import com.quarinex.kidim.chat.IChatManager;
import com.quarinex.kidim.chat.IChatSendManager;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;
import com.quarinex.kidimplugin.groupchat.model.KWGroupChatSendMsgResponse;
import com.quarinex.kidimplugin.groupchat.service.KWImGroupChatHttpService;

/**
 * Send manager of the group chats: stores the message in the group message table, sends it over http
 * (groupChatInMsg) after uploading its attachment, and writes the result back before the listeners hear of it.
 */
public class KWGoupChatSendManager extends AbstractChatSendManager<ChatMsg> {

    private final KWIMGroupChatManager groupChatManager;

    public KWGoupChatSendManager() {
        super();
        // The writer is set after super() so that it replaces whatever writer the base constructor
        // left in mHttpPacketWriter.
        mHttpPacketWriter = new GroupHttpPacketWriter(this);
        groupChatManager = KWIMGroupChatManager.getInstance();
    }

    @Override
    public void insertOrUpdateChatMsg(ChatMsg chatMsg) {
        // id 0: not stored yet
        if (chatMsg.getId() == 0) {
            groupChatManager.kwGcinsertMessage2DB(chatMsg, 0);
        } else {
            // A non-zero id means the row already exists, so it is updated in place and no
            // duplicate is inserted.
            groupChatManager.kwGcupdate2MessageDB(chatMsg);
        }
    }

    @Override
    public void notifyMsgResponse(ChatMsgResponse msgResponse) {
        ChatMsg target = (ChatMsg) msgResponse.getTarget();
        // Only channel-1 messages are written back and taken off the sending list; messages on any
        // other channel still reach the listeners.
        if (target != null && target.getMsgChannel() == 1) {
            groupChatManager.kwGcupdate2MessageDB(target);
            removeSendingChatMsg(target);
        }
        notifyMessageListeners(msgResponse);
    }

    /** Sends one group message at a time; the answer (event 1) goes to the send manager. */
    private static final class GroupHttpPacketWriter extends AbstractHttpPacketWriter<ChatMsg> {

        private final KWImGroupChatHttpService httpService = new KWImGroupChatHttpService();

        GroupHttpPacketWriter(IChatSendManager chatSendManager) {
            super(chatSendManager);
        }

        @Override
        protected IChatManager getChatManager() {
            return ChatManager.getInstance();
        }

        @Override
        protected synchronized void sendMsg(final ChatMsg msg) {
            // A null message, or a failed upload, returns before any response is built, so the
            // listeners hear nothing for it.
            if (msg == null) {
                return;
            }
            if (!uploadFile(msg)) {
                return;
            }
            // The response starts as a failure (code -1). Only the full success branch sets code
            // 0, so every other path reports a failure.
            final ChatMsgResponse response = new ChatMsgResponse();
            response.setEvent(1);
            response.setCode(-1);
            response.setTarget(msg);
            try {
                httpService.kwSendGcMsg(msg, new SimpleCallback<KWGroupChatSendMsgResponse>() {
                    @Override
                    public void onSuccess(KWGroupChatSendMsgResponse result) {
                        // For example, a reply with code 0 but no content marks the message as
                        // failed (status 2), with the reply's own msg as the error text.
                        if (result != null && result.getCode() == 0 && result.getContent() != null
                                && result.getContent().getResult() != null) {
                            response.setCode(0);
                            msg.msgSendStatus = 1;
                            msg.msgPacketId = result.getContent().getResult().getMsgId();
                            // A resent message keeps its first date and has its resending flag
                            // cleared; a first send takes the current time as its date.
                            if (msg.reSending) {
                                msg.reSending = false;
                            } else {
                                msg.date = KWTimeCheckOutUtil.getCurrentTimeMillis();
                            }
                        } else {
                            msg.msgSendStatus = 2;
                            response.setMessage(result == null ? null : result.getMsg());
                        }
                        // Each callback branch must call letTakeGoOn, which frees the take below;
                        // a branch without it would leave the writer blocked.
                        letTakeGoOn();
                    }

                    @Override
                    public void onFail(KidException e) {
                        msg.msgSendStatus = 2;
                        response.setMessage(e == null ? null : e.getMessage());
                        letTakeGoOn();
                    }
                });
                // waits for the answer, so the messages go out one after another
                syncQueue.take();
            } catch (Throwable e) {
                // This catches a throw from kwSendGcMsg or an interrupted take; the message is
                // marked failed with the exception's text.
                msg.msgSendStatus = 2;
                response.setMessage(e.getMessage());
            } finally {
                // Running in finally reports the response on success, on failure and after an
                // exception alike.
                notifyMsgResponse(response);
            }
        }
    }
}
