/*
 * Holds three settings values (an integer interval, a string anchor and a lazy flag) with plain
 * getters and setters, and a shallow copy through clone.
 */
package com.lorlera.customapplication.cms4.model.style;

public class SettingEntity implements Cloneable{
    private int interval;
    private String anchor;
    private boolean lazy;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    /**
     * Cloneable lets Object.clone copy the fields one for one, so the copy shares the same anchor
     * String, which is immutable, and the copy's setters leave the source unchanged.
     */
    @Override
    public SettingEntity clone() throws CloneNotSupportedException {
        return (SettingEntity)super.clone();
    }
}
