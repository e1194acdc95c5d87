package com.quarinex.kidim.msg.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 会话列表消息类型
 */
public class ChatSessionMsg extends ChatMsg {

    /**
     * Extra fields for a session list row. Note that these are not part of ChatMsg's parcel form.
     */
    @JSONField(name = "unread")
    public int unReadCount;
    public int top;
    public String trueName;
    public String groupName;
    public String groupAvatar;
    /** "1" when the user was mentioned (@) in the session. */
    public String isAt;
    /** 2: the session ended on the server's side. */
    public int outFlag;

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIsAt() {
        return isAt;
    }

    public int getOutFlag() {
        return outFlag;
    }
}
