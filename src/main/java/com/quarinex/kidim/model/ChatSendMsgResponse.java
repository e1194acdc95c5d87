/*
 * Holds the answer to inMsg, on top of ChatBaseResponse, nested as content, then result, then
 * msgId. Either level may be null when the answer lacks it.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * Answer of inMsg: the id the server gave the message.
 */
public class ChatSendMsgResponse extends ChatBaseResponse {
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
        /**
         * A long here, while the read-receipt and outMsg beans carry message ids as Strings. An
         * answer without an id leaves 0.
         */
        private long msgId;

        public long getMsgId() {
            return msgId;
        }

        public void setMsgId(long msgId) {
            this.msgId = msgId;
        }
    }
}
