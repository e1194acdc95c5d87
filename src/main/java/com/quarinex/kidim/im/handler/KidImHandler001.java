/*
 * Processes ImResponse001 notice messages decoded from the socket. A notice addressed to another
 * user is only reported to the tracking client. For the current user, an out_msg notice fetches
 * that single message over HTTP, then stores and posts it from a one-thread executor. Any other
 * notice type builds a local system hint and posts it without storing it. getInstance shares one
 * lazily created handler that takes its store from KidIm's socket wrapper, while
 * createKidImHandler makes independent instances. Every exception inside handling is swallowed, so
 * a bad notice is dropped silently.
 */
package com.quarinex.kidim.im.handler;

import android.text.TextUtils;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.internal.KWInternal;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.db.manager.ChatMessageManager;
import com.quarinex.kidim.im.KidSocektInstrumentWrapperWithIm;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.im.response.ImResponse001;
import com.quarinex.kidim.model.ChatComOutMsgRequest;
import com.quarinex.kidim.model.ChatComOutMsgResponse;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatTextHintEventMsgBody;
import com.quarinex.kidim.service.KidImHttpService;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类说明：用于处理通知消息
 */
public class KidImHandler001 implements KidImHandler {
    /**
     * Set on the first getInstance call and returned unchanged by every later call;
     * createKidImHandler never touches it.
     */
    private static KidImHandler001 kidImHandler001;
    private ChatMessageManager chatMessageManager;
    private KidImHttpService kidImHttpService;
    /**
     * One worker per handler instance, so database inserts and event posts for out_msg notices run
     * one at a time, in submission order.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(1);
    /**
     * Notice type that triggers fetching and storing the referenced message instead of building a
     * local hint.
     */
    private String NOTICE_TYPE_1 = "out_msg";

    public static KidImHandler001 getInstance() {
        if (kidImHandler001 != null) {
            return kidImHandler001;
        }

        // Requires KidIm's instrument to be a KidSocektInstrumentWrapperWithIm; otherwise the cast
        // throws and no singleton is created.
        KidSocektInstrumentWrapperWithIm kidSocektInstrumentWrapperWithIm = (KidSocektInstrumentWrapperWithIm) KidIm.instance.getInstrument();
        kidImHandler001 = new KidImHandler001();
        kidImHandler001.chatMessageManager = kidSocektInstrumentWrapperWithIm.getChatMessageManager();
        kidImHandler001.kidImHttpService = new KidImHttpService();
        return kidImHandler001;
    }


    /** A handler of its own (the socket wrapper of base.bridge.socket keeps one per scene). */
    public static KidImHandler createKidImHandler() {
        // Unlike getInstance, this takes the store straight from ChatMessageManager and does not
        // depend on KidIm's instrument being set up.
        KidImHandler001 handler = new KidImHandler001();
        handler.chatMessageManager = ChatMessageManager.getInstance();
        handler.kidImHttpService = new KidImHttpService();
        return handler;
    }

    @Override
    public void handle(final Object object) {
        // Null and any other response type are ignored without logging.
        if (object != null && object instanceof ImResponse001) {
            try {
                final ImResponse001 imResponse001 = (ImResponse001) object;

                // A notice without content throws here and is dropped by the outer catch.
                final String targetId = imResponse001.getContent().getTargetId();
                final String noticeType = imResponse001.getContent().getNoticeType();
                //判断是否为自己的用户
                if (!TextUtils.equals(targetId, ChatManager.getInstance().getUserId())) {
                    //埋点
                    if (KWInternal.getInstance() != null && KWInternal.getInstance().getTrackClient() != null) {
                        // Nothing else happens for a mismatched target, so the notice is neither
                        // stored nor posted.
                        KWInternal.getInstance().getTrackClient().reportClickToServer(
                                "005",
                                "030101",
                                "",
                                "",
                                "20304",
                                "targetId=" + targetId + "&currentUseid=" + ChatManager.getInstance().getUserId());
                    }
                } else {
                    //out_msg 通知：按 msgId 拉取该条消息并入库
                    if (noticeType != null && noticeType.equals(NOTICE_TYPE_1)) {
                        // Asks for exactly one message: limit 1 with min and max ids both set to
                        // the notice's msgId. For example, msgId "m42" gives a range of "m42" to
                        // "m42", and the count is skipped.
                        ChatComOutMsgRequest chatComOutMsgRequest = new ChatComOutMsgRequest();
                        chatComOutMsgRequest.setBusinessKey(imResponse001.getContent().getContent().get("businessKey"));
                        chatComOutMsgRequest.setLimit(1);
                        String msgId = imResponse001.getContent().getContent().get("msgId");
                        chatComOutMsgRequest.setMaxId(msgId);
                        chatComOutMsgRequest.setMinId(msgId);
                        chatComOutMsgRequest.setIgnoreCount(true);
                        chatComOutMsgRequest.setFromUserId(KidIm.instance.getInstrument().config().getKidAppInfo().getCustomerId());
                        // Only success is overridden here, and the result is processed off the
                        // callback thread on the single worker.
                        kidImHttpService.comOutMsg(chatComOutMsgRequest, new SimpleCallback<ChatComOutMsgResponse>() {
                            @Override
                            public void onSuccess(final ChatComOutMsgResponse chatComOutMsgResponse) {
                                try {
                                    exec.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Uses the first returned row only; an empty row
                                                // list throws, and nothing is stored or posted.
                                                ChatMsg chatMsg = chatComOutMsgResponse.getContent().getResult().getRows().get(0);
                                                chatMsg.sceneType = chatComOutMsgResponse.getContent().getResult().getSceneType();
                                                chatMsg.msgChannel = 0;
                                                // The sender becomes the conversation target for
                                                // incoming messages, except that scene type "10"
                                                // uses the company ID from the result instead.
                                                chatMsg.targetUserID = chatMsg.fromUserID;
                                                if (TextUtils.equals(chatMsg.sceneType, "10")) {
                                                    chatMsg.targetUserID = chatComOutMsgResponse.getContent().getResult().getCompanyId();
                                                }
                                                // Marked 1 when the user currently has this
                                                // message's thread open, otherwise 0.
                                                chatMsg.msgReceivedStatus = ChatManager.getInstance().isChatting(chatMsg.thread) ? 1 : 0;
                                                // The insert happens before the post, so subscribers
                                                // get the event after the row is stored.
                                                chatMessageManager.insertMessage2DB(chatMsg);
                                                Events.post(chatMsg);
                                            } catch (Throwable e) {

                                            }
                                        }
                                    });
                                } catch (Throwable t) {

                                }
                            }
                        });
                    } else {
                        //系统通知消息：构建后直接发送事件
                        Map<String, String> contentMap = imResponse001.getContent().getContent();
                        // A notice with no content map produces nothing.
                        if (contentMap != null) {
                            String businessKey = contentMap.get("businessKey");
                            // Falls back to the "bk" key when "businessKey" is missing or empty.
                            if (TextUtils.isEmpty(businessKey)) businessKey = contentMap.get("bk");
                            final ChatMsgBody msgBody = ChatMsgBuilder.buildSystemMsgBody(noticeType, contentMap);
                            // A notice type the builder cannot turn into a body yields null and is
                            // skipped.
                            if (msgBody != null) {
                                // Builds a local message for immediate display only; it is never
                                // written to the database. Text hint bodies get TEXT_HINT_EVENT and
                                // other bodies get TEXT_HINT.
                                final ChatMsg chatMsg = ChatMsgBuilder.buildReceiveMsg(msgBody, "", "", "", businessKey, 1, (msgBody instanceof ChatTextHintEventMsgBody ? MsgContentType.TEXT_HINT_EVENT : MsgContentType.TEXT_HINT), "", System.currentTimeMillis());
                                Events.post(chatMsg);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
            }
        }
    }
}
