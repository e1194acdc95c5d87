package com.galroza.base;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shelf-label tool's Application. shopwebMap is the tag table (sn, zh, en) that replaces
 * StringUtils.getShopwebMap() while it is set.
 */
public class BaseMyApplication extends Application {
    private static BaseMyApplication application;
    public ArrayList<HashMap<String, String>> shopwebMap;

    public static BaseMyApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
