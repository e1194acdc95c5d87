package com.quarinex.kidim.bi.groupchat.model;

/**
 * When a group's member list was last fetched (kept as a JSON array in preferences, one entry per group).
 */
public class KWGroupMemberUpdateTimeStamp {
    private String businessKey;
    private String timeStamp;

    public KWGroupMemberUpdateTimeStamp() {
    }

    public KWGroupMemberUpdateTimeStamp(String businessKey, String timeStamp) {
        this.businessKey = businessKey;
        this.timeStamp = timeStamp;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
