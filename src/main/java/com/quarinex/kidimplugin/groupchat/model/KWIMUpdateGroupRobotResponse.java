/*
 * Holds the robot switch's answer: the base response's fields plus content.result. A missing
 * content leaves getContent null.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * Answer of groupAutoReplyOn.do: content.result tells whether the robot switch was changed.
 */
public class KWIMUpdateGroupRobotResponse extends ChatBaseResponse {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * A primitive, so an absent value reads as false rather than null.
         */
        private boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
