/*
 * Mirrors the reply's nested shape: response, then content, then result, then count and rows. Any
 * level may be null, so readers check content, result and rows in turn. count is the total, while
 * rows holds only one page, so count can be larger than rows.size(); for example, 45 with 20 rows.
 */
package com.quarinex.kidim.bi.consultantfans.model;

import java.util.List;
import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * One page of fans at content.result.rows with the total count.
 */
public class KWIMConsultantFansResponse extends ChatBaseResponse {
    /**
     * Null when the reply carries no content; check it before calling getResult().
     */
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
         * The total number of fans, not the size of rows; it stays 0 if the reply leaves it out.
         */
        private int count;
        private List<KWIMConsultantFanModel> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<KWIMConsultantFanModel> getRows() {
            return rows;
        }

        public void setRows(List<KWIMConsultantFanModel> rows) {
            this.rows = rows;
        }
    }
}
