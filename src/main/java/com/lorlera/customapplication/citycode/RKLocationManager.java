/*
 * Keeps the located city name and city code in static fields, backed by SharePreferenceUtil so the
 * values can still be read when the statics are empty. setCityCode writes both values to memory
 * and to preferences. The getters prefer the in-memory value and read preferences only when it is
 * empty.
 */
package com.lorlera.customapplication.citycode;

import android.content.Context;

import com.lorlera.customapplication.common.AppContextWrapper;
import com.lorlera.customapplication.common.SharePreferenceUtil;
import com.quarinex.router.util.TextUtils;

public class RKLocationManager {


    private static String mCityCode = "";
    private static String mCity = "";

    //定位到的城市
    public static String getCityCode(Context context) {
        // An empty code, as at startup before setCityCode runs, falls back to the stored
        // preference.
        if (!TextUtils.isEmpty(mCityCode)) {
            return mCityCode;
        } else {
           return  new SharePreferenceUtil(context).getLocationCityCode();
        }
    }

    public static String getCity(Context context) {
        if (!android.text.TextUtils.isEmpty(mCity)) {
            return mCity;
        } else {
            // Reads through the application context from AppContextWrapper. The context argument
            // is not used on this path.
            return new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).getLocationCity();
        }
    }

    /**
     * The city name comes first and the code second, the reverse of the method name's order.
     */
    public static void setCityCode(String city,String code) {
        mCityCode = code;
        mCity = city;
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).setLocationCity(city);
        new SharePreferenceUtil(AppContextWrapper.getAppContextWrapper().getAppContext()).setLocationCityCode(code);
    }
}
