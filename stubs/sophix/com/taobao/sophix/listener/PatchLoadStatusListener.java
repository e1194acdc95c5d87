package com.taobao.sophix.listener;

/**
 * Stand-in for Aliyun Sophix's patch load callback: mode, code (1 loaded, 12 restart needed, 13
 * clean, 6 no patch), info and the patch version.
 */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
