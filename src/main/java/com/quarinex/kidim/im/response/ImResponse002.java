package com.quarinex.kidim.im.response;

public class ImResponse002 {

    public static class ContentObj100 {
    }

    public static class ContentObj200 {
    }

    public static class OriginalMsgContentObj {
    }
}
