/*
 * Holds the response for an employee's service message box: content.result lists the rows, and
 * each row's msgContent is left as a string for the caller to parse. Nothing here checks or
 * converts the values.
 */
package com.quarinex.kidim.ui.noticesession;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

/**
 * The service message box of an employee: each row carries one notice session as JSON
 * (msgContent).
 */
public class NoticeSessionResponse2 extends ChatBaseResponse {

    /**
     * Null until set; getContent returns it as set, with no default.
     */
    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private List<ResultObj> result;

        public List<ResultObj> getResult() {
            return result;
        }

        public void setResult(List<ResultObj> result) {
            this.result = result;
        }
    }

    public static class ResultObj {
        /**
         * Raw JSON text of one notice session, unparsed here.
         */
        private String msgContent;

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }
    }
}
