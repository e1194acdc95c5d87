package com.quarinex.kidim.chat;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.model.ChatSendMsgResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.service.KidImHttpService;

/**
 * Sends one chat message at a time through the IM http api (inMsg), after uploading its attachment;
 * the result goes to the send manager as an event 1 response.
 */
public class HttpPacketWriter extends AbstractHttpPacketWriter<ChatMsg> {

    private final KidImHttpService mHttpService = new KidImHttpService();

    public HttpPacketWriter(IChatSendManager chatSendManager) {
        super(chatSendManager);
    }

    @Override
    protected IChatManager getChatManager() {
        return ChatManager.getInstance();
    }

    @Override
    protected synchronized void sendMsg(final ChatMsg msg) {
        if (msg == null) {
            return;
        }
        if (!uploadFile(msg)) {
            return;
        }
        final ChatMsgResponse response = new ChatMsgResponse();
        response.setEvent(1);
        response.setCode(-1);
        response.setTarget(msg);
        try {
            mHttpService.sendMsg(msg, getChatManager().getAppCode(), new SimpleCallback<ChatSendMsgResponse>() {
                @Override
                public void onSuccess(ChatSendMsgResponse result) {
                    if (result != null && result.getCode() == 0 && result.getContent() != null
                            && result.getContent().getResult() != null) {
                        response.setCode(0);
                        msg.msgSendStatus = 1;
                        msg.msgPacketId = String.valueOf(result.getContent().getResult().getMsgId());
                        if (msg.reSending) {
                            msg.reSending = false;
                        } else {
                            msg.date = KWTimeCheckOutUtil.getCurrentTimeMillis();
                        }
                    } else {
                        msg.msgSendStatus = 2;
                        response.setMessage(result == null ? null : result.getMsg());
                    }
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
            msg.msgSendStatus = 2;
            response.setMessage(e.getMessage());
        } finally {
            notifyMsgResponse(response);
        }
    }
}
