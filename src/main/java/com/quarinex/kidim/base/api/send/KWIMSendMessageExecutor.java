/*
 * Turns each kind of outgoing chat content into a message body and funnels it through one generic
 * send. That send builds a ChatMsg from the context given by a KWIMBaseSendMessageDelegate, posts
 * it to the chat screen's handler for display, then hands it to a transport chosen by scene type.
 * Scene "15" goes through the group-chat module API, a scene whose direct form is "10B" uses
 * ChatKfSendManager, and any other scene uses ChatSendManager. The send manager and UI handler are
 * created on the first send that can create them and are reused afterwards.
 */
package com.quarinex.kidim.base.api.send;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarinex.kidim.base.basecomponent.KWModuleApiHelper;
import com.quarinex.kidim.base.config.KWScenceTypeUtils;
import com.quarinex.kidim.base.util.KWTimeCheckOutUtil;
import com.quarinex.kidim.bi.groupchat.moduleapi.IKWGroupChatProxy;
import com.quarinex.kidim.bi.kfb.manager.ChatKfSendManager;
import com.quarinex.kidim.chat.AbstractChatSendManager;
import com.quarinex.kidim.chat.ChatManager;
import com.quarinex.kidim.chat.ChatMsgListener;
import com.quarinex.kidim.chat.ChatSendManager;
import com.quarinex.kidim.msg.ChatMsgBuilder;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.ChatTextMsgBody;
import com.quarinex.kidim.msg.model.KWMsgCmd;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;
import com.quarinex.kidim.ui.ChatActivityHandler;

public class KWIMSendMessageExecutor implements KWIMSendMessageDelegate {

    /**
     * Starts at 1 and becomes 2 after any group-scene send; it is never set back.
     */
    private int chatType = 1;
    private Handler mHandler;
    private String fromUserId;
    private KWIMBaseSendMessageDelegate mKwimBaseSendMessageDelegate;
    private AbstractChatSendManager mAbstractChatSendManager;
    private ChatMsgListener chatMsgListener;
    private String appCode;

    /**
     * Sender ID and app code are captured once here, so they belong to the user signed in when the
     * executor was built.
     */
    public KWIMSendMessageExecutor(KWIMBaseSendMessageDelegate mKwimBaseSendMessageDelegate) {
        fromUserId = ChatManager.getInstance().getUserId();
        appCode = ChatManager.getInstance().getAppCode();
        this.mKwimBaseSendMessageDelegate = mKwimBaseSendMessageDelegate;
    }

    @Override
    public void kwSendMessage(ChatMsgBody chatMsgBody) {
        // Re-read on each send and passed to group sends, but registered with a send manager only
        // when that manager is created.
        chatMsgListener = mKwimBaseSendMessageDelegate.kwChatMsgListener();
        // For scene "15" the manager stays null, so this selection runs again on every group send.
        if (mAbstractChatSendManager == null) {
            if (TextUtils.equals(KWScenceTypeUtils.getSceneTypeWithDirect(mKwimBaseSendMessageDelegate.kwSceneType()), "10B")) {
                //客服
                mAbstractChatSendManager = new ChatKfSendManager();
                if (chatMsgListener != null) {
                    mAbstractChatSendManager.registerCallback(chatMsgListener);
                }
            } else if (TextUtils.equals(mKwimBaseSendMessageDelegate.kwSceneType(), "15")) {
                //群聊
                mAbstractChatSendManager = null;
            } else {
                //个人
                mAbstractChatSendManager = new ChatSendManager();
                if (chatMsgListener != null) {
                    mAbstractChatSendManager.registerCallback(chatMsgListener);
                }
            }
        }

        if (TextUtils.equals(mKwimBaseSendMessageDelegate.kwSceneType(), "15")) {
            //群聊
            chatType = 2;
        }

        if (mHandler == null && mKwimBaseSendMessageDelegate.kwChatActivityHandler() != null) {
            mHandler = new ChatActivityHandler<>(mKwimBaseSendMessageDelegate.kwChatActivityHandler());
        }

        // The content type is looked up from the body through ChatMsgBodyFactory and the time
        // comes from KWTimeCheckOutUtil.
        ChatMsg chatMsg = ChatMsgBuilder.buildSendMsg(
                chatMsgBody, mKwimBaseSendMessageDelegate.kwTargetUserID(), fromUserId, "", mKwimBaseSendMessageDelegate.kwBk(), chatType, ChatMsgBodyFactory.getInstance().getMsgContentType(chatMsgBody),KWTimeCheckOutUtil.getCurrentTimeMillis());
        chatMsg.sceneType = mKwimBaseSendMessageDelegate.kwSceneType();
        chatMsg.appCode = appCode;
        // Message ADD_MSG is queued with no delay so the UI shows the outgoing message before the
        // network send below starts.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(ChatActivityHandler.ADD_MSG, chatMsg);
            mHandler.sendMessageDelayed(msg, 0);
        }
        // If the group-chat module is not registered, getModuleApi returns null and the message is
        // shown but not sent.
        if (TextUtils.equals(mKwimBaseSendMessageDelegate.kwSceneType(), "15")) {
            //群聊
            IKWGroupChatProxy iKWGroupChatProxy = KWModuleApiHelper.getModuleApi(IKWGroupChatProxy.class);
            if (iKWGroupChatProxy != null) {
                iKWGroupChatProxy.kwSendGroupMessage(chatMsg, chatMsgListener);
            }
        } else {
            // A non-group message reaches the send manager only when the body's save2DB flag is
            // set; otherwise it is only displayed.
            if (chatMsgBody.save2DB) {
                mAbstractChatSendManager.sendMsg(chatMsg);
            }
        }
    }

    @Override
    public void kwSendVideoMessage(String filePath, String thumbFile,
                                   long time) {
        kwSendMessage(ChatMsgBuilder.buildVideoMsgBody(filePath, thumbFile, time));
    }

    @Override
    public void kwSendPicMessage(String thumbPath, int width, int height) {
        // thumbPath fills the first path slot and the second is empty; kwSendPicMessage2 does the
        // reverse.
        kwSendMessage(ChatMsgBuilder.buildPicMsgBody(thumbPath, "", width, height));
    }

    @Override
    public void kwSendPicMessage2(String localPath, int width, int height) {
        // The local path goes in the second slot and the first slot is left empty.
        kwSendMessage(ChatMsgBuilder.buildPicMsgBody("", localPath, width, height));
    }

    @Override
    public void kwSendTextMessage(String content) {
        // Sends with no command attached.
        kwSendTextMessage(content, null);
    }

    @Override
    public void kwSendTextMessage(String content, KWMsgCmd kwMsgCmd) {
        ChatTextMsgBody chatTextMsgBody = ChatMsgBuilder.buildTextMsgBody(content);
        chatTextMsgBody.msgCmd = kwMsgCmd;
        kwSendMessage(chatTextMsgBody);
    }

    @Override
    public void kwSendTextMessage(String content, KWMsgCmd kwMsgCmd, String msgStyle) {
        ChatTextMsgBody chatTextMsgBody = ChatMsgBuilder.buildTextMsgBody(content);
        chatTextMsgBody.msgCmd = kwMsgCmd;
        // A null or empty style leaves the body's msgStyle as the builder set it.
        if(!TextUtils.isEmpty(msgStyle)) {
            chatTextMsgBody.msgStyle = msgStyle;
        }
        kwSendMessage(chatTextMsgBody);
    }

    @Override
    public void kwSendAudioMessage(String localPath, int duration, int size) {
        // The local path fills the first slot and the second path is empty.
        kwSendMessage(ChatMsgBuilder.buildAudioMsgBody(localPath, "", duration, size));
    }

    @Override
    public void kwSendEmjMessage(String emjCode, String emjMsg, int emjType, int emjSize) {
        kwSendMessage(ChatMsgBuilder.buildEmjMsgBody(emjCode, emjMsg, emjType, emjSize));
    }

    @Override
    public void kwSendEvaluateMessage(String id, String content) {
        kwSendMessage(ChatMsgBuilder.buildKWChatEvaluteMsgBody(id, content));
    }

    @Override
    public void kwSendQuickAskMessage(String messageId) {
        kwSendMessage(ChatMsgBuilder.buildQuickAskMsgBody(messageId));
    }
}
