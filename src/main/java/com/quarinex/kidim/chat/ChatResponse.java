package com.quarinex.kidim.chat;

/** What the chat engine tells its listeners: an event about a target, with a result code (0 = ok). */
public class ChatResponse<T> {
    private int code;
    private String message;
    private int event;
    private T target;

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

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }
}
