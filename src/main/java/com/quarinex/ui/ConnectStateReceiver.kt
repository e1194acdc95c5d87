/*
 * Calls lossNetCallback from onReceive whenever the active network is missing or unavailable. A
 * null context or a missing ConnectivityManager also counts as disconnected. The callback fires on
 * every broadcast received while offline, so it may run more than once.
 */
package com.quarinex.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * 监控网络链接
 */
class ConnectStateReceiver(private val lossNetCallback: () -> Unit) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val activeNetwork = manager?.activeNetworkInfo
        val isConnected = activeNetwork?.isAvailable ?: false
        if (!isConnected) {
            lossNetCallback()
        }
    }

}
