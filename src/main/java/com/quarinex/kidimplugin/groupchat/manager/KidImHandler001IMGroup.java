/*
 * Handles type 001 IM pushes for group chats. Pushes addressed to another user are reported to the
 * tracking client and dropped. An out_msg notice triggers a server fetch of up to 15 of the
 * group's messages, which a single background thread stores and posts on the event bus. Any other
 * notice type is turned into a local system message and posted directly. Exceptions are caught and
 * dropped, so a bad push never reaches the caller.
 */
package com.quarinex.kidimplugin.groupchat.manager;

import android.text.TextUtils;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.im.handler.KidImHandler;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.service.KidImHttpService;
import com.quarinex.kidimplugin.groupchat.db.KWIMGroupChatManager;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KidImHandler001IMGroup implements KidImHandler {

    private KidImHttpService kidImHttpService;
    /**
     * One worker thread means fetched batches are stored and posted one after another, in row
     * order, even when several pushes arrive close together.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(1);
    private String NOTICE_TYPE_1 = "out_msg";

    /**
     * The factory is where kidImHttpService gets set; an instance built with new alone would have
     * none for out_msg pushes.
     */
    public static KidImHandler createKidImHandler() {
        KidImHandler001IMGroup kidImHandler001IMGroup = new KidImHandler001IMGroup();
        kidImHandler001IMGroup.kidImHttpService = new KidImHttpService();
        return kidImHandler001IMGroup;
    }

    @Override
    public void handle(Object obj) {
        if (KidIm.instance == null) {
            return;
        }
        if (obj == null) {
            return;
        }
        if (obj instanceof ImResponse001) {
            try {
                ImResponse001 imResponse = (ImResponse001) obj;

                String userid = imResponse.getContent().getTargetId();
                String noticeType = imResponse.getContent().getNoticeType();
                // Pushes whose target differs from the logged-in user are reported with both ids
                // and then ignored.
                if (!TextUtils.equals(userid, ChatManager.getInstance().getUserId())) {
                    if (KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
                        KWInternal.getInstance().getTrackClient().reportClickToServer("005", "030101", "", "", "20304", "targetId=" + userid + "&currentUseid=" + ChatManager.getInstance().getUserId());
                    }

                    return;
                }
                if (noticeType != null && noticeType.equals(NOTICE_TYPE_1)) {

                    String businessKey = imResponse.getContent().getContent().get("businessKey");
                    ChatMsg chatMsg = KWIMGroupChatManager.getInstance().getLastMessage(businessKey, 2);

                    String minId = null;
                    // Only a purely numeric packet id from the last stored message is used. For
                    // example, "1024" becomes minId, while an empty or non-numeric id falls back
                    // to the pushed msgId below.
                    if (chatMsg != null && !TextUtils.isEmpty(chatMsg.getMsgPacketId()) && TextUtils.isDigitsOnly(chatMsg.getMsgPacketId())) {
                        minId = chatMsg.getMsgPacketId();
                    }

                    ChatComOutMsgRequest request = new ChatComOutMsgRequest();
                    request.setBusinessKey(imResponse.getContent().getContent().get("businessKey"));
                    String hideSocket = imResponse.getContent().getContent().get("hideSocket");
                    request.setLimit(15);
                    String msgId = imResponse.getContent().getContent().get("msgId");
                    request.setMinId(TextUtils.isEmpty(minId) ? msgId : minId);
                    request.setIgnoreCount(true);// 是否跳过统计未读
                    request.setSceneType(imResponse.getContent().getSceneType());
                    request.setFromUserId(KidIm.instance.getInstrument().config().getKidAppInfo().getCustomerId());
                    request.setMsgReceive(true);
                    request.setReceiveMsgId(msgId);
                    // Whether the user is viewing this group decides both the unread-clearing flag
                    // sent here and the received status stored for each message.
                    final boolean isChantting = ChatManager.getInstance().isChatting(request.getBusinessKey());
                    if (isChantting) {
                        request.setClearUnRead(0);
                    } else {
                        request.setClearUnRead(1);
                    }
                    kidImHttpService.comOutMsg(request, new SimpleCallback<ChatComOutMsgResponse>() {
                        @Override
                        public void onSuccess(final ChatComOutMsgResponse chatComOutMsgResponse) {
                            try {
                                exec.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Rows are handled in the order the server returns
                                            // them, and each one gets the response's scene type.
                                            for (ChatMsg msg : chatComOutMsgResponse.getContent().getResult().getRows()) {
                                                msg.sceneType = chatComOutMsgResponse.getContent().getResult().getSceneType();
                                                msg.msgChannel = 0;
                                                // The channel is 1 when the current user sent the
                                                // message and 0 otherwise.
                                                msg.msgChannel = TextUtils.equals(ChatManager.getInstance().getUserId(), msg.fromUserID) ? 1 : 0;
                                                msg.targetUserID = msg.fromUserID;
                                                // For scene type "10" the target is the contact id
                                                // from the response instead of the sender.
                                                if (TextUtils.equals(msg.sceneType, "10")) {
                                                    msg.targetUserID = chatComOutMsgResponse.getContent().getResult().getContactId();
                                                }

                                                msg.msgReceivedStatus = isChantting ? 1 : 0;
                                                KWIMGroupChatManager.getInstance().kwGcinsertMessage2DB(msg, chatComOutMsgResponse.getContent().getResult().getUnRead(), chatComOutMsgResponse.getContent().getResult().getIsAt());
                                                // hideSocket is set after the database insert call
                                                // and before posting, on the object that is posted;
                                                // every row except the one the push announced is
                                                // forced to "1".
                                                msg.hideSocket = hideSocket;
                                                if (!TextUtils.equals(msgId, msg.getMsgPacketId())) {//不是通知的那条消息则隐藏
                                                    msg.hideSocket = "1";
                                                }
                                                // Each message is posted only after its insert call
                                                // returns, one row at a time.
                                                Events.post(msg);
                                            }
                                        } catch (Throwable e) {

                                        }
                                    }
                                });
                            } catch (Throwable e) {

                            }
                        }
                    });

                } else {
                    Map<String, String> extras = imResponse.getContent().getContent();
                    if (extras == null) {
                        return;
                    }
                    String businessKey = extras.get("businessKey");
                    // Falls back to the bk key when businessKey is missing or empty.
                    businessKey = TextUtils.isEmpty(businessKey) ? extras.get("bk") : businessKey;

                    ChatMsgBody body = ChatMsgBuilder.buildSystemMsgBody(noticeType, extras);
                    // Notice types the builder does not turn into a body are ignored.
                    if (body == null) {
                        return;
                    }

                    // The message is built with the current local time and with a value that
                    // differs between text-hint bodies and other bodies.
                    Events.post(ChatMsgBuilder.buildReceiveMsg(body, "", "", "", businessKey, 1,
                            body instanceof ChatTextHintEventMsgBody ? 2147483644 : 2147483645,
                            "", System.currentTimeMillis()));
                }
            } catch (Throwable e) {

            }
        }
    }
}
