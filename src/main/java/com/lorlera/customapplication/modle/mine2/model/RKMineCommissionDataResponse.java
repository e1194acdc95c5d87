/*
 * Models the commission response in the mine2 package. Data wraps a result whose mainList holds
 * Detail amounts and whose detailList holds Commission channels, each channel with its own Detail
 * list. isValid checks the data and result levels, so callers can then read getData().getResult()
 * without a null check, though the lists inside are not checked. Detail's title and amount getters
 * substitute fallbacks for missing values.
 */
package com.lorlera.customapplication.modle.mine2.model;

import android.text.TextUtils;

import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

public class RKMineCommissionDataResponse extends BaseResponse {

    private RKMineCommissionData data;

    public RKMineCommissionData getData() {
        return data;
    }

    public void setData(RKMineCommissionData data) {
        this.data = data;
    }

    /**
     * Requires both data and result; the lists inside result may still be null even when this
     * returns true.
     */
    public boolean isValid() {
        return this.data != null && this.data.getResult() != null;
    }

    public static class RKMineCommissionData implements IProguardKeeper {
        /**
         * The fully qualified name resolves to this class's own nested CommissionResult, the same
         * type the unqualified name would mean here.
         */
        private com.lorlera.customapplication.modle.mine2.model.RKMineCommissionDataResponse.CommissionResult result;

        public com.lorlera.customapplication.modle.mine2.model.RKMineCommissionDataResponse.CommissionResult getResult() {
            return result;
        }

        public void setResult(com.lorlera.customapplication.modle.mine2.model.RKMineCommissionDataResponse.CommissionResult result) {
            this.result = result;
        }
    }

    public static class CommissionResult implements IProguardKeeper {
        private List<Detail> mainList;
        /**
         * Not checked by isValid, so it may be null on a valid response.
         */
        private List<Commission> detailList;

        public List<Detail> getMainList() {
            return mainList;
        }

        public void setMainList(List<Detail> mainList) {
            this.mainList = mainList;
        }

        public List<Commission> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<Commission> detailList) {
            this.detailList = detailList;
        }
    }

    public static class Detail implements IProguardKeeper {
        private String detailTitle;
        private String detailAmount;
        private String detailUrl;

        public String getDetailTitle() {
            // A null title comes back as an empty string, so callers never get null.
            return detailTitle == null ? "" : detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        public String getDetailAmount() {
            // Null and empty both map to "0.00"; whitespace or non-numeric text is returned
            // unchanged.
            if (TextUtils.isEmpty(detailAmount)) {
                return "0.00";
            }
            return detailAmount;
        }

        public void setDetailAmount(String detailAmount) {
            this.detailAmount = detailAmount;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

    }

    public static class Commission implements IProguardKeeper {

        private String channelId;
        private String channelUrl;
        /**
         * Channel entries reuse Detail, so the title and amount fallbacks apply to them too.
         */
        private List<Detail> channelList;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelUrl() {
            return channelUrl;
        }

        public void setChannelUrl(String channelUrl) {
            this.channelUrl = channelUrl;
        }

        public List<Detail> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Detail> channelList) {
            this.channelList = channelList;
        }
    }
}
