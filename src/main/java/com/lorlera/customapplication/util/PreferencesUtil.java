/*
 * Keeps app settings in the default SharedPreferences: the current city, city code, store code,
 * hot cities, the city cache, the detail address and the store the user chose. Most accessors are
 * synchronized static methods that share one lazily created SharedPreferences instance, and every
 * write uses apply().
 */
package com.lorlera.customapplication.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.GlobalDefaultAddressModel;
import com.lorlera.customapplication.plugin.toolbox.codescan.util.DefaultAddressManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;

public class PreferencesUtil {
    /**
     * Created on first use from the application context held by AppContextWrapper, then reused by
     * every accessor.
     */
    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(){
        if(preferences==null){
            preferences = PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.getAppContextWrapper().getApplication());
        }
        return preferences;
    }

    public synchronized static void setCurrentCity(String citycode){
        // apply() updates memory at once and writes to disk in the background, so a following get
        // sees the new value.
        getPreferences().edit().putString("current_city", citycode).apply();
    }

    public synchronized static String getCurrentCity(Context context){
        // When nothing is saved yet, the default comes from the default_city string resource.
        return getPreferences().getString("current_city",  context.getString(R.string.default_city));
    }


    public synchronized static void setCurrentCityCode(String cityCode){
        getPreferences().edit().putString("current_city_code", cityCode).apply();
    }

    public synchronized static String getCurrentCityCode(){
        return getPreferences().getString("current_city_code",  "320100");
    }

    public synchronized static void setCurrentStoreNameCode(String code){
        getPreferences().edit().putString("store_name_code", code).apply();
    }

    public synchronized static String getCurrentStoreNameCode(){
        return getPreferences().getString("store_name_code",  null);
    }

    public synchronized static void setHotAddress(Set<String> citys){
        // The framework keeps the passed set, so callers should not change it after saving it or
        // change the set that the getter returns.
        getPreferences().edit().putStringSet("hot_address", citys).apply();
    }


    public synchronized static Set<String> getHotAddress(){
        return getPreferences().getStringSet("hot_address",  null);
    }

    public synchronized static void setCitys(String citys){
        getPreferences().edit().putString("city_cache", citys).apply();
    }


    public synchronized static String getCitys(){
        return getPreferences().getString("city_cache", "");
    }

    /**
     * A null address stores null, which removes the key. The in-memory DefaultAddressManager copy
     * is updated as well, so the two stay in step.
     */
    public synchronized static void setDetailAddress(GlobalDefaultAddressModel address){
        String data = null;
        if (address != null) {
            data = JSON.toJSONString(address);
        }
        getPreferences().edit().putString("detail_address", data).apply();
        DefaultAddressManager.setAddressEntity(address);
    }


    public synchronized static String getDetailAddress(){
        // Returns the JSON written by setDetailAddress, or null when no address is saved.
        return getPreferences().getString("detail_address", null);
    }

    public synchronized static void setNeedUpdate2City(boolean isNeed) {
        getPreferences().edit().putBoolean("update_2_city", isNeed).apply();
    }

    public synchronized static boolean isNeedUpdate2City() {
        return getPreferences().getBoolean("update_2_city", false);
    }

    public synchronized static void cacheUserChooseStore(String storeCode, String storeName) {
        // Saves the code, the name and today's date in one edit, so the three values are written
        // together.
        getPreferences().edit().putString("cache_store_code", storeCode)
                .putString("cache_store_name", storeName).
                putString("cache_store_date", cacheDate()).apply();
    }

    public static String cacheDate(){
        // Formats the current time as "yyyy-MM-dd" in the device's default locale.
        return  new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
    }

    public synchronized static String getCacheStoreDate(){
        // Returns the date string stored by cacheUserChooseStore, or null if no store was ever
        // cached.
        return getPreferences().getString("cache_store_date", null);
    }

    public synchronized static String getCacheStore() {
        return getPreferences().getString("cache_store_code", null);
    }


    public synchronized static String getCacheStoreName() {
        return getPreferences().getString("cache_store_name", null);
    }
}
