/*
 * Gson target for the monitoring config response: the top-level data object holds a monitor JSON
 * object, which the filter uses as its rule set, and an AB JSON array that is kept unparsed.
 */
package com.quarinex.kibana;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * 监控配置接口返回的数据模型
 */
public class CcsConfigRespModel implements IProguardKeeper {

    private CcsRespModel data;

    public CcsRespModel getData() {
        return data;
    }

    public void setData(CcsRespModel data) {
        this.data = data;
    }

    public static class CcsRespModel implements IProguardKeeper {
        private JsonObject monitor;
        /**
         * Gson fills fields by name, so this field must keep the exact name AB to receive the
         * array from the AB key.
         */
        private JsonArray AB;

        public JsonObject getMonitor() {
            return monitor;
        }

        public void setMonitor(JsonObject monitor) {
            this.monitor = monitor;
        }

        public JsonArray getAB() {
            return AB;
        }

        public void setAB(JsonArray array) {
            AB = array;
        }
    }
}
