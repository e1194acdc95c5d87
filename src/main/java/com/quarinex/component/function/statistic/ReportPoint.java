/*
 * Four strings set only in the constructors, with no setters afterwards. The three-argument
 * constructor delegates with an empty repoParam, so getRepoParam returns an empty string rather
 * than null when none was given.
 */
package com.quarinex.component.function.statistic;

import java.io.Serializable;

/**
 * The report of a page: page id, business type, event id and extra parameters.
 */
public class ReportPoint implements Serializable {

    private String pageId;
    private String bussinessType;
    private String eventId;
    /**
     * All fields are Strings, so instances serialize without a custom writeObject.
     */
    private String repoParam;

    public ReportPoint(String pageId, String bussinessType, String eventId) {
        this(pageId, bussinessType, eventId, "");
    }

    public ReportPoint(String pageId, String bussinessType, String eventId, String repoParam) {
        this.pageId = pageId;
        this.bussinessType = bussinessType;
        this.eventId = eventId;
        this.repoParam = repoParam;
    }

    public String getPageId() {
        return pageId;
    }

    public String getBussinessType() {
        return bussinessType;
    }

    public String getEventId() {
        return eventId;
    }

    public String getRepoParam() {
        return repoParam;
    }
}
