/*
 * On each broadcast it reads the current network type from NetWorkUtils and passes it to every
 * non-null listener held in the shared NetChangeListenerPool.mListeners. A null collection means
 * no listener is notified.
 */
package com.quarinex.hhc.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarinex.hhc.enums.NetType;
import com.quarinex.hhc.listener.NetChangeListener;
import com.quarinex.hhc.listener.NetChangeListenerPool;
import com.quarinex.hhc.util.KWebLogUtils;
import com.quarinex.hhc.util.NetWorkUtils;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KWebLogUtils.i("网络发生变化！！！！");
        NetType type = NetWorkUtils.getNetWorkType(context);
        if (NetChangeListenerPool.mListeners != null) {
            for (NetChangeListener listener : NetChangeListenerPool.mListeners) {
                if (listener != null)
                    listener.netStateChanged(type);
            }
        }
    }
}
