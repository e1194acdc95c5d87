package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The store list answer's status: code (1001 when stores were found) and message.
 */
public class StoreResp implements IProguardKeeper, java.io.Serializable {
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
