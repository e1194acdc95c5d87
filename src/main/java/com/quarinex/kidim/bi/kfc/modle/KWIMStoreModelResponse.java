/*
 * Same nesting as the order responses, but for stores: getContent().getResult().getStoreList()
 * returns KWIMStoreModel items under a ChatBaseResponse. Nothing is checked or defaulted, so each
 * level can be null, and the getter returns the very list reference that was set.
 */
package com.quarinex.kidim.bi.kfc.modle;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

public class KWIMStoreModelResponse extends ChatBaseResponse {

    private KWIMStoreModelContent content;

    public KWIMStoreModelContent getContent() {
        return content;
    }

    public void setContent(KWIMStoreModelContent content) {
        this.content = content;
    }

    public static class KWIMStoreModelContent {
        private  KWIMStoreModelResult result;

        public KWIMStoreModelResult getResult() {
            return result;
        }

        public void setResult(KWIMStoreModelResult result) {
            this.result = result;
        }
    }

    public static class KWIMStoreModelResult {

        private List<KWIMStoreModel> storeList;

        public List<KWIMStoreModel> getStoreList() {
            return storeList;
        }

        public void setStoreList(List<KWIMStoreModel> storeList) {
            this.storeList = storeList;
        }
    }
}
