package com.quarinex.appupdate.core.atalas;

/** The hot-deploy bundle setting: where the patch to fetch is. */
public class AtalasSettingModule {
    private String patchUrl;

    public String getPatchUrl() {
        return patchUrl;
    }
}
