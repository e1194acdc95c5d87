/*
 * Response body for the column list: the base response fields plus a data list of category items
 * that defaults to an empty list.
 */
package com.lorlera.customapplication.modle.staff.model;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.ArrayList;

/**
 * 栏目列表响应数据
 */

public class StaffCategoryResponse extends BaseResponse {

    private ArrayList<StaffCategoryItem> data = new ArrayList<>();

    public ArrayList<StaffCategoryItem> getData() {
        return data;
    }

    public void setData(ArrayList<StaffCategoryItem> data) {
        this.data = data;
    }
}
