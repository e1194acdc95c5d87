package com.quarinex.kidsocket.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

    /**
     * Null, empty and whitespace-only strings count as empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * The SIM operator's name, "" when there is none.
     */
    public static String getProvidersName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Throwable e) {
            return "";
        }
    }
}
