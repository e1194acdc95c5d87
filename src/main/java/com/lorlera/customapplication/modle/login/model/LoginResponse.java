package com.lorlera.customapplication.modle.login.model;

import com.lorlera.customapplication.modle.login.bean.LoginData;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of login.do. Its code is text, compared with ReponseCode.LOGIN_SUCCESS_CODE ("10000");
 * msg is the server's reason when the login is refused.
 */
public class LoginResponse implements IProguardKeeper {
    private String code;
    private String msg;
    private LoginData data;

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

    public LoginData getData() {
        return data;
    }

    public void setData(LoginData data) {
        this.data = data;
    }
}
