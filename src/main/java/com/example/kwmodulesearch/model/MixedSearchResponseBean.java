package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Mixed search answer: one row per result type (1 products, 2 services, 3 events, ...) with its
 * title and number of records; each row becomes a result tab.
 */
public class MixedSearchResponseBean extends SearchRespModel implements IProguardKeeper {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }
    }

    public static class RowsBean implements IProguardKeeper {
        private int type;
        private String title;
        private int records;
        /**
         * The tab of this row starts selected.
         */
        public boolean select;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getRecords() {
            return records;
        }

        public void setRecords(int records) {
            this.records = records;
        }

        public boolean isSelect() {
            return select;
        }
    }
}
