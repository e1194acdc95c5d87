/*
 * Models the recipe search answer: the SearchRespModel envelope plus a Content with a total count
 * and a list of RowObj recipes, each an ItemPlaceHolder with a fixed getOrder() value.
 */
package com.example.kwmodulesearch.model;

import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * Recipe search answer.
 */
public class SearchRecipeResponseBean extends SearchRespModel implements IProguardKeeper {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements IProguardKeeper {
        /**
         * Set independently of rows, so it need not equal the list size.
         */
        private int count;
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
     * One recipe: id, title and cover picture.
     */
    public static class RowObj implements ItemPlaceHolder, IProguardKeeper {
        private String id;
        /**
         * titleText and coverPath are passed through unchanged, with no trimming or URL handling
         * here.
         */
        private String titleText;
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

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        @Override
        public int getOrder() {
            // Fixed at 6 for every recipe row, distinct from the consultant value (14) and the
            // shop value (5).
            return 6;
        }
    }
}
