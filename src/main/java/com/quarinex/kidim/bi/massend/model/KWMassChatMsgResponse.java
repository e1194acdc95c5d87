/*
 * Response wrapper whose payload sits two levels down. Callers reach the mass-send message result
 * through getContent().getResult(), and either step is null until set.
 */
package com.quarinex.kidim.bi.massend.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWMassChatMsgResponse extends ChatBaseResponse {


    private KWMassChatMsgContent content;

    public KWMassChatMsgContent getContent() {
        return content;
    }

    public void setContent(KWMassChatMsgContent content) {
        this.content = content;
    }

    public static class KWMassChatMsgContent {

        private KWMassChatMsgResult result;

        public KWMassChatMsgResult getResult() {
            return result;
        }

        public void setResult(KWMassChatMsgResult result) {
            this.result = result;
        }
    }
}
