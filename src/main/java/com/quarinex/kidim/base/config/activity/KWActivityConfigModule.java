/*
 * Wraps a single activity object in the same root-plus-DataObj shape as KWConfigModule, with a
 * getter and setter at each level.
 */
package com.quarinex.kidim.base.config.activity;

import com.quarinex.kidim.base.config.activity.subactivity.KWIMActivity1218Obj;

/**
 * CMS activities the IM shows (the 1218 campaign).
 */
public class KWActivityConfigModule implements java.io.Serializable {
    private DataObj data;

    public DataObj getData() {
        return data;
    }

    public void setData(DataObj data) {
        this.data = data;
    }

    public static class DataObj implements java.io.Serializable {
        /**
         * The only setting. A fresh DataObj holds null here, so an activity that is absent looks
         * the same as one that was never set.
         */
        private KWIMActivity1218Obj activity1218;

        public KWIMActivity1218Obj getActivity1218() {
            return activity1218;
        }

        public void setActivity1218(KWIMActivity1218Obj activity1218) {
            this.activity1218 = activity1218;
        }
    }
}
