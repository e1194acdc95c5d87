package com.quarinex.kidimplugin.groupchat.model;

/**
 * Request body of queryGroupGoods.do: a page (start, limit) of the goods shared in a group.
 */
public class KWIMSharedGoodRequest {

    private String businessKey;
    private int start;
    private int limit;

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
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
}
