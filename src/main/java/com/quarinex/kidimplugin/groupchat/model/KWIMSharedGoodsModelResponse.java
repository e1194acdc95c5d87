/*
 * Response for goods shared in a group chat: the base response wraps a content object, whose
 * result carries a count for today, an overall count and the list of shared goods rows. The result
 * type is what the shared-goods view's success callback takes.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

/**
 * 查询群聊分享的商品数据
 */
public class KWIMSharedGoodsModelResponse extends ChatBaseResponse {

    private KWSharedGoodsContent content;

    public KWSharedGoodsContent getContent() {
        return content;
    }

    public void setContent(KWSharedGoodsContent content) {
        this.content = content;
    }

    /**
     * Static nested, unlike the content wrappers of the activity responses, so it can be created
     * without an outer response instance.
     */
    public static class KWSharedGoodsContent {

        private KWSharedGoodsResult result;

        public KWSharedGoodsResult getResult() {
            return result;
        }

        public void setResult(KWSharedGoodsResult result) {
            this.result = result;
        }
    }

    public static class KWSharedGoodsResult {

        /**
         * Primitive counts read as 0 when absent, so zero cannot be told apart from missing.
         */
        private  int todaysCount;
        private  int count;
        /**
         * Null unless set; both counts are held separately and are not derived from this list's
         * size.
         */
        private List<KWIMSharedGood> rows;

        public int getTodaysCount() {
            return todaysCount;
        }

        public void setTodaysCount(int todaysCount) {
            this.todaysCount = todaysCount;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<KWIMSharedGood> getRows() {
            return rows;
        }

        public void setRows(List<KWIMSharedGood> rows) {
            this.rows = rows;
        }
    }
}
