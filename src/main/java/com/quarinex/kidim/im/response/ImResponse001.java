package com.quarinex.kidim.im.response;

public class ImResponse001 {

    public static class ContentObj {
    }
}
