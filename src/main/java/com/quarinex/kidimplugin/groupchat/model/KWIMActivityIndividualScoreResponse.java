/*
 * Response for one user's activity score: the base response is extended with a content wrapper
 * whose result holds a single score model, read as getContent().getResult().
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

/**
 * 个人活动积分
 */
public class KWIMActivityIndividualScoreResponse extends ChatBaseResponse {

    private KWIMActivityIndividualScoreContent content;

    public KWIMActivityIndividualScoreContent getContent() {
        return content;
    }

    public void setContent(KWIMActivityIndividualScoreContent content) {
        this.content = content;
    }

    /**
     * Inner class is not static, so creating it directly needs an enclosing response instance.
     */
    public class KWIMActivityIndividualScoreContent {

        private KWIMActivityIndividualScoreModel result;

        public KWIMActivityIndividualScoreModel getResult() {
            return result;
        }

        public void setResult(KWIMActivityIndividualScoreModel result) {
            this.result = result;
        }
    }
}
