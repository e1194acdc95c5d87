/*
 * Models the sub-category list of one supermarket category: NavSuperMarket wraps a Data whose list
 * holds SubCategory entries, each with an id, a title and a select flag.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Sub categories of one supermarket category; the one shown is marked selected.
 */
public class NavSuperMarket implements IProguardKeeper {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements IProguardKeeper {
        /**
         * Null until set; the setter stores the given list reference as it is.
         */
        private List<SubCategory> subCategoryList;

        public List<SubCategory> getSubCategoryList() {
            return subCategoryList;
        }

        public void setSubCategoryList(List<SubCategory> subCategoryList) {
            this.subCategoryList = subCategoryList;
        }
    }

    public static class SubCategory implements IProguardKeeper {
        private String id;
        private String title;
        /**
         * Primitive, so entries read as unselected unless setSelect(true) is called; nothing here
         * keeps the flag unique, so several entries can be selected at once.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
