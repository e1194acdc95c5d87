/*
 * Wraps one order in a ChatBaseResponse: the order is reached by getContent().getResult(), and
 * either level stays null if it was never set, so callers must check each step.
 */
package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWIMOrderIdModelResponse extends ChatBaseResponse {

    private ContentObj content;

    public ContentObj getContent() {
        return content;
    }

    public void setContent(ContentObj content) {
        this.content = content;
    }

    public static class ContentObj {
        private KWIMOrderContentModel result;

        public KWIMOrderContentModel getResult() {
            return result;
        }

        public void setResult(KWIMOrderContentModel result) {
            this.result = result;
        }
    }
}
