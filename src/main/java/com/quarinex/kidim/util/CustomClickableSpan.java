package com.quarinex.kidim.util;

public class CustomClickableSpan {

    public static class ClickableSpanListener {
    }
}
