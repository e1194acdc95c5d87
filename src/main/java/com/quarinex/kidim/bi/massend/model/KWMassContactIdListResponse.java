/*
 * Carries a contact id list result two levels deep, first in content and then in result. A caller
 * must check getContent() for null before calling getResult().
 */
package com.quarinex.kidim.bi.massend.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWMassContactIdListResponse extends ChatBaseResponse {

    private KWMassContactIdListContent content;

    public KWMassContactIdListContent getContent() {
        return content;
    }

    public void setContent(KWMassContactIdListContent content) {
        this.content = content;
    }

    /**
     * Nested holder whose only field is the result.
     */
    public static class KWMassContactIdListContent {

        private KWMassContactIdListResult result;

        public KWMassContactIdListResult getResult() {
            return result;
        }

        public void setResult(KWMassContactIdListResult result) {
            this.result = result;
        }
    }

}
