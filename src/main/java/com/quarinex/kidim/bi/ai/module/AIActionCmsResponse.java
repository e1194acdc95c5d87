/*
 * Plain data holders for a CMS response. data carries a list of hot keys and a map of search
 * results keyed by string, and each result is an int message type plus its content text.
 */
package com.quarinex.kidim.bi.ai.module;

import java.util.List;
import java.util.Map;

public class AIActionCmsResponse {

    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj{
        private List<HotKeyBean> hotkey;
        /**
         * Looked up by string key; each value pairs an int message type with its content text.
         */
        private Map<String, SearchResultObj> searchlist;


        public List<HotKeyBean> getHotkey() {
            return hotkey;
        }

        public void setHotkey(List<HotKeyBean> hotkey) {
            this.hotkey = hotkey;
        }

        public Map<String, SearchResultObj> getSearchlist() {
            return searchlist;
        }

        public void setSearchlist(Map<String, SearchResultObj> searchlist) {
            this.searchlist = searchlist;
        }
    }

    public static class SearchResultObj{
        private int msgType;
        private String msgContent;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public void setMsgContent(String msgContent) {
            this.msgContent = msgContent;
        }
    }

    public static class HotKeyBean{
        /**
         * aiActionType and ignoreReply share their names with the text message body fields that
         * KWIMAIChatHttpPacketWriter reads to pick the search action and to skip the search.
         */
        private int aiActionType;
        private int ignoreReply;
        private String title;
        /**
         * Spelled aiSource here, unlike the aisource field of KWAIActionDetailResponse.AiAction.
         */
        private int aiSource;

        public int getAiActionType() {
            return aiActionType;
        }

        public void setAiActionType(int aiActionType) {
            this.aiActionType = aiActionType;
        }

        public int getIgnoreReply() {
            return ignoreReply;
        }

        public void setIgnoreReply(int ignoreReply) {
            this.ignoreReply = ignoreReply;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAiSource() {
            return aiSource;
        }

        public void setAiSource(int aiSource) {
            this.aiSource = aiSource;
        }
    }
}
