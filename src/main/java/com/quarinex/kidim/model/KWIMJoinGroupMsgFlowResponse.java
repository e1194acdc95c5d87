/*
 * Response for a join-group message flow, nested as content, then result, then rows. The result
 * also carries a nowTime string. Callers reach the rows through
 * getContent().getResult().getRows(), and any level is null when the payload omits it.
 */
package com.quarinex.kidim.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMJoinGroupMsgFlowResponse extends ChatBaseResponse {

    private KWIMJoinGroupMsgFlowContent content;

    public KWIMJoinGroupMsgFlowContent getContent() {
        return content;
    }

    public void setContent(KWIMJoinGroupMsgFlowContent content) {
        this.content = content;
    }


    /**
     * Static, so it can be created without an enclosing response instance.
     */
    public static class KWIMJoinGroupMsgFlowContent{
        private KWIMJoinGroupMsgFlowResult result;

        public KWIMJoinGroupMsgFlowResult getResult() {
            return result;
        }

        public void setResult(KWIMJoinGroupMsgFlowResult result) {
            this.result = result;
        }
    }

    public static class KWIMJoinGroupMsgFlowResult{
        private List<KWIMJoinGroupMsgFlowModel> rows;

        /**
         * Kept as a raw string, never parsed into a time here.
         */
        private String nowTime;

        public String getNowTime() {
            return nowTime;
        }

        public void setNowTime(String nowTime) {
            this.nowTime = nowTime;
        }

        public List<KWIMJoinGroupMsgFlowModel> getRows() {
            return rows;
        }

        public void setRows(List<KWIMJoinGroupMsgFlowModel> rows) {
            this.rows = rows;
        }
    }
}
