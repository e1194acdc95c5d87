/*
 * Holds an answer nested as content, then result, where a success flag and a msg text are read
 * together, as in getContent().getResult().isSuccess(). getResult() returns null when the answer
 * has no result object.
 */
package com.quarinex.kidim.model;

/**
 * Answer of the check whether the user may create a group: content.result.success, else its msg.
 */
public class KWIMCheckUserGrayTypeResponse extends com.quarinex.kidim.model.base.ChatBaseResponse {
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
         * Defaults to false, so a result that omits success reads the same as an explicit false.
         */
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
