/*
 * A response model that adds a content object to KWAIRespModel. The content holds a result list of
 * untyped maps, reached only through plain getters and setters.
 */
package com.quarinex.component.function.ai.response;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;
import java.util.Map;

public class KWAISendResponseWithIM extends KWAIRespModel implements IProguardKeeper {
    private ContectObj content;

    public ContectObj getContent() {
        return content;
    }

    public void setContent(ContectObj content) {
        this.content = content;
    }

    public static class ContectObj implements IProguardKeeper {
        /**
         * Keys and values are raw Objects, so readers must cast each entry themselves.
         */
        private List<Map<Object, Object>> result;

        public List<Map<Object, Object>> getResult() {
            return result;
        }

        public void setResult(List<Map<Object, Object>> result) {
            this.result = result;
        }
    }
}
