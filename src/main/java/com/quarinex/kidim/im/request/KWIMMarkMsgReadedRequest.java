package com.quarinex.kidim.im.request;

public class KWIMMarkMsgReadedRequest {

    public static class ContentObj1 {
    }
}
