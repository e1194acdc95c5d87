package com.quarinex.kidim.model.base;

/**
 * Gravity (CMS) answer: code 1 is success, the payload is data.
 */
public class ChatGravityResponse<T> extends ChatGravityBaseResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
