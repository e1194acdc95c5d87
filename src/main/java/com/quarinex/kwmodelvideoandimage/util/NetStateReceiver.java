package com.quarinex.kwmodelvideoandimage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quarinex.kwmodelvideoandimage.activity.KwStoreVideoActivity;

/**
 * Watches the network while the store video page is open: without a network the video pauses,
 * on a mobile network the page shows its 4G tip.
 */
public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context instanceof KwStoreVideoActivity)) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        KwStoreVideoActivity activity = (KwStoreVideoActivity) context;
        if (info == null || !info.isConnected()) {
            activity.pauseVideo();
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE && !PreferencesUtil.getAllowNoWifi(context)) {
            activity.show4GTip();
        }
    }
}
