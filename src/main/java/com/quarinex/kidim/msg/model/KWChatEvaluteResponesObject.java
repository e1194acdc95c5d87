package com.quarinex.kidim.msg.model;

/**
 * CMS texts of the service evaluation: the prompt and its clickable event word.
 */
public class KWChatEvaluteResponesObject implements java.io.Serializable {
    private String event;
    private String message;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
