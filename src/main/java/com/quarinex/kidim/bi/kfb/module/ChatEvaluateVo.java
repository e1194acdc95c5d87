package com.quarinex.kidim.bi.kfb.module;

/**
 * A chat rating sent for a thread: scene type, thread (business key) and the stars (1 satisfied, 2 unsatisfied).
 */
public class ChatEvaluateVo {
    private String sceneType;
    private String businessKey;
    private int evaluateStar;

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public int getEvaluateStar() {
        return evaluateStar;
    }

    public void setEvaluateStar(int evaluateStar) {
        this.evaluateStar = evaluateStar;
    }
}
