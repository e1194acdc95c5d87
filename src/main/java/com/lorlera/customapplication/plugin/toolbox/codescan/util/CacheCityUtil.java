/*
 * Keeps a recent-city history as one space-separated string in preferences. saveCity puts the new
 * city first and keeps up to six entries. The readers split that same string: one returns every
 * entry, one returns the most recent, and one tests for any entry. Because spaces separate the
 * entries, a city name containing a space would be stored as two entries.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.util;

import android.text.TextUtils;

import com.lorlera.customapplication.R;
import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.plugin.toolbox.codescan.model.CityEntity;
import com.lorlera.customapplication.util.PreferencesUtil;

import java.util.ArrayList;

public class CacheCityUtil {

    /**
     * 最大缓存6条数据
     */
    public static final int MAX_CACHE_SIZE = 6; 

    /**
     * 缓存城市
     */
    public static final void saveCity(final CityEntity city) {
        // A null entity or an empty name leaves the cache untouched.
        if (city == null || TextUtils.isEmpty(city.getCityName())) {
            return;
        }
        String cacheCity = PreferencesUtil.getCitys();
        StringBuffer cityString = new StringBuffer();

        if (!TextUtils.isEmpty(cacheCity)) {
            // The new city is listed first. Each cached entry is appended only if it neither
            // contains nor is contained in any entry already listed. For example, with a cache of
            // "AB C" and a new city "A", "AB" is dropped because it contains "A", which gives "A
            // C".
            final String[]cityArray = cacheCity.split(" ");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(city.getCityName());
            int i = 0;
            for (String str : cityArray) {
                boolean exist = false;
                for (String st : arrayList) {
                    if (st.contains(str) || str.contains(st)) {
                        exist = true;
                        break;
                    }
                }
                if(!exist){
                    arrayList.add(str);
                }
                // Checked after each cached entry, so the list stops growing once it reaches six
                // entries, the new city included.
                if (arrayList.size() == MAX_CACHE_SIZE) {
                    break;
                }
            }
            // A space is appended after every entry except a sixth one. A shorter list therefore
            // ends with a trailing space, which split(" ") drops again on read.
            for (String st : arrayList) {
                ++i;
                cityString.append(st);
                if(i != MAX_CACHE_SIZE){
                    cityString.append(" ");
                }
            }
        } else {
            cityString.append(city.getCityName());
        }
        PreferencesUtil.setCitys(cityString.toString());
    }

    public static final void saveCityCode(final String cityCode){
    }

    /**
     * Returns null when nothing is cached, not an empty array.
     */
    public static final String[] getAllCacheCity() {
        String cacheCity = PreferencesUtil.getCitys();
        if(TextUtils.isEmpty(cacheCity)){
            return null;
        }
        return cacheCity.split(" ");
    }

    /**
     * Index 0 holds the city saved most recently, because saveCity always puts the new city first.
     */
    public static final String getLatelyCacheCity() {
        String cacheCity = PreferencesUtil.getCitys();
        if(TextUtils.isEmpty(cacheCity)){
            return null;
        }
        return cacheCity.split(" ")[0];
    }

    /**
     * 判断是否有缓存城市
     */
    public static final boolean hasCacheCity() {
        String cacheCity = PreferencesUtil.getCitys();
        if(TextUtils.isEmpty(cacheCity)){
            return false;
        }
        // The length test also covers a stored string made only of spaces: split(" ") yields an
        // empty array for it, so the method returns false.
        String[] cities = cacheCity.split(" ");
        return cities.length > 0;
    }

    /**
     * Used as a fallback city; it is read from string resources through the application context.
     */
    public static final String getDefaultCity(){
        return AppContextWrapper.getAppContextWrapper().getAppContext().getString(R.string.default_city1);
    }
}
