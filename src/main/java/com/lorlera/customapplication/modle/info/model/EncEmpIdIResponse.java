package com.lorlera.customapplication.modle.info.model;

import com.lorlera.customapplication.base.BaseResponse;

/**
 * The employee id in its encoded form (encEmpId.do).
 */
public class EncEmpIdIResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
