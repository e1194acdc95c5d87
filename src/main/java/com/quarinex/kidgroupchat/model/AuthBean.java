/*
 * Holds the login reply's success flag, numeric code and message as a plain bean; any field the
 * reply leaves out reads as false, 0 or null.
 */
package com.quarinex.kidgroupchat.model;

/**
 * The group server's answer to the login (init) frame.
 */
public class AuthBean {

    private boolean success;
    private int code;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
