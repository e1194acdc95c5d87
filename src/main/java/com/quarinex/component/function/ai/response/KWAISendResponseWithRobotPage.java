/*
 * Extends the AI response frame with a nested Content whose result map carries the page's fields.
 */
package com.quarinex.component.function.ai.response;

import java.util.Map;

/**
 * A page of the robot's search; content.result maps the result fields.
 */
public class KWAISendResponseWithRobotPage extends KWAIRespModel {

    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * Keys and values are typed Object, so readers must cast them. Both result and content are
         * null unless they were set.
         */
        private Map<Object, Object> result;

        public Map<Object, Object> getResult() {
            return result;
        }

        public void setResult(Map<Object, Object> result) {
            this.result = result;
        }
    }
}
