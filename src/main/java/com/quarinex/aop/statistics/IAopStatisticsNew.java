/*
 * Reporting contract for page resume, page pause and events tied to a page.
 */
package com.quarinex.aop.statistics;

public interface IAopStatisticsNew {

    void reportPageOnResume(String pageInfo, String extra);

    void reportPageOnPause(String pageInfo, String extra);

    void reportEvent(String pageInfo, String eventInfo, String clickParam);
}
