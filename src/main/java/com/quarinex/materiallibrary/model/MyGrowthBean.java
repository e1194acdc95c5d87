/*
 * Plain holder for a growth value and a growth level, both ints that stay 0 until set.
 */
package com.quarinex.materiallibrary.model;

public class MyGrowthBean {
    private int growthVal;
    private int growthLevel;

    public int getGrowthVal() {
        return growthVal;
    }

    public int getGrowthLevel() {
        return growthLevel;
    }

    public void setGrowthVal(int growthVal) {
        this.growthVal = growthVal;
    }

    public void setGrowthLevel(int growthLevel) {
        this.growthLevel = growthLevel;
    }
}
