package com.quarinex.kidim.model;

public class ReChatSessionResponse {

    public static class ReChatSessionContent {
    }

    public static class ReChatSessionResut {
    }
}
