/*
 * Models the reply listing the tabs of the goods selection page: data wraps a result list, and
 * each result is one tab with a title, a link and an event id. Every field is a plain value with
 * accessors and no checks, so any of them may be null until set.
 */
package com.lorlera.customapplication.modle.rkhy.model;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.List;

/**
 * The tabs of the community goods selection page: each result is a tab title and the H5 page it
 * shows.
 */
public class RkhyCommunityChoiceGoodsTitleModel extends BaseResponse {

    /**
     * Null until setData is called; a reader checks it before getting to the results.
     */
    private CommunityChoiceGoodsData data;

    public CommunityChoiceGoodsData getData() {
        return data;
    }

    public void setData(CommunityChoiceGoodsData data) {
        this.data = data;
    }

    public static class CommunityChoiceGoodsData {
        /**
         * Tabs in list order; the list may be null, and an empty list yields no tabs.
         */
        private List<CommunityChoiceGoodsResult> result;

        public List<CommunityChoiceGoodsResult> getResult() {
            return result;
        }

        public void setResult(List<CommunityChoiceGoodsResult> result) {
            this.result = result;
        }
    }

    public static class CommunityChoiceGoodsResult {
        private String title;
        private String link;
        /**
         * Stored as given and read back only through getEventId.
         */
        private String eventId;

        /**
         * The tab's click-track id.
         */
        public String getEventId() {
            return eventId;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        /**
         * The link is kept as a string with no check that it parses as an address.
         */
        public void setLink(String link) {
            this.link = link;
        }
    }
}
