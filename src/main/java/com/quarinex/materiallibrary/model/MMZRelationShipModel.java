/*
 * Response model extending RespModel whose payload is a DataBean holding three string fields about
 * downline fans, downline merchants and invited merchants.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.base.RespModel;
import com.quarinex.component.proguard.IProguardKeeper;

import java.io.Serializable;

public class MMZRelationShipModel extends RespModel implements Serializable {

    /**
     * Null until set or filled in, so callers must check getData() before reading any field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements IProguardKeeper {

        /**
         * Kept as strings, so an absent value stays null rather than 0 and any arithmetic needs
         * parsing first.
         */
        private String downlineFans;
        private String downlineMerchant;
        private String inviteMerchant;

        public String getDownlineFans() {
            return downlineFans;
        }

        public void setDownlineFans(String downlineFans) {
            this.downlineFans = downlineFans;
        }

        public String getDownlineMerchant() {
            return downlineMerchant;
        }

        public void setDownlineMerchant(String downlineMerchant) {
            this.downlineMerchant = downlineMerchant;
        }

        public String getInviteMerchant() {
            return inviteMerchant;
        }

        public void setInviteMerchant(String inviteMerchant) {
            this.inviteMerchant = inviteMerchant;
        }
    }
}
