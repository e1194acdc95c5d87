package com.lorlera.customapplication.base;

import com.quarinex.component.proguard.IProguardKeeper;

/**
 * The fields every answer of the app's own server carries: code (ReponseCode: 10000 success,
 * 1024 login needed) and msg (the text to show when it failed); the expert-service answers carry
 * errno (0 success) and errmsg instead.
 */
public class BaseResponse implements IProguardKeeper {
    private int code;
    private String msg;
    private int errno;
    private String errmsg;
    private String flag;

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

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /** "SUCCESS" when the operation took effect (evaluations, study marks). */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
