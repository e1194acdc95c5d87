/*
 * Carries the fields of a message-insert request for a group chat, as a plain bean whose setters
 * store values and whose getters return them. The constructor presets two string fields, so a
 * caller only has to fill the rest. Every other field stays null, or 0 for msgType, until it is
 * set.
 */
package com.quarinex.kidimplugin.groupchat.model;

/**
 * 普通群聊插入一条消息
 */
public class KWGroupInMsgRequest {

    private String identifie;// 玩法标识
    private String businessKey;//会话ID
    private int msgType;// 消息类型

    private String fromUserId;// 用户ID
    private String fromUserName;// 用户名称
    private String msgContent;// 消息内容
    private String appCode;// 应用CODE
    private String terminalType;// 终端类型
    private String sceneType;       // 场景类型
    private String talkType;        // 会话类型

    /**
     * Presets terminalType to "ANDROID" and talkType to "00". setTerminalType and setTalkType
     * still overwrite these, and passing null to either setter clears the default.
     */
    public KWGroupInMsgRequest() {
        this.terminalType = "ANDROID";
        this.talkType = "00";
    }

    public String getIdentifie() {
        return identifie;
    }

    public void setIdentifie(String identifie) {
        this.identifie = identifie;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getTalkType() {
        return talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }
}
