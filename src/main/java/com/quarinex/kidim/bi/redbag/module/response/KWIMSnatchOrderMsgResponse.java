/*
 * Holds a snatch-order response whose payload sits two levels down, under content and then result.
 * Either level is null if never set, so reading getContent().getResult() needs a null check at
 * each step.
 */
package com.quarinex.kidim.bi.redbag.module.response;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWIMSnatchOrderMsgResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    /**
     * Wrapper level between the response and its result.
     */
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
     * Order outcome fields. Unset Strings read as null and an unset orderStatus reads as 0, so a
     * missing status cannot be told apart from a real status of 0. The title fields share their
     * names with those of the red bag dialog's data module.
     */
    public static class ResultObj {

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
