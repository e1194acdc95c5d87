/*
 * Response that wraps the home top content as its data payload on top of BaseResponse.
 */
package com.lorlera.customapplication.modle.home.bean;

import com.lorlera.customapplication.base.BaseResponse;

public class HomeTopResponse extends BaseResponse {
    private HomeTopContent data;

    public HomeTopContent getData() {
        return data;
    }

    public void setData(HomeTopContent data) {
        this.data = data;
    }
}
