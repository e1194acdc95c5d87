/*
 * Holds one notice-session record as plain getters and setters, and turns its JSON content into a
 * typed chat message body when asked. getChatMsgBody asks NoticeMsgFactory for the body class
 * matching templatId, parses content into it with fastjson, and keeps the result in the inherited
 * chatMsgBody field. templatId and content must therefore be set before the first getChatMsgBody
 * call; once a body is cached, later changes to either are not reflected.
 */
package com.quarinex.kidim.msg.notice;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.msg.model.AbstractChatMsg;
import com.quarinex.kidim.msg.model.ChatMsgBody;

public class NoticeSessionMsg extends AbstractChatMsg {
    private String id;
    private String customerId;
    private String msgType;
    private String sourceId;
    private long createTime;
    private int isRead;
    /**
     * JSON text that getChatMsgBody parses; its shape must match the body class chosen by
     * templatId.
     */
    private String content;
    private String sign;
    private String appCode;
    private int unReadAmount;
    private String typeName;
    private String typeIcon;
    private String typeJumpUrl;
    /**
     * Key that NoticeMsgFactory maps to the ChatMsgBody subclass used to parse content.
     */
    private String templatId;

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setUnReadAmount(int unReadAmount) {
        this.unReadAmount = unReadAmount;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public void setTypeJumpUrl(String typeJumpUrl) {
        this.typeJumpUrl = typeJumpUrl;
    }

    public String getId() {
        return id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    public String getAppCode() {
        return appCode;
    }

    public int getUnReadAmount() {
        return unReadAmount;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public String getTypeJumpUrl() {
        return typeJumpUrl;
    }

    public String getTemplatId() {
        return templatId;
    }

    public void setTemplatId(String templatId) {
        this.templatId = templatId;
    }

    /**
     * Parses lazily: the first call builds the body, and every later call returns that same cached
     * object.
     */
    @Override
    public ChatMsgBody getChatMsgBody() {
        // Any non-null body, whether parsed here or set elsewhere, skips parsing, even if content
        // has changed since.
        if(chatMsgBody == null){
            Class<? extends ChatMsgBody> cls = NoticeMsgFactory.createMsgBody(templatId);
            // A null parse result leaves chatMsgBody null, so the next call tries to parse again.
            chatMsgBody = JSON.parseObject(content, cls);
        }
        return chatMsgBody;
    }
}
