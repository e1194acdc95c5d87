package com.quarinex.kidim.model.base;

/**
 * Common envelope of the IM http answers: code 0 (and success true) means the call worked; msg/message carry the server's text.
 */
public class ChatBaseResponse implements java.io.Serializable {
    private int code;
    private String msg;
    private String message;
    private boolean success;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The call worked: code 0. */
    public boolean success() {
        return code == 0;
    }
}
