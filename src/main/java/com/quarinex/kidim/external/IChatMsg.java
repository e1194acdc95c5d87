/*
 * Exposes a chat message's stored fields as getter and setter pairs on top of MsgPersistent, so
 * code can read and update a message without knowing its class. A few values have only getters:
 * the scene type, the message content and the ChatMsgBody. Ids, session, group, sender and target,
 * packet id, types, channel, date, thread, send and receive status, resend flag, progress,
 * attachment status and avatar can all be set.
 */
package com.quarinex.kidim.external;

import com.quarinex.kidim.msg.model.ChatMsgBody;
import com.quarinex.kidim.msg.model.MsgPersistent;

public interface IChatMsg extends MsgPersistent{

    int getId();

    void setId(int id);

    int getSession();

    void setSession(int session);

    String getGroupID();

    void setGroupID(String groupID);

    String getFromUserID();

    void setFromUserID(String fromUserID);

    String getWhoSay();

    void setWhoSay(String whoSay);

    String getTargetUserID();

    void setTargetUserID(String targetUserID);

    String getMsgPacketId();

    void setMsgPacketId(String msgPacketId);

    int getUserType();

    void setUserType(int userType);

    int getChatType();

    void setChatType(int chatType);

    int getSubType();

    void setSubType(int subType);

    int getContentType();

    void setContentType(int contentType);

    int getMsgChannel();

    void setMsgChannel(int msgChannel);

    long getDate();

    void setDate(long date);

    String getThread();

    /** The scene the chat belongs to (consultation, customer service, group ...). */
    String getSceneType();

    /**
     * This is the setter for getThread; getSceneType, declared between them, has no setter.
     */
    void setThread(String thread);

    int getMsgSendStatus();

    void setMsgSendStatus(int msgSendStatus);

    boolean isReSending();

    void setReSending(boolean reSending);

    int getMsgReceivedStatus();

    void setMsgReceivedStatus(int msgReceivedStatus);

    String getMsgContent();

    ChatMsgBody getChatMsgBody();

    int getProgress();

    void setProgress(int progress);

    int getAttachmentStatus();

    void setAttachmentStatus(int attachmentStatus);

    String getAvatarUrl();

    void setAvatarUrl(String avatarUrl);
}
