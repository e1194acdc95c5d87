/*
 * Serializable card data for one consultation. The outer object only wraps ExtraParams, which
 * holds the customer's id and name, the consultant's uid and name, and a businessKey, all as
 * Strings. Unlike the message bodies, it has no persistence or parcel code, so it is filled and
 * read only through setters and getters. Any field, extraParams included, may be null.
 */
package com.quarinex.kidim.msg.model;

/**
 * Card of a customer's consultation history: who talked to whom in which chat.
 */
public class ChatConsultantHistoryModel implements java.io.Serializable {
    private ExtraParams extraParams;

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(ExtraParams extraParams) {
        this.extraParams = extraParams;
    }

    public static class ExtraParams implements java.io.Serializable {
        private String customerId;
        private String customerName;
        private String consultUid;
        private String consultName;
        /**
         * A String, as in ReChatSessionResut, where a re-opened chat returns one alongside its
         * chatId.
         */
        private String businessKey;

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getConsultUid() {
            return consultUid;
        }

        public void setConsultUid(String consultUid) {
            this.consultUid = consultUid;
        }

        public String getConsultName() {
            return consultName;
        }

        public void setConsultName(String consultName) {
            this.consultName = consultName;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
    }
}
