/*
 * Holds the reply to a group-chat creation call as a nested chain: the response, which extends
 * ChatBaseResponse, carries a content object, and that carries a result holding the business key.
 * Callers walk getContent().getResult().getBusinessKey(). Any link in that chain is null when the
 * data leaves it unset.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWGcCreateGroupChatResponse extends ChatBaseResponse {

    private KWGcCreateGroupChatContent content;

    public KWGcCreateGroupChatContent getContent() {
        return content;
    }

    public void setContent(KWGcCreateGroupChatContent content) {
        this.content = content;
    }

    public static class KWGcCreateGroupChatContent {

        private KWGcCreateGroupChatResult result;

        public KWGcCreateGroupChatResult getResult() {
            return result;
        }

        public void setResult(KWGcCreateGroupChatResult result) {
            this.result = result;
        }

    }

    public static class KWGcCreateGroupChatResult {

        private String businessKey;

        public String getBusinessKey() {
            return businessKey;
        }

        public void setBusinessKey(String businessKey) {
            this.businessKey = businessKey;
        }
    }

}
