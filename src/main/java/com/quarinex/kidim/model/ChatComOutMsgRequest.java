/*
 * Query bean for outMsg. appCode, businessKey, fromUserId and sceneType name the chat, maxId and
 * minId bound the range of message ids, start, limit and sort page it, and three flags tune the
 * answer. The class sets no defaults, so the ints start at 0 and the booleans at false. A caller
 * that never sets limit therefore sends 0.
 */
package com.quarinex.kidim.model;

/**
 * Query of a chat's messages between two message ids (outMsg).
 */
public class ChatComOutMsgRequest {
    private String appCode;
    private String businessKey;
    private String fromUserId;
    private String sceneType;
    /**
     * maxId, minId and receiveMsgId are Strings, while ChatSendMsgResponse gives an id as a long,
     * so such an id must be turned into text to go here.
     */
    private String maxId;
    private String minId;
    private String receiveMsgId;
    private int start;
    private int limit;
    private int sort;
    /**
     * clearUnRead is an int rather than a boolean, unlike ignoreCount and msgReceive below, so it
     * carries whatever number is set.
     */
    private int clearUnRead;
    private boolean ignoreCount;
    private boolean msgReceive;

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getMaxId() {
        return maxId;
    }

    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    public String getMinId() {
        return minId;
    }

    public void setMinId(String minId) {
        this.minId = minId;
    }

    public String getReceiveMsgId() {
        return receiveMsgId;
    }

    public void setReceiveMsgId(String receiveMsgId) {
        this.receiveMsgId = receiveMsgId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getClearUnRead() {
        return clearUnRead;
    }

    public void setClearUnRead(int clearUnRead) {
        this.clearUnRead = clearUnRead;
    }

    /**
     * Named get rather than is. JavaBeans tools and fastjson accept either form for a boolean, so
     * the property stays ignoreCount, and the same holds for getMsgReceive.
     */
    public boolean getIgnoreCount() {
        return ignoreCount;
    }

    public void setIgnoreCount(boolean ignoreCount) {
        this.ignoreCount = ignoreCount;
    }

    public boolean getMsgReceive() {
        return msgReceive;
    }

    public void setMsgReceive(boolean msgReceive) {
        this.msgReceive = msgReceive;
    }
}
