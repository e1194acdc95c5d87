/*
 * Base for response models that share code and msg; RKProductDetailModel2 extends it and inherits
 * both. Neither field is interpreted here.
 */
package com.quarinex.kwmoduleshare.model.rkmodel;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 人客接口返回的公共字段
 */
public class BaseResponse implements IProguardKeeper {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
