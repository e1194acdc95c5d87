package com.quarinex.kidim.im.response;

import com.quarinex.kidsocket.core.model.ISocketResponseMessage;

/** A socket frame of a type no handler knows: kept with its type and raw content. */
public class ImResponseFinal implements ISocketResponseMessage {
    private String busType;
    private Object content;

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
