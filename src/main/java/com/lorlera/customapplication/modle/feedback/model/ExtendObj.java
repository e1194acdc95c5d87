package com.lorlera.customapplication.modle.feedback.model;

/**
 * What a feedback or rating is about, sent with it as the "extend" JSON and read back with each
 * comment: the page's host, its project name, the page title shown over the comment, the page url
 * and the chosen category.
 */
public class ExtendObj {
    private String host;
    private String projectName;
    private String viewTitle;
    private String url;
    private String category;

    public ExtendObj() {
    }

    public ExtendObj(String host, String projectName, String viewTitle, String url, String category) {
        this.host = host;
        this.projectName = projectName;
        this.viewTitle = viewTitle;
        this.url = url;
        this.category = category;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getViewTitle() {
        return viewTitle;
    }

    public void setViewTitle(String viewTitle) {
        this.viewTitle = viewTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
