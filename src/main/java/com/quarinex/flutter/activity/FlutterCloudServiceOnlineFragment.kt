/*
 * Connects a Flutter cloud-service page to native code. Events from the app's Events bus are
 * passed to Flutter through invokeFlutterMethod, and a "startChat" call from Flutter opens
 * KfChatActivity. The fragment is registered for events from onCreate until onDestroy unregisters
 * it. Flutter calls other than "startChat" go to the base fragment.
 */
package com.quarinex.flutter.activity

import android.os.Bundle

import com.quarinex.component.eventbus.Events
import com.quarinex.component.model.KwCloudServiceNotice
import com.quarinex.flutter_component.page.BaseKidFlutterFragment
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity
import com.quarinex.kidim.msg.model.ChatCloudServiceNoticeMsg

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.text.SimpleDateFormat

class FlutterCloudServiceOnlineFragment : BaseKidFlutterFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Events.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Events.unregister(this)
    }

    /**
     * The notice event sends no data to Flutter, because only its arrival matters; a null event is
     * dropped.
     */
    fun onEventMainThread(event: KwCloudServiceNotice?) {
        event ?: return
        invokeFlutterMethod("cloud_service_notice")
    }

    fun onEventMainThread(event: ChatCloudServiceNoticeMsg?) {
        val chatMsg = event?.chatMsg ?: return
        // Only messages whose sceneType is exactly "10" reach Flutter; a null event or a null
        // chatMsg also stops the handler.
        if (chatMsg.sceneType != "10") {
            return
        }
        invokeFlutterMethod("cloud_service_new_msg", mutableMapOf(
            "bk" to chatMsg.thread,
            "lastMsg" to chatMsg.msgContent,
            "inTime" to formatChatDate(chatMsg.date)
        ))
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, so 0 read in UTC gives
     * "1970-01-01 00:00:00"; any exception returns an empty string instead.
     */
    private fun formatChatDate(timeStamp: Long): String {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.format(timeStamp)
        } catch (e: Exception) {
            ""
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startChat" -> {
                // A missing argument becomes an empty string and chatFinished becomes "0", so the
                // activity is always started; chatId is passed after preServiceUrl, not in the
                // order the arguments are read.
                val bk = call.argument<String>("bk") ?: ""
                val chatId = call.argument<String>("chatId") ?: ""
                val customerId = call.argument<String>("customerId") ?: ""
                val customerName = call.argument<String>("customerName") ?: ""
                val customerState = call.argument<String>("customerState") ?: ""
                val preServiceUrl = call.argument<String>("preServiceUrl") ?: ""
                val chatFinished = call.argument<String>("chatFinished") ?: "0"
                KfChatActivity.startKfChatActivity(
                    requireActivity(),
                    bk,
                    customerId,
                    customerName,
                    customerState,
                    preServiceUrl,
                    chatId,
                    chatFinished
                )
            }
            else -> {
                super.onMethodCall(call, result)
            }
        }
    }

}
