/*
 * Eagerly created, process-wide singleton. appCode stays null until setAppCode is called.
 * getVideoList returns the one live list, so callers add and remove entries on it directly.
 */
package com.quarinex.kwmoduleshare;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享模块的全局状态：应用编码、正在下载的视频地址
 */
public class KwSingleInstance {
    private static final KwSingleInstance INSTANCE = new KwSingleInstance();

    private String appCode;
    private final List<String> videoList = new ArrayList<>();

    public static KwSingleInstance getInstance() {
        return INSTANCE;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public List<String> getVideoList() {
        return videoList;
    }
}
