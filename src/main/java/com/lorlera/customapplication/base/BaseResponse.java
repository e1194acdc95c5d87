package com.lorlera.customapplication.base;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The fields every answer of the app's own server carries: code (ReponseCode: 10000 success,
 * 1024 login needed) and msg (the text to show when it failed).
 */
public class BaseResponse implements IProguardKeeper {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
