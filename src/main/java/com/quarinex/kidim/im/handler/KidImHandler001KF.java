/*
 * Handles 001 socket notices by branching on the notice type of each ImResponse001. An out_msg
 * notice starts an HTTP pull of up to 15 messages. The rows are marked with direction and read
 * state, stored through KfDbManager, marked read over the socket and posted on the event bus from
 * a two-thread pool. read_notice, will_chat_list, state_synchronized and clear_unread update the
 * database or post events. Any other type becomes a locally built hint message. Handlers must come
 * from createKidImHandler, which sets the HTTP service.
 */
package com.quarinex.kidim.im.handler;

import android.text.TextUtils;

import com.quarinex.component.eventbus.Events;
import com.quarinex.component.function.ai.KWNotifyUtil;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.component.util.KWLogUtils;
import com.quarinex.kidim.im.open.KidIm;
import com.quarinex.kidim.base.bridge.socket.KWChatMsgReadEvent;
import com.quarinex.kidim.base.bridge.socket.KWIMMSignMsgReadHelper;
import com.quarinex.kidim.im.handler.KidImHandler;
import com.quarinex.kidim.im.log.KidSocketLogWithIm;
import com.quarinex.kidim.bi.kfb.db.KfDbManager;
import com.quarinex.kidim.bi.kfb.event.KfStateEvent;
import com.quarinex.kidim.bi.kfb.event.WillListEvent;
import com.quarinex.kidim.chat.ChatManager;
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

public class KidImHandler001KF implements KidImHandler {

    /**
     * The same fixed pool of two threads runs the processing of pulled rows and the sound tasks
     * queued from that processing.
     */
    private ExecutorService exec = Executors.newFixedThreadPool(2);
    private KidImHttpService kidImHttpService;

    /**
     * Each value is compared by equals with the response's noticeType. A null or unknown type
     * falls through to the system-message branch.
     */
    private String NOTICE_TYPE_WILL_CHAT_LIST = "will_chat_list";
    private String NOTICE_TYPE_STATE_SYNCHRONIZED = "state_synchronized";
    private String NOTICE_TYPE_OUT_MSG = "out_msg";
    private String NOTICE_TYPE_CLEAR_UNREAD = "clear_unread";
    private String NOTICE_TYPE_READ_NOTICE = "read_notice";

    /**
     * This is the only place kidImHttpService is set, and the out_msg branch calls it directly.
     */
    public static KidImHandler createKidImHandler() {
        KidImHandler001KF handler = new KidImHandler001KF();
        handler.kidImHttpService = new KidImHttpService();
        return handler;
    }

    @Override
    public void handle(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof ImResponse001) {
            try {
                ImResponse001 imResponse = (ImResponse001) object;
                String noticeType = imResponse.getContent().getNoticeType();
                KidSocketLogWithIm.kslog("收到001消息了 noticeType=" + noticeType, null);
                if (noticeType != null && noticeType.equals(NOTICE_TYPE_OUT_MSG)) {

                    String bk = imResponse.getContent().getContent().get("businessKey");

                    // The newest stored message for this business key supplies minId only if its
                    // packet id is all digits.
                    ChatMsg chatMsg = KfDbManager.getInstance().getLastDBMessage(bk);
                    String minId = null;
                    if (chatMsg != null && !TextUtils.isEmpty(chatMsg.getMsgPacketId()) && TextUtils.isDigitsOnly(chatMsg.getMsgPacketId())) {
                        minId = chatMsg.getMsgPacketId();
                    }

                    final String hideSocket = imResponse.getContent().getContent().get("hideSocket");

                    final ChatComOutMsgRequest chatComOutMsgRequest = new ChatComOutMsgRequest();
                    chatComOutMsgRequest.setBusinessKey(imResponse.getContent().getContent().get("businessKey"));
                    chatComOutMsgRequest.setLimit(15);

                    final String msgId = imResponse.getContent().getContent().get("msgId");
                    // Without a stored id, fetchPreMsgId uses the notified msgId minus one. For
                    // example, msgId "1005" gives minId "1004", and a non-numeric msgId is sent
                    // unchanged.
                    chatComOutMsgRequest.setMinId(!TextUtils.isEmpty(minId) ? minId : KidImMsgUtil.fetchPreMsgId(msgId));
                    chatComOutMsgRequest.setIgnoreCount(true);
                    chatComOutMsgRequest.setSceneType(imResponse.getContent().getSceneType());
                    chatComOutMsgRequest.setFromUserId(KidIm.instance.getInstrument().config().getKidAppInfo().getCustomerId());
                    chatComOutMsgRequest.setMsgReceive(true);
                    chatComOutMsgRequest.setReceiveMsgId(imResponse.getContent().getContent().get("msgId"));
                    // Read once for the whole batch. It sets clearUnRead to 0 while the chat is
                    // open and 1 otherwise. It also decides each received row's read status and
                    // whether a sound plays.
                    final boolean isChatting = ChatManager.getInstance().isChatting(chatComOutMsgRequest.getBusinessKey());

                    if (isChatting) {
                        chatComOutMsgRequest.setClearUnRead(0);
                    } else {
                        chatComOutMsgRequest.setClearUnRead(1);
                    }

                    kidImHttpService.comOutMsg(chatComOutMsgRequest, new SimpleCallback<ChatComOutMsgResponse>() {
                        @Override
                        public void onSuccess(final ChatComOutMsgResponse chatComOutMsgResponse) {
                            try {
                                // Rows are processed on exec, not on the callback thread. One
                                // catch wraps the whole loop, so a row that throws stops every row
                                // after it.
                                exec.execute(new Runnable() {
                                    @Override
                                    public void run() {

                                        try {
                                            for (ChatMsg chatMsg : chatComOutMsgResponse.getContent().getResult().getRows()) {
                                                chatMsg.sceneType = chatComOutMsgResponse.getContent().getResult().getSceneType();
                                                // Direction: a row sent by the contact is received
                                                // (0). Any other sender means the user's own message
                                                // (1), whose target becomes the contact.
                                                String contactId = chatComOutMsgResponse.getContent().getResult().getContactId();
                                                // 0: 收到的消息, 1: 自己发送的消息
                                                chatMsg.msgChannel = TextUtils.equals(chatMsg.fromUserID, contactId) ? 0 : 1;
                                                if (chatMsg.msgChannel == 0) {
                                                    //只接收消息才播放声音
                                                    playSoundTip(isChatting);
                                                    chatMsg.targetUserID = chatMsg.fromUserID;
                                                    // A received row is stored as read (1) only when its
                                                    // chat is open.
                                                    chatMsg.msgReceivedStatus = isChatting ? 1 : 0;
                                                } else { //自己发送消息的时候，已读
                                                    chatMsg.targetUserID = contactId;
                                                    chatMsg.msgReceivedStatus = 1;
                                                }

                                                // Each row is stored with the response's unread
                                                // count and marked read over the socket before its
                                                // event is posted.
                                                KfDbManager.getInstance().insertMessage2DB(chatMsg, chatComOutMsgResponse.getContent().getResult().getUnRead());

                                                //收到消息立即置为已读
                                                KWIMMSignMsgReadHelper.kwSignMsgReadedBySocket(chatComOutMsgRequest, chatMsg.targetUserID, chatComOutMsgRequest.getMaxId());

                                                chatMsg.msgSound = false;
                                                chatMsg.hideSocket = hideSocket;
                                                // The posted message has sound turned off and takes
                                                // hideSocket from the notice. Any pulled row other
                                                // than the notified msgId is forced to "1".
                                                if (!TextUtils.equals(msgId, chatMsg.getMsgPacketId())) {
                                                    //如果是主动拉取的消息，需要hideSocket
                                                    chatMsg.hideSocket = "1";
                                                }
                                                Events.post(chatMsg);
                                            }
                                        } catch (Throwable e) {

                                        }
                                    }
                                });
                            } catch (Throwable e) {
                            }

                        }
                    });
                } else if (noticeType != null && noticeType.equals(NOTICE_TYPE_READ_NOTICE)) {

                    // Marks the stored message read by business key and msgId, then posts a read
                    // event that carries the scene type.
                    KWChatMsgReadEvent kwChatMsgReadEvent = new KWChatMsgReadEvent();
                    kwChatMsgReadEvent.setSceneType(imResponse.getContent().getSceneType());

                    String businessKey = imResponse.getContent().getContent().get("businessKey");
                    String msgReadId = imResponse.getContent().getContent().get("msgId");
                    kwChatMsgReadEvent.setBusinessKey(businessKey);
                    kwChatMsgReadEvent.setMsgId(msgReadId);

                    if (KfDbManager.getInstance() != null) {
                        //将数据库的消息置为已读
                        KfDbManager.getInstance().kwMarkSendMsgReaded(businessKey, msgReadId);
                    }

                    Events.post(kwChatMsgReadEvent);

                } else if (noticeType != null && noticeType.equals(NOTICE_TYPE_WILL_CHAT_LIST)) {//意向列表

                    // Reads no payload, posts an empty event and always plays the sound, because
                    // false is passed.
                    WillListEvent event = new WillListEvent();
                    Events.post(event);
                    playSoundTip(false);
                } else if (noticeType != null && noticeType.equals(NOTICE_TYPE_STATE_SYNCHRONIZED)) {
                    // Each level is null-checked. An empty state posts no event.
                    if (imResponse != null) {
                        ImResponse001.ContentObj contentObj = imResponse.getContent();
                        if (contentObj != null) {
                            Map<String, String> content = contentObj.getContent();
                            if (content != null) {
                                String state = content.get("state");
                                if (!TextUtils.isEmpty(state)) {
                                    Events.post(new KfStateEvent(state));
                                }
                            }
                        }
                    }
                } else if (noticeType != null && noticeType.equals(NOTICE_TYPE_CLEAR_UNREAD)) {//清除某个服务的未读数
                    // An empty businessKey leaves the session untouched. Otherwise the session's
                    // messages are marked read in the database.
                    if (imResponse != null) {
                        ImResponse001.ContentObj contentObj = imResponse.getContent();
                        if (contentObj != null) {
                            Map<String, String> content = contentObj.getContent();
                            if (content != null) {
                                String businessKey = content.get("businessKey");
                                if (!TextUtils.isEmpty(businessKey)) {
                                    KWLogUtils.i("kkkkkkkkkkkkkkkkkkkk:收到清理未读数的命令，开始清理未读数");
                                    KfDbManager.getInstance().markChatKfSession2Read(businessKey);
                                }
                            }
                        }
                    }
                } else {
                    // Fallback for any other notice type. A null content map returns silently, and
                    // an empty businessKey falls back to the bk entry.
                    ImResponse001 kfResponse = imResponse;
                    ImResponse001.ContentObj _contentObj = kfResponse.getContent();
                    Map<String, String> _content = _contentObj.getContent();
                    if (_content == null) {
                        return;
                    }

                    //无businessKey时使用bk
                    String businessKey = _content.get("businessKey");
                    if (TextUtils.isEmpty(businessKey)) {
                        businessKey = _content.get("bk");
                    }

                    // The body is built from the notice type and the content map. A null body
                    // means nothing is posted.
                    ChatMsgBody body = ChatMsgBuilder.buildSystemMsgBody(noticeType, _content);
                    if (body == null) {
                        return;
                    }

                    // The local message carries the business key and the current time. Its content
                    // type is TEXT_HINT_EVENT for a ChatTextHintEventMsgBody and TEXT_HINT
                    // otherwise.
                    Events.post(ChatMsgBuilder.buildReceiveMsg(body
                            , ""
                            , "", ""
                            , businessKey
                            , 1
                            , (body instanceof ChatTextHintEventMsgBody) ? MsgContentType.TEXT_HINT_EVENT : MsgContentType.TEXT_HINT
                            , ""
                            , System.currentTimeMillis()));
                }
            } catch (Throwable e) {

            }
        }
    }

    /**
     * Synchronized on the handler. Nothing plays while chatting. Otherwise each call queues one
     * sound on exec, so a batch of three received rows queues three sounds.
     */
    private synchronized void playSoundTip(final boolean isChatting) {

        if (isChatting) {
            return;
        }
        exec.execute(new Runnable() {
            @Override
            public void run() {
                KWNotifyUtil.kwNotifyNewMsgSound(ChatManager.getInstance().getContext());
            }
        });


    }


}
