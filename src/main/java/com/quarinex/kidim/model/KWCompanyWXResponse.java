/*
 * Adds a content object whose result is a single string, read as getContent().getResult(). content
 * is null until set, so that chain needs a null check.
 */
package com.quarinex.kidim.model;

/**
 * Answer of the company's WeChat contact: content.result is its url.
 */
public class KWCompanyWXResponse extends com.quarinex.kidim.model.base.ChatBaseResponse {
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
