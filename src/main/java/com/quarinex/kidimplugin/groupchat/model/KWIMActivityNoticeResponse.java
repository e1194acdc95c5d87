/*
 * Response carrying the winner list: a content wrapper extends the base response, and its result
 * holds a list of notice models, the same type the activity view's winner callback takes.
 */
package com.quarinex.kidimplugin.groupchat.model;

import com.quarinex.kidim.model.base.ChatBaseResponse;

import java.util.List;

/**
 * 中奖名单
 */
public class KWIMActivityNoticeResponse extends ChatBaseResponse {

    private KWIMActivityWinnersContent content;

    public KWIMActivityWinnersContent getContent() {
        return content;
    }

    public void setContent(KWIMActivityWinnersContent content) {
        this.content = content;
    }

    public class KWIMActivityWinnersContent{

        /**
         * Stays null unless set, so callers reading it must handle null as well as an empty list.
         */
        private List<KWIMActivityNoticeModel> result;

        public List<KWIMActivityNoticeModel> getResult() {
            return result;
        }

        public void setResult(List<KWIMActivityNoticeModel> result) {
            this.result = result;
        }
    }
}
