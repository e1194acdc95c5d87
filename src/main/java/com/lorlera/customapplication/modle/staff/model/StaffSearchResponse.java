/*
 * Holds the search answer as nested objects: the response wraps a content, the content wraps a
 * result, and the result's list carries one page of articles. ArticleInfo adds nothing to
 * StaffCategoryArticleItem, so each hit has the same id, title and publishtime fields as a column
 * article.
 */
package com.lorlera.customapplication.modle.staff.model;

import java.util.List;

/**
 * The article search answer: success is the string "true" when it worked; the result holds one page
 * of articles.
 */
public class StaffSearchResponse {
    /**
     * Kept as text, so any other value, including null when never set, means the search did not
     * work.
     */
    private String success;
    private Content content;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Result result;

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }
    }

    public static class Result {
        /**
         * Stays null unless set; reaching it also needs content and result to be non-null.
         */
        private List<ArticleInfo> list;

        public List<ArticleInfo> getList() {
            return list;
        }

        public void setList(List<ArticleInfo> list) {
            this.list = list;
        }
    }

    public static class ArticleInfo extends StaffCategoryArticleItem {
    }
}
