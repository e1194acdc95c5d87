/*
 * Response shape for the product order list request. The rows sit under content, then result, then
 * rows, and the presenter reads getCode from ChatBaseResponse before going down this chain.
 */
package com.quarinex.kidim.bi.productorder.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMProductOrderResponseModel extends ChatBaseResponse {

    private KWIMProductOrderResponseContent content;

    public KWIMProductOrderResponseContent getContent() {
        return content;
    }

    public void setContent(KWIMProductOrderResponseContent content) {
        this.content = content;
    }

    /**
     * A null content or a null result is treated by the presenter as a failure.
     */
    public static class KWIMProductOrderResponseContent {

        private KWIMProductOrderResponseResult result;

        public KWIMProductOrderResponseResult getResult() {
            return result;
        }

        public void setResult(KWIMProductOrderResponseResult result) {
            this.result = result;
        }
    }

    public static class KWIMProductOrderResponseResult {

        /**
         * Total count reported alongside the rows. The presenter passes on only the rows.
         */
        private int count;
        /**
         * The rows are handed to the view as they are, so the list may be null if the server omits
         * it.
         */
        private List<KWIMProductOrderModel> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<KWIMProductOrderModel> getRows() {
            return rows;
        }

        public void setRows(List<KWIMProductOrderModel> rows) {
            this.rows = rows;
        }
    }
}
