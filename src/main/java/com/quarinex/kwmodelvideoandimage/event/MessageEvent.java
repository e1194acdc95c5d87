package com.quarinex.kwmodelvideoandimage.event;

/** The comment typed on the keyboard page; post tells whether it was sent or only kept. */
public class MessageEvent {
    private final String msg;
    private final boolean post;

    public MessageEvent(String msg, boolean post) {
        this.msg = msg;
        this.post = post;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isPost() {
        return post;
    }
}
