/*
 * Typed answer for re-opening a chat. The inherited code and message say whether the call worked,
 * and the nested content object carries a result holding the new chatId and its businessKey. Each
 * level may be null, so readers check getContent() and getResult() before reading the ids.
 */
package com.quarinex.kidim.model;

/**
 * Answer of re-opening a customer chat from the history: content.result is the new chat.
 */
public class ReChatSessionResponse extends com.quarinex.kidim.model.base.ChatBaseResponse {
    private ReChatSessionContent content;

    public ReChatSessionContent getContent() {
        return content;
    }

    public void setContent(ReChatSessionContent content) {
        this.content = content;
    }

    public static class ReChatSessionContent {
        private ReChatSessionResut result;

        public ReChatSessionResut getResult() {
            return result;
        }

        public void setResult(ReChatSessionResut result) {
            this.result = result;
        }
    }

    /**
     * Serializable, unlike its content wrapper, so the result alone can be kept or passed on.
     */
    public static class ReChatSessionResut implements java.io.Serializable {
        private String chatId;
        private String businessKey;

        public String getChatId() {
            return chatId;
        }

        public void setChatId(String chatId) {
            this.chatId = chatId;
        }

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
    }
}
