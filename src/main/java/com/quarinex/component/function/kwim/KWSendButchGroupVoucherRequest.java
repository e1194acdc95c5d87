package com.quarinex.component.function.kwim;

/**
 * Sends vouchers to a group chat (bk) of a scene.
 */
public class KWSendButchGroupVoucherRequest {

    private String bk;
    private String sceneType;

    public String getBk() {
        return bk;
    }

    public void setBk(String bk) {
        this.bk = bk;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}
