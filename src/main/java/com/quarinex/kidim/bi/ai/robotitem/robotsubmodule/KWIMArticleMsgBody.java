/*
 * Holds a robot answer listing articles: dePersistent turns the stored JSON string into DataMsg
 * with fastjson, and kwGetGroupMsgItemList exposes its ArticleObj list. Until a non-empty string
 * parses, the list getter returns null.
 */
package com.quarinex.kidim.bi.ai.robotitem.robotsubmodule;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.kidim.bi.ai.module.KWAIGroupMsgInterface;
import com.quarinex.kidim.msg.model.ChatMsgBody;

import java.util.List;

/**
 * Robot answer listing articles (type "ams"): a JSON object with a "data" list.
 */
public class KWIMArticleMsgBody extends ChatMsgBody implements KWAIGroupMsgInterface {

    /**
     * Null before the first successful parse; an empty or failing string later leaves it
     * unchanged.
     */
    private DataMsg dataMsg;

    @Override
    public List kwGetGroupMsgItemList() {
        // The same list object that fastjson built is returned, so a caller's edits persist.
        return dataMsg != null ? dataMsg.getData() : null;
    }

    @Override
    public void dePersistent(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        try {
            // Keys are matched to ArticleObj setters by name; a parse error is printed and
            // swallowed, so callers see no exception.
            dataMsg = JSON.parseObject(dataStr, DataMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hiddenLeftSpaceView() {
        return false;
    }

    @Override
    public String kwGetContentType() {
        return "ams";
    }

    public static class DataMsg {
        private List<ArticleObj> data;

        public List<ArticleObj> getData() {
            return data;
        }

        public void setData(List<ArticleObj> data) {
            this.data = data;
        }
    }

    public static class ArticleObj {
        private String id;
        private String titleText;
        private String artContent;
        private String coverPath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitleText() {
            return titleText;
        }

        public void setTitleText(String titleText) {
            this.titleText = titleText;
        }

        public String getArtContent() {
            return artContent;
        }

        public void setArtContent(String artContent) {
            this.artContent = artContent;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }
    }
}
