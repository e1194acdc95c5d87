/*
 * Extends ChatBaseResponse with one content object that holds a single long result. content is
 * null until set, so reading the time needs a null check on it first.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/** Answer of the server-time call: content.result is the server's time in milliseconds. */
public class KWServerTimeResponse extends ChatBaseResponse {
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        /**
         * A long, because a millisecond value passes the int limit of 2147483647 after about 24.8
         * days; unset, it reads 0.
         */
        private long result;

        public long getResult() {
            return result;
        }

        public void setResult(long result) {
            this.result = result;
        }
    }
}
