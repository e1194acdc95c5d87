/*
 * Wraps a send-number result in content and then result. getContent() and getResult() each return
 * null until set, so callers check both steps.
 */
package com.quarinex.kidim.bi.massend.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWMassSendNumResponse extends ChatBaseResponse {


    private KWMassSendNumContent content;

    public KWMassSendNumContent getContent() {
        return content;
    }

    public void setContent(KWMassSendNumContent content) {
        this.content = content;
    }

    public static class KWMassSendNumContent {

        private KWMassSendNumResult result;

        public KWMassSendNumResult getResult() {
            return result;
        }

        public void setResult(KWMassSendNumResult result) {
            this.result = result;
        }
    }

}
