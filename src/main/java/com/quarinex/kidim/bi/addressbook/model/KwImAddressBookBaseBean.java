/*
 * Merges two status styles: code and errno both start at -1, meaning unset, and each getter falls
 * back from one field to the other.
 */
package com.quarinex.kidim.bi.addressbook.model;

import android.text.TextUtils;

import com.quarinex.component.mvp.ResponseStatus;

/**
 * Answer of the follow list service: errno 0 (or code 1001) is success, data the payload;
 * code 1024 asks to log in again.
 */
public class KwImAddressBookBaseBean<T> implements ResponseStatus {
    private int code = -1;
    private int errno = -1;
    private String msg;
    private String errmsg;
    private T data;

    @Override
    public int getCode() {
        // With code unset and errno 0 this returns 0; with code 1001 it returns 1001 whatever
        // errno holds.
        return code == -1 ? errno : code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String getMessage() {
        // An empty msg falls back to errmsg, which may itself be null.
        return TextUtils.isEmpty(msg) ? errmsg : msg;
    }

    @Override
    public boolean success() {
        // Either field alone is enough, so code 1024 with errno 0 counts both as success and as a
        // relogin request.
        return code == 1001 || errno == 0;
    }

    @Override
    public boolean reLogin() {
        return code == 1024;
    }
}
