/*
 * Pairs a list of scene-type strings with a list of phrase strings. Both are stored and returned
 * by reference and stay null until set, and no check ties their sizes or contents together.
 */
package com.quarinex.kidim.base.config.submodule;

import java.util.List;

/**
 * Quick phrases offered in the scenes listed.
 */
public class ExpressionsPack implements java.io.Serializable {
    private List<String> sceneType;
    private List<String> list;

    public List<String> getSceneType() {
        return sceneType;
    }

    public void setSceneType(List<String> sceneType) {
        this.sceneType = sceneType;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
