package com.quarinex.kidim.model;

/**
 * Answer of the order-number query of a chat: content.result is the order number.
 */
public class ChatOrderNoResponse extends com.quarinex.kidim.model.base.ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
