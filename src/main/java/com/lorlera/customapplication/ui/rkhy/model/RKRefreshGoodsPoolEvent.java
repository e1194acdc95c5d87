package com.lorlera.customapplication.ui.rkhy.model;

/**
 * Event telling the goods-selection page which goods activity its pool now belongs to; a clear
 * event drops the activity (only when it is the current one).
 */
public class RKRefreshGoodsPoolEvent {

    private final String activityID;
    private final boolean clearAble;

    public RKRefreshGoodsPoolEvent(String activityID, boolean clearAble) {
        this.activityID = activityID;
        this.clearAble = clearAble;
    }

    public String getActivityID() {
        return activityID;
    }

    public boolean isClearAble() {
        return clearAble;
    }
}
