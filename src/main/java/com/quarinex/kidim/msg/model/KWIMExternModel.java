/*
 * Plain Serializable holder for three string parameters, businessType, sceneType and robotId, each
 * reached only through its getter and setter and null until set.
 */
package com.quarinex.kidim.msg.model;

/**
 * Extra parameters a link-list message passes back when clicked.
 */
public class KWIMExternModel implements java.io.Serializable {
    private String businessType;
    private String sceneType;
    private String robotId;

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }
}
