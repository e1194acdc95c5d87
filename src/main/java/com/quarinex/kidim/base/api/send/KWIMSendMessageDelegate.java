/*
 * Declares the send operations a chat screen can call, one per kind of message plus a generic send
 * of a prebuilt body, and a nested interface through which a sender pulls the current conversation
 * context.
 */
package com.quarinex.kidim.base.api.send;

import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.KWMsgCmd;
import com.quarinex.kidim.ui.IChatActivityHandler;

public interface KWIMSendMessageDelegate {

    void kwSendMessage(ChatMsgBody chatMsgBody);

    void kwSendVideoMessage(String filePath, String thumbFile, long time);

    void kwSendPicMessage(String thumbPath, int width, int height);

    void kwSendPicMessage2(String localPath, int width, int height);

    void kwSendTextMessage(String content);

    void kwSendTextMessage(String content, KWMsgCmd msgCmd);

    void kwSendTextMessage(String content, KWMsgCmd msgCmd, String msgStyle);

    void kwSendAudioMessage(String localPath, int duration, int size);

    void kwSendEmjMessage(String emjCode, String emjMsg, int emjType, int emjSize);

    void kwSendEvaluateMessage(String id, String content);

    void kwSendQuickAskMessage(String messageId);


    /**
     * Supplies the conversation context: the UI handler, target user, scene type, bk value and
     * listener; the executor reads target, scene and bk again on every send.
     */
    interface KWIMBaseSendMessageDelegate {

        IChatActivityHandler kwChatActivityHandler();

        String kwTargetUserID();

        String kwSceneType();

        String kwBk();

        ChatMsgListener kwChatMsgListener();
    }
}
