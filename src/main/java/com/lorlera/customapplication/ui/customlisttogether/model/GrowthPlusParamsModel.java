/*
 * Builds the course query with setters only and no getters. The caller sets the search words,
 * paging, city, offset, category filter and sort keys, and the whole object is then turned into
 * JSON.
 */
package com.lorlera.customapplication.ui.customlisttogether.model;

import com.quarinex.component.proguard.IProguardKeeper;

import java.util.List;

/**
 * The query of the growth-plus courses (queryShare.do), sent as JSON under "wd".
 */
public class GrowthPlusParamsModel implements IProguardKeeper {

    private String keyStr;
    /**
     * start and rows stay 0 unless they are set, and they are sent that way.
     */
    private int start;
    private int rows;
    private String cityCode;
    /**
     * Kept as text, so the offset from the previous page's answer (RKGrowthPlusModel.Content) goes
     * back in without conversion.
     */
    private String offset;
    private List<String> courseCategoryIds;
    private List<SortInfo> sortInfos;

    public void setKeyStr(String keyStr) {
        this.keyStr = keyStr;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    /**
     * The setter stores the caller's list itself, so a change to that list after setting it
     * changes what is sent.
     */
    public void setCourseCategoryIds(List<String> courseCategoryIds) {
        this.courseCategoryIds = courseCategoryIds;
    }

    public void setSortInfos(List<SortInfo> sortInfos) {
        this.sortInfos = sortInfos;
    }

    /**
     * One sort key, in the order of the list; flag is its direction.
     */
    public static class SortInfo implements IProguardKeeper {
        /**
         * A plain boolean, so a SortInfo whose flag is never set sends false.
         */
        private boolean flag;
        private String sortField;

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }
    }
}
