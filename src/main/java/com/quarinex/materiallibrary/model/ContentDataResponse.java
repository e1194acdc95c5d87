/*
 * Parses a JSON response string into status fields and exposes them through ResponseStatus.
 * Success means errno is 0, and an expired login shows as 1024 in either code or errno.
 */
package com.quarinex.materiallibrary.model;

import com.quarinex.component.mvp.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentDataResponse implements ResponseStatus {

    /**
     * Stays -1 when errno is absent or parsing fails before it, so success() is false by default.
     */
    private int errno = -1;
    private String msg;
    public static final int SUCCESS_CODE = 0;
    public static final int SUCCESS_CODE2 = 1001;
    private int code;
    private String content;
    private String data;
    private static final int LOGIN_EXPIRES = 1024;

    public ContentDataResponse(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if (jo.has("errno")) {
                errno = jo.getInt("errno");
            }
            if (jo.has("errmsg")) {
                msg = jo.optString("errmsg");
            }
            if(jo.has("data")){
                data = jo.optString("data");
            }
            if (jo.has("code")) {
                code = jo.getInt("code");
            }
            // Read after errmsg, so when both keys are present the msg value replaces errmsg.
            if (jo.has("msg")) {
                msg = jo.optString("msg");
            }
            if (jo.has("content")) {
                content = jo.optString("content");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean success() {
        return errno == SUCCESS_CODE;
    }

    @Override
    public boolean reLogin() {
        return code == LOGIN_EXPIRES || errno == LOGIN_EXPIRES;
    }

    @Override
    public String getMessage() {
        return msg;
    }


    @Override
    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getData() {
        return data;
    }

    public int getErrno() {
        return errno;
    }

}
