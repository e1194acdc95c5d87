package com.quarinex.component.eventbus;

/**
 * Asks the open H5 pages to run a piece of script (jsCode) or to reload.
 */
public class H5RefreshEvent {

    public String jsCode;
}
