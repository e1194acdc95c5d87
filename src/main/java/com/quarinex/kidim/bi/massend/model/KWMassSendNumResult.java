package com.quarinex.kidim.bi.massend.model;

/**
 * How many mass sends the user has left (and may use) today.
 */
public class KWMassSendNumResult {
    private int totalSendNum;
    private int restSendNum;

    public int getTotalSendNum() {
        return totalSendNum;
    }

    public void setTotalSendNum(int totalSendNum) {
        this.totalSendNum = totalSendNum;
    }

    public int getRestSendNum() {
        return restSendNum;
    }

    public void setRestSendNum(int restSendNum) {
        this.restSendNum = restSendNum;
    }
}
