/*
 * Holds the snatch-order response with the same content-then-result nesting as the message
 * variant. Either level is null if never set, so each step of getContent().getResult() needs a
 * null check.
 */
package com.quarinex.kidim.bi.redbag.module.response;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWIMSnatchOrderResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    /**
     * Wrapper between the response and its result; the qualified type names this class's own
     * ResultObj, not the message variant's.
     */
    public static class ContentObj {
        private KWIMSnatchOrderResponse.ResultObj result;

        public KWIMSnatchOrderResponse.ResultObj getResult() {
            return result;
        }

        public void setResult(KWIMSnatchOrderResponse.ResultObj result) {
            this.result = result;
        }

    }

    /**
     * Has the same order fields as the message variant's result, plus msgContent. Unset Strings
     * read as null and an unset orderStatus reads as 0, which looks the same as a real status of
     * 0.
     */
    public static class ResultObj {
        /**
         * Message text, the one field that the message variant's result lacks.
         */
        private String msgContent;
        private String sendUserId;
        private int orderStatus;
        private String orderDetailUrl;
        private String tipTitle;
        private String mainTitle;
        private String invalidTitle;

        public String getSendUserId() {
            return sendUserId;
        }

        public void setSendUserId(String sendUserId) {
            this.sendUserId = sendUserId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public void setOrderDetailUrl(String orderDetailUrl) {
            this.orderDetailUrl = orderDetailUrl;
        }

        public String getTipTitle() {
            return tipTitle;
        }

        public void setTipTitle(String tipTitle) {
            this.tipTitle = tipTitle;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public void setMainTitle(String mainTitle) {
            this.mainTitle = mainTitle;
        }

        public String getInvalidTitle() {
            return invalidTitle;
        }

        public void setInvalidTitle(String invalidTitle) {
            this.invalidTitle = invalidTitle;
        }
    }
}
