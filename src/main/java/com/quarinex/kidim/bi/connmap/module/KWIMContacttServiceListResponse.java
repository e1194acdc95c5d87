/*
 * Holds the contact-service response in a content.result.rows nesting, where rows is a list of
 * KWIMContactUserModel. The kwGetContactMapService overload in KWIMConnMapService that takes a
 * KWIMContacttServiceListRequest delivers this type to its callback.
 */
package com.quarinex.kidim.bi.connmap.module;

import java.util.List;

public class KWIMContacttServiceListResponse {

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

        private List<KWIMContactUserModel> rows;

        public List<KWIMContactUserModel> getRows() {
            return rows;
        }

        public void setRows(List<KWIMContactUserModel> rows) {
            this.rows = rows;
        }

    }
}
