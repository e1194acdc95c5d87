/*
 * Keeps a customer's details in nested plain beans, one class per level of the answer, each with a
 * no-argument constructor and a setter for every field. A reader goes getContent(), then
 * getResult(), then getCustomerInfo(). Any of these levels is null when it was never set, because
 * nothing here gives a default, so each step needs a null check before the next call.
 */
package com.quarinex.kidim.bi.kfb.module;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * A service-desk customer's details at content.result.customerInfo.
 */
public class ChatCustomerInfoResponse extends ChatBaseResponse {
    /**
     * Stays null until setContent runs. getContent returns it as it is, so calling getResult on it
     * without a check can throw a NullPointerException.
     */
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private ResultObj result;

        public ResultObj getResult() {
            return result;
        }

        public void setResult(ResultObj result) {
            this.result = result;
        }
    }

    /**
     * This is the middle level between content and customerInfo. It has no other field, so a
     * result without customerInfo leaves this object present but empty.
     */
    public static class ResultObj {
        private CustomerInfo customerInfo;

        public CustomerInfo getCustomerInfo() {
            return customerInfo;
        }

        public void setCustomerInfo(CustomerInfo customerInfo) {
            this.customerInfo = customerInfo;
        }
    }

    /**
     * All eight fields are Strings, customerLevel and terminalType included. Nothing here parses,
     * trims or checks them, so a key missing from the answer leaves that field null, and any
     * numeric use of the level needs the caller to convert it first.
     */
    public static class CustomerInfo {
        private String customerId;
        private String customerName;
        private String customerAvatar;
        private String customerLevel;
        private String phone;
        private String remark;
        private String source;
        private String terminalType;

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

        public String getCustomerAvatar() {
            return customerAvatar;
        }

        public void setCustomerAvatar(String customerAvatar) {
            this.customerAvatar = customerAvatar;
        }

        public String getCustomerLevel() {
            return customerLevel;
        }

        public void setCustomerLevel(String customerLevel) {
            this.customerLevel = customerLevel;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getTerminalType() {
            return terminalType;
        }

        public void setTerminalType(String terminalType) {
            this.terminalType = terminalType;
        }
    }
}
