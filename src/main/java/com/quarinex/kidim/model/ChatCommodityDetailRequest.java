/*
 * Serializable request bean carrying uid, skey and skuid as strings for the goods-detail query,
 * with no logic. Unset fields stay null.
 */
package com.quarinex.kidim.model;

/**
 * Asks the details of a goods item.
 */
public class ChatCommodityDetailRequest implements java.io.Serializable {
    private String uid;
    private String skey;
    private String skuid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }
}
