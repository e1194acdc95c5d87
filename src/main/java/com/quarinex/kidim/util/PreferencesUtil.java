package com.quarinex.kidim.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quarinex.kidim.ui.IChatViewCallback;

public class PreferencesUtil {
    /**
     * Cached on first call; later calls ignore their context, and the null check is not
     * synchronized.
     */
    private static SharedPreferences preferences;

    public final static SharedPreferences getPreferences(Context context) {
        if (PreferencesUtil.preferences == null) {
            PreferencesUtil.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return PreferencesUtil.preferences;
    }

    /**
     * KTALK data is stored under its own key, and all other types share a single key.
     */
    public final static synchronized void setImPannelData(Context context, int type, String json) {
        if (type == IChatViewCallback.ChatBusinessType.KTALK.getValue()) {
            setImPannelDataKTalk(context, json);
        } else {
            setImPannelData(context, json);
        }
    }



    public final static synchronized String getImPannelData(Context context, int type) {
        return type == IChatViewCallback.ChatBusinessType.KTALK.getValue() ? getImPannelDataKTalk(context) : getImPannelData(context);
    }

    private final static void setImPannelData(Context context, String imPannelData) {
        PreferencesUtil.getPreferences(context)
                .edit()
                .putString(ExtraName.IM_PANNEL_DATA, imPannelData)
                .commit();
    }

    private final static String getImPannelData(Context context) {
        String imPannelData = PreferencesUtil.getPreferences(context).getString(ExtraName.IM_PANNEL_DATA,
                null);
        return imPannelData;
    }

    private final static void setImPannelDataKTalk(Context context, String imPannelData) {
        PreferencesUtil.getPreferences(context)
                .edit()
                .putString(ExtraName.IM_PANNEL_DATA_KTALK, imPannelData)
                .commit();
    }

    private final static String getImPannelDataKTalk(Context context) {
        String imPannelData = PreferencesUtil.getPreferences(context).getString(ExtraName.IM_PANNEL_DATA_KTALK,
                null);
        return imPannelData;
    }
}
