/*
 * Collects the parameters of a history search in one chat: the chat's business key, the user, the
 * search text, a message id, paging values, a sort value and an ignoreCount flag. Every field is a
 * plain value with a getter and a setter, and nothing is checked.
 */
package com.quarinex.kidim.model;

/**
 * Searches a chat's history for a key.
 */
public class KWHistoryChatSearchRequest implements java.io.Serializable {
    private String businessKey;
    private String fromUserId;
    private String searchKey;
    private String msgId;
    /**
     * start, limit and sort are ints, so each reads 0 when the caller leaves it unset; ignoreCount
     * likewise reads false.
     */
    private int start;
    private int limit;
    private int sort;
    private boolean ignoreCount;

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

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public boolean getIgnoreCount() {
        return ignoreCount;
    }

    public void setIgnoreCount(boolean ignoreCount) {
        this.ignoreCount = ignoreCount;
    }
}
