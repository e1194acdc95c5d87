package com.lorlera.customapplication.common;

import android.text.TextUtils;

import com.lorlera.customapplication.util.PreferencesUtil;

/**
 * The store the user works for now: the one chosen in the store picker (PreferencesUtil's cached
 * choice). With onlyToday the choice counts only on the day it was made, as the choice is a
 * per-day one; otherwise the last choice counts whatever its day.
 */
public class StoreUnionManager {

    public static StorePair getStorePair(boolean onlyToday) {
        String code = PreferencesUtil.getCacheStore();
        String name = PreferencesUtil.getCacheStoreName();
        if (TextUtils.isEmpty(code)
                || (onlyToday && !TextUtils.equals(PreferencesUtil.getCacheStoreDate(), PreferencesUtil.cacheDate()))) {
            return new StorePair(null, null);
        }
        return new StorePair(code, name);
    }

    public static class StorePair {
        private final String storeCode;
        private final String storeName;

        public StorePair(String storeCode, String storeName) {
            this.storeCode = storeCode;
            this.storeName = storeName;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getStoreName() {
            return storeName;
        }
    }
}
