/*
 * Carries a list of orders inside a ChatBaseResponse, three levels deep:
 * getContent().getResult().getOrderList() yields KWIMOrderContentModel items. Each level is a
 * plain holder that stays null until set, so a missing content or result must be checked before
 * the list is read.
 */
package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMOrderModelResponse extends ChatBaseResponse {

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

    /**
     * Declared beside ContentObj rather than inside it, and used only as ContentObj's result.
     */
    public static class ResultObj{

        private List<KWIMOrderContentModel> orderList;

        public List<KWIMOrderContentModel> getOrderList() {
            return orderList;
        }

        public void setOrderList(List<KWIMOrderContentModel> orderList) {
            this.orderList = orderList;
        }
    }
}
