/*
 * Envelope for calls whose payload is one string. Callers check success() on the inherited code,
 * then read getContent().getResult(). Content or result may be null if the server sent none.
 */
package com.quarinex.kidim.model.base;

/**
 * Answer whose content.result is a plain string.
 */
public class ChatCommonResponse extends ChatBaseResponse {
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
