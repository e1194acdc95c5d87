/*
 * Holds a parsed document search result. SearchDocumentResponseBean wraps a ResultContent, and
 * ResultContent carries a count and a list of RowObj entries, each entry being one result item
 * with ids, text, a cover path and a keyword list. The wrapper's content accessors and
 * ResultContent's row accessors replace null with a new empty object. Callers reading through
 * those getters therefore never get null at these two levels, while RowObj fields come back
 * exactly as stored.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.ArrayList;
import java.util.List;

public class SearchDocumentResponseBean extends SearchRespModel implements IProguardKeeper {
    private ResultContent content;

    /**
     * A null field yields a fresh empty ResultContent that is not stored, so each such call
     * returns a separate object and changes made to it are not kept.
     */
    public ResultContent getContent() {
        return content == null ? new ResultContent() : content;
    }

    public void setContent(ResultContent content) {
        this.content = content == null ? new ResultContent() : content;
    }

    public static class ResultContent implements IProguardKeeper {
        private int count;
        /**
         * This field is package-private, so code in this package can read it directly and get
         * null, bypassing the getter's fallback.
         */
        List<RowObj> rows;
        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RowObj> getRows() {
            // This uses the same fallback as getContent: a null list yields a new empty ArrayList
            // that is not stored, so adding to it does not change this object.
            return rows == null ? new ArrayList<>() : rows;
        }

        public void setRows(List<RowObj> rows) {
            this.rows = rows == null ? new ArrayList<>() : rows;
        }
    }

    /**
     * Unlike the wrapper, this item's getters return null for any unset field, amskeyWordStr
     * included, and getOrder always returns 7.
     */
    public static class RowObj implements ItemPlaceHolder, IProguardKeeper {
        private String objectSkuId;
        private String objectId;
        private int eventType;
        private String artContent;
        private String id;
        private String coverPath;
        private String titleText;
        private String readNum;
        private String artClassName;
        private String columnTag;
        private List<String> amskeyWordStr;

        public String getObjectSkuId() {
            return objectSkuId;
        }

        public void setObjectSkuId(String objectSkuId) {
            this.objectSkuId = objectSkuId;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public int getEventType() {
            return eventType;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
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

        public String getReadNum() {
            return readNum;
        }

        public void setReadNum(String readNum) {
            this.readNum = readNum;
        }

        public String getArtClassName() {
            return artClassName;
        }

        public void setArtClassName(String artClassName) {
            this.artClassName = artClassName;
        }

        public String getColumnTag() {
            return columnTag;
        }

        public void setColumnTag(String columnTag) {
            this.columnTag = columnTag;
        }

        public List<String> getAmskeyWordStr() {
            return amskeyWordStr;
        }

        public void setAmskeyWordStr(List<String> amskeyWordStr) {
            this.amskeyWordStr = amskeyWordStr;
        }

        @Override
        public int getOrder() {
            return 7;
        }
    }


}
