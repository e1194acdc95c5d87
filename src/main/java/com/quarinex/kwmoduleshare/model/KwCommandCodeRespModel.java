/*
 * The command sits two levels deep, in content.result. Either level is null when the response
 * leaves it out, so reading it takes a null check on getContent() first.
 */
package com.quarinex.kwmoduleshare.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 口令码接口返回，content.result 为口令
 */
public class KwCommandCodeRespModel implements IProguardKeeper {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
