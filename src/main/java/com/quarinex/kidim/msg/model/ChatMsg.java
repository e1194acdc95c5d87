/*
 * A chat message model that fastjson fills from server JSON (the JSONField names map keys such as
 * msgId, msgType, nowTime and msgContent onto fields), that Android passes between components as a
 * Parcelable, and that sorts by date. The typed body is decoded lazily: getChatMsgBody asks
 * ChatMsgBodyFactory for a body matching contentType, feeds it msgContent and caches it in the
 * inherited chatMsgBody. The parcel constructor and writeToParcel share one field order, and both
 * cover only a subset of fields. sceneType, progress, userType, reSending, appCode, fromUserName,
 * hideSocket, isRead, msgSound, msgSource and the bubble fields come back from a parcel at their
 * defaults. The copy constructor copies that same subset plus the cached body.
 */
package com.quarinex.kidim.msg.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.quarinex.kidim.external.IChatMsg;
import com.quarinex.kidim.msg.constants.MsgContentType;
import com.quarinex.kidim.msg.model.factory.ChatMsgBodyFactory;

/**
 * Desc:消息基类
 */
public class ChatMsg extends AbstractChatMsg implements IChatMsg, Parcelable, Comparable<ChatMsg> {
    @JSONField(name = "sceneType")
    public String sceneType;
    public int id = 0;
    public int session = 0;
    @JSONField(name = "msgId")
    public String msgPacketId = "";
    @JSONField(name = "businessKey")
    public String thread = "";
    public int chatType = 1;
    public int subType = 1;
    @JSONField(name = "msgType")
    public int contentType = MsgContentType.TEXT;
    @JSONField(name = "contactId")
    public String targetUserID = "";// 消息接收方
    @JSONField(name = "fromUserId")
    public String fromUserID = "";// 消息发送方
    public String groupID = "";// 所属群的id
    @JSONField(name = "nowTime")
    public long date = 0;
    public int msgChannel = 0;
    public int msgSendStatus = 1;// 消息发送状态
    public int msgReceivedStatus = 0;// 消息接受状态
    public int attachmentStatus = 0; // 文件状态
    public int progress = 0;

    public int userType;
    public String sex = "";

    public boolean reSending = false;// 消息重发状态

    @JSONField(name = "msgContent")
    public String msgContent;// 消息内容, 存储消息主要内容
    @JSONField(name = "contactAvatar")
    public String avatarUrl = "";
    @JSONField(name = "contactName")
    public String whoSay = "";//昵称

    /**
     * Sent through the parcel as the int 1 or 0 and read back by comparing with 1.
     */
    public boolean delayed = false;
    /** The app the message was sent from. */
    public String appCode;
    /** The sender's name as the server gives it. */
    public String fromUserName;
    /** "1": the socket already showed this message, no heads-up for it. */
    public String hideSocket;
    /** Read by the customer-service desk (1) or not (0). */
    public int isRead;
    /** Whether its arrival rings. */
    public boolean msgSound = true;
    /** Where a robot message came from; 2 once the user answered its buttons. */
    public int msgSource;
    /**
     * Carried by both the parcel and the copy constructor; a null here is written and read back as
     * null by writeParcelable and readParcelable.
     */
    public ChatTextMsgBody subChatErrorMsg = null;
    /** The chat's multiple selection: 0 off, 1 selectable, 2 selected (in the order kwGetBubbleCheckOrderIndex tells). */
    public int bubbleCheckMode;
    public int bubbleCheckOrderIndex;

    /**
     * Android looks this static field up by the name CREATOR to rebuild a ChatMsg from a parcel,
     * so it must stay public, static and named exactly this.
     */
    public static final Parcelable.Creator<ChatMsg> CREATOR = new Parcelable.Creator<ChatMsg>() {

        public ChatMsg createFromParcel(Parcel in) {
            return new ChatMsg(in);
        }

        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };

    public ChatMsg() {
    }

    public ChatMsg(ChatMsg msg) {
        build(msg);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must be added at the same position in the other, or every later value is read into the wrong
     * field. The cached body is not carried, so getChatMsgBody decodes it again from msgContent.
     */
    public ChatMsg(Parcel in) {
        id = in.readInt();
        session = in.readInt();
        msgPacketId = in.readString();
        thread = in.readString();
        targetUserID = in.readString();
        fromUserID = in.readString();
        groupID = in.readString();
        date = in.readLong();
        msgChannel = in.readInt();
        msgSendStatus = in.readInt();
        msgReceivedStatus = in.readInt();
        chatType = in.readInt();
        contentType = in.readInt();
        subType = in.readInt();
        msgContent = in.readString();
        sex = in.readString();
        whoSay = in.readString();
        avatarUrl = in.readString();
        delayed = in.readInt() == 1;
        attachmentStatus = in.readInt();
        // Uses ChatTextMsgBody's class loader to resolve whatever Parcelable class writeParcelable
        // recorded for this value.
        subChatErrorMsg = in.readParcelable(ChatTextMsgBody.class.getClassLoader());
    }

    /**
     * Does not clear the cached chatMsgBody, so a body already built by getChatMsgBody keeps its
     * old content after this call.
     */
    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the field order of the parcel constructor one for one.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(session);
        dest.writeString(msgPacketId);
        dest.writeString(thread);
        dest.writeString(targetUserID);
        dest.writeString(fromUserID);
        dest.writeString(groupID);
        dest.writeLong(date);
        dest.writeInt(msgChannel);
        dest.writeInt(msgSendStatus);
        dest.writeInt(msgReceivedStatus);
        dest.writeInt(chatType);
        dest.writeInt(contentType);
        dest.writeInt(subType);
        dest.writeString(msgContent);
        dest.writeString(sex);
        dest.writeString(whoSay);
        dest.writeString(avatarUrl);
        dest.writeInt(delayed ? 1 : 0);
        dest.writeInt(attachmentStatus);
        dest.writeParcelable(subChatErrorMsg, flags);
    }

    @Override
    public int compareTo(ChatMsg another) {
        // Orders by date ascending with explicit comparisons, so no long difference is cast to int
        // and overflows. For example, dates 100 and 200 give -1, and equal dates give 0, so a
        // stable sort keeps same-date messages in their given order.
        return date > another.date ? 1 : date == another.date ? 0 : -1;
    }

    @Override
    public ChatMsgBody getChatMsgBody() {
        // 如果消息解析成功不需要处理
        if (chatMsgBody != null) {
            return chatMsgBody;
        }
        // First call only: the factory picks the body class from contentType, and dePersistent
        // then parses the raw msgContent into it. Later calls return the cached object without
        // parsing again.
        chatMsgBody = ChatMsgBodyFactory.getInstance().createMsgBody(
                contentType);
        chatMsgBody.dePersistent(msgContent);
        return chatMsgBody;
    }

    /**
     * Shallow copy. Strings are immutable, so sharing them is harmless, but chatMsgBody and
     * subChatErrorMsg end up as the same objects in both messages, so changing a body through one
     * message shows in the other.
     */
    private void build(ChatMsg msg) {
        id = msg.id;
        session = msg.session;
        msgPacketId = msg.msgPacketId;
        thread = msg.thread;
        targetUserID = msg.targetUserID;
        fromUserID = msg.fromUserID;
        groupID = msg.groupID;
        date = msg.date;
        msgChannel = msg.msgChannel;
        msgSendStatus = msg.msgSendStatus;
        msgReceivedStatus = msg.msgReceivedStatus;
        chatType = msg.chatType;
        contentType = msg.contentType;
        subType = msg.subType;
        msgContent = msg.msgContent;
        sex = msg.sex;
        whoSay = msg.whoSay;
        avatarUrl = msg.avatarUrl;
        delayed = msg.delayed;
        attachmentStatus = msg.attachmentStatus;
        chatMsgBody = msg.chatMsgBody;
        subChatErrorMsg = msg.subChatErrorMsg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public String getMsgPacketId() {
        return msgPacketId;
    }

    public void setMsgPacketId(String msgPacketId) {
        this.msgPacketId = msgPacketId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getTargetUserID() {
        return targetUserID;
    }

    public void setTargetUserID(String targetUserID) {
        this.targetUserID = targetUserID;
    }

    public String getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(String fromUserID) {
        this.fromUserID = fromUserID;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getMsgChannel() {
        return msgChannel;
    }

    public void setMsgChannel(int msgChannel) {
        this.msgChannel = msgChannel;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public int getMsgReceivedStatus() {
        return msgReceivedStatus;
    }

    public void setMsgReceivedStatus(int msgReceivedStatus) {
        this.msgReceivedStatus = msgReceivedStatus;
    }

    public int getAttachmentStatus() {
        return attachmentStatus;
    }

    public void setAttachmentStatus(int attachmentStatus) {
        this.attachmentStatus = attachmentStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getWhoSay() {
        return whoSay;
    }

    public void setWhoSay(String whoSay) {
        this.whoSay = whoSay;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean isReSending() {
        return reSending;
    }

    public void setReSending(boolean reSending) {
        this.reSending = reSending;
    }

    /** When the message was selected among the selected ones (0 first). */
    public int kwGetBubbleCheckOrderIndex() {
        return bubbleCheckOrderIndex;
    }
}
