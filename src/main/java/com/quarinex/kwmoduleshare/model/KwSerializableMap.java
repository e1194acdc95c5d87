/*
 * Lets a Map travel in a Bundle as a Serializable. Serialization works only if the map stored here
 * is itself serializable, as HashMap is.
 */
package com.quarinex.kwmoduleshare.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 可放入 Bundle 的请求参数表
 */
public class KwSerializableMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
