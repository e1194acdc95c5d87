package com.quarinex.kidim.base.ui.view;

public interface KWImInputBar {

    public static class ViewDelegate {
    }
}
