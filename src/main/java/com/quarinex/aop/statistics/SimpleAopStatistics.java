/*
 * No-op implementation: each of the three reporting calls returns at once and reports nothing.
 */
package com.quarinex.aop.statistics;

public class SimpleAopStatistics implements IAopStatisticsNew {

    @Override
    public void reportPageOnResume(String pageInfo, String extra) {
    }

    @Override
    public void reportPageOnPause(String pageInfo, String extra) {
    }

    @Override
    public void reportEvent(String pageInfo, String eventInfo, String clickParam) {
    }
}
