package com.quarinex.kidim.bi.redbag.module.response;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * The red bag notice message stored in the chat at content.result: its message id and order id.
 */
public class KWIMSendOrderNoticeInnerResponse extends ChatBaseResponse {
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

    public static class ResultObj {
        private String msgId;
        private String orderId;

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
