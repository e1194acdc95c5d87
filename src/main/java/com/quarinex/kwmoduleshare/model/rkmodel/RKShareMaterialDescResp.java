/*
 * Wraps the material count answer: the base response plus a Content object whose result holds the
 * number.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

/**
 * 商品素材数量
 */
public class RKShareMaterialDescResp extends BaseResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        /**
         * The count itself. Because it is a primitive int, it reads 0 when Content exists but no
         * value was set.
         */
        private int result;

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }
}
