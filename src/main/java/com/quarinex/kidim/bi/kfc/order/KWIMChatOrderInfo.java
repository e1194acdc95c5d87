/*
 * A plain bean for one order row. Every field is a String, the fee and the time included, and
 * nothing here converts or checks them.
 */
package com.quarinex.kidim.bi.kfc.order;

/**
 * An order in the order picker of a chat (fee in fen, time as unix time string).
 */
public class KWIMChatOrderInfo {
    private String dealCode;
    /**
     * The fee is in fen, kept as text. For example, "1999" becomes 1999 / 100 = 19.99 yuan once
     * parsed and divided by 100.
     */
    private String dealTotalFee;
    /**
     * A unix time kept as a String. It must be parsed to a long before it can be used as a date,
     * and it is null when never set.
     */
    private String dealGenTime;
    private String dealState;
    private String onePic;

    public String getDealCode() {
        return dealCode;
    }

    public void setDealCode(String dealCode) {
        this.dealCode = dealCode;
    }

    public String getDealTotalFee() {
        return dealTotalFee;
    }

    public void setDealTotalFee(String dealTotalFee) {
        this.dealTotalFee = dealTotalFee;
    }

    public String getDealGenTime() {
        return dealGenTime;
    }

    public void setDealGenTime(String dealGenTime) {
        this.dealGenTime = dealGenTime;
    }

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getOnePic() {
        return onePic;
    }

    public void setOnePic(String onePic) {
        this.onePic = onePic;
    }
}
