package com.lorlera.customapplication.modle.staff.model;

/**
 * One article of a column's list: id, title and publish time (seconds since the epoch).
 */
public class StaffCategoryArticleItem {
    private String id;
    private String title;
    private String publishtime;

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

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }
}
