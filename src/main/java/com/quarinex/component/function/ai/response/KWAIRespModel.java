package com.quarinex.component.function.ai.response;

/**
 * Frame of the AI answers: code 0 is success.
 */
public class KWAIRespModel {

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
