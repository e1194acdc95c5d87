package com.quarinex.component.function.kibana;

import java.util.HashMap;
import java.util.Map;

/**
 * A report for Kibana: its log type and the entries it carries.
 */
public abstract class KWKibanaException {

    private final Map<String, String> dataJson = new HashMap<>();

    protected void put(String key, String value) {
        dataJson.put(key, value);
    }

    public Map<String, String> getDataJson() {
        return dataJson;
    }

    public abstract String getLogType();
}
