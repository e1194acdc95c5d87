package com.quarinex.kidim.base.bridge.web;

public class KWIMJSMassendModel {

    public static class BroadcastUsers {
    }
}
