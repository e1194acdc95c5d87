/*
 * Models the reply to a member operate-or-manage call as response → content → result, where the
 * innermost object holds a single boolean. That boolean reads false when the data leaves it unset,
 * and getContent() or getResult() return null in the same case.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

public class KWGcPartsOperateOrManagerResponse extends ChatBaseResponse {

    private KWGcPartsOperateContent content;

    public KWGcPartsOperateContent getContent() {
        return content;
    }

    public void setContent(KWGcPartsOperateContent content) {
        this.content = content;
    }

    public static class KWGcPartsOperateContent {
        private KWGcPartsOperateResult result;

        public KWGcPartsOperateResult getResult() {
            return result;
        }

        public void setResult(KWGcPartsOperateResult result) {
            this.result = result;
        }

    }

    public static class KWGcPartsOperateResult {

        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

}
