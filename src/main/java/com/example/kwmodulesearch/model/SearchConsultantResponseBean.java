/*
 * Models the consultant search answer. It extends SearchRespModel for the error code, message and
 * success flag, and adds a Content that holds a count and a list of RowObj consultants. Each
 * RowObj is an ItemPlaceHolder whose getOrder() returns a fixed value.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Consultant (shop assistant) search answer.
 */
public class SearchConsultantResponseBean extends SearchRespModel implements IProguardKeeper {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        /**
         * Stored apart from rows and never derived from rows.size(), so the two can differ.
         */
        private int count;
        /**
         * Null when no rows were set, so callers should check it before iterating.
         */
        private List<RowObj> rows;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<RowObj> getRows() {
            return rows;
        }

        public void setRows(List<RowObj> rows) {
            this.rows = rows;
        }
    }

    /**
     * One consultant: staff number, name, photo and store.
     */
    public static class RowObj implements ItemPlaceHolder, IProguardKeeper {
        private String number;
        private String name;
        private String photo;
        private String storeName;

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        @Override
        public int getOrder() {
            // The same constant for every consultant row; recipe rows return 6 and shop rows 5, so
            // each row type reports its own value.
            return 14;
        }
    }
}
