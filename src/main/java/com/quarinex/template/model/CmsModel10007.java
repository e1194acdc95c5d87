/*
 * Holds the article-card module, whose data is a list of articles rather than a single block.
 * isValid is stricter than in the other modules: the list must be non-null and hold at least one
 * article. Because of that, get(0) cannot fail on a valid module.
 */
package com.quarinex.template.model;

import java.util.List;

/** CMS module 10007: an article card (the first article of data). */
public class CmsModel10007 extends CmsBaseModel {
    private List<CmsArticleInfo> data;

    public List<CmsArticleInfo> getData() {
        return data;
    }

    public void setData(List<CmsArticleInfo> data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // A null list returns false before isEmpty is called, so there is no NullPointerException.
        // An empty list also returns false, and a list of one article returns true.
        return data != null && !data.isEmpty();
    }

    /**
     * Field names keep the input's underscore style, so each getter and setter carries the
     * underscore too.
     */
    public static class CmsArticleInfo {
        /**
         * A nested column object. column_name and column_icon sit beside it as flat fields at the
         * article level.
         */
        private ArticleColumn column_info;
        private String column_name;
        private String column_icon;
        private String title_text;
        /**
         * The read count is kept as text, so no number parsing happens here.
         */
        private String read_num;
        private String cover_path;
        private String art_url;
        /**
         * The id is text, not a number.
         */
        private String art_id;

        public ArticleColumn getColumn_info() {
            return column_info;
        }

        public void setColumn_info(ArticleColumn column_info) {
            this.column_info = column_info;
        }

        public String getColumn_name() {
            return column_name;
        }

        public void setColumn_name(String column_name) {
            this.column_name = column_name;
        }

        public String getColumn_icon() {
            return column_icon;
        }

        public void setColumn_icon(String column_icon) {
            this.column_icon = column_icon;
        }

        public String getTitle_text() {
            return title_text;
        }

        public void setTitle_text(String title_text) {
            this.title_text = title_text;
        }

        public String getRead_num() {
            return read_num;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
        }

        public String getCover_path() {
            return cover_path;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public String getArt_url() {
            return art_url;
        }

        public void setArt_url(String art_url) {
            this.art_url = art_url;
        }

        public String getArt_id() {
            return art_id;
        }

        public void setArt_id(String art_id) {
            this.art_id = art_id;
        }

        /**
         * Holds the column's name and image as a nested shape, separate from the flat column
         * fields.
         */
        public static class ArticleColumn {
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
