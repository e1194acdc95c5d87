package com.quarinex.kidim.ui.event;

/**
 * The user picked a category in the "switch to a person" card: pageSource tells the service
 * chat which desk to hand the user to.
 */
public class KWIMToManFromHrEvent {

    private String pageSource;

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }
}
