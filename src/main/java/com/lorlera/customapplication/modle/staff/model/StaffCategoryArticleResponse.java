/*
 * Response body for an article list: the base response fields plus a data list of article items
 * that starts empty rather than null.
 */
package com.lorlera.customapplication.modle.staff.model;

import com.lorlera.customapplication.base.BaseResponse;

import java.util.ArrayList;

/**
 * 文章列表响应数据
 */

public class StaffCategoryArticleResponse extends BaseResponse {

    private ArrayList<StaffCategoryArticleItem> data = new ArrayList<>();

    public ArrayList<StaffCategoryArticleItem> getData() {
        return data;
    }

    public void setData(ArrayList<StaffCategoryArticleItem> data) {
        this.data = data;
    }

}
