package com.lorlera.customapplication.ui.customlisttogether.model;

import com.google.gson.JsonObject;
import com.lorlera.customapplication.base.BaseResponse;
import com.quarinex.component.proguard.IProguardKeeper;

/**
 * Answer of GetItemHitPromotionList: the store's promotions that a sku takes part in, grouped by
 * promotion kind (ruleList: kind name to a list of Promotion), read group by group.
 */
public class RKPromotionListModel extends BaseResponse implements IProguardKeeper {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements IProguardKeeper {
        private JsonObject ruleList;

        public JsonObject getRuleList() {
            return ruleList;
        }
    }

    /**
     * One promotion; validDate holds its period as text, e.g. "2026-12-01 00:00:00~2026-12-31 23:59:59".
     */
    public static class Promotion implements IProguardKeeper {
        private String ruleID;
        private String ruleName;
        private String ruleTypeName;
        private String validDate;

        public String getRuleID() {
            return ruleID;
        }

        public String getRuleName() {
            return ruleName;
        }

        public String getRuleTypeName() {
            return ruleTypeName;
        }

        public String getValidDate() {
            return validDate;
        }
    }
}
