/*
 * Generic envelope in which T fixes the type of content.result, so one class serves any payload.
 * Callers check success() on the inherited code, then read getContent().getResult() as T. Content
 * may be null.
 */
package com.quarinex.kidim.model.base;

/**
 * Answer whose content.result is of the type asked for.
 */
public class KWIMChatTResponse<T> extends ChatBaseResponse {
    private ContentObj<T> content;

    public ContentObj<T> getContent() {
        return content;
    }

    public void setContent(ContentObj<T> content) {
        this.content = content;
    }

    public static class ContentObj<T> {
        private T result;

        public T getResult() {
            return result;
        }

        public void setResult(T result) {
            this.result = result;
        }
    }
}
