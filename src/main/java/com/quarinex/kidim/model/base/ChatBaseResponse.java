package com.quarinex.kidim.model.base;

/**
 * Common envelope of the IM http answers: code 0 (and success true) means the call worked; msg/message carry the server's text.
 */
public class ChatBaseResponse implements java.io.Serializable, com.quarinex.component.mvp.ResponseStatus {
    private int code;
    private String msg;
    private String message;
    private boolean success;

    @Override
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

    /** The server's text: message, else msg. */
    @Override
    public String getMessage() {
        return message != null ? message : msg;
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
    @Override
    public boolean success() {
        return code == 0;
    }

    /** The login ran out (code 1024): the user has to log in again. */
    @Override
    public boolean reLogin() {
        return code == 1024;
    }
}
