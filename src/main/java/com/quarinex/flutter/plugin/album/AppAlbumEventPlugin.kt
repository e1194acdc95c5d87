/*
 * Forwards album upload events from the app event bus to Flutter over an event channel. The plugin
 * registers on the bus when attached to an engine and unregisters when detached. Each UploadEvent
 * is serialized to JSON and pushed to the sink that Flutter's listener supplied.
 */
package com.quarinex.flutter.plugin.album

import com.google.gson.Gson
import com.quarinex.album2.uploader.event.UploadEvent
import com.quarinex.component.eventbus.Events
import com.quarinex.flutter_component.plugin.IPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * @desc 监听相册上传
 */
class AppAlbumEventPlugin : IPlugin<EventChannel>() {

    var eventSink: EventChannel.EventSink? = null
    override fun createChannel(messenger: BinaryMessenger): EventChannel {
        //0.声明Channel
        val channel = EventChannel(messenger, "com.quarinex.flutter/appAlbumEvent")
        //2.native在接收数据处，关联channel
        channel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                // Stored so upload events arriving later can reach the Flutter listener.
                eventSink = events
            }

            override fun onCancel(arguments: Any?) {
            }
        })
        return channel
    }

    /**
    上传之后的数据
     */
    private fun postUploadInfo(uploadInfo: String) {
        // Events posted before any listener attaches are dropped, since the sink is still null.
        eventSink?.success(uploadInfo)
    }

    fun onEventMainThread(event: UploadEvent?) {
        event?.let {
            val fromJson = Gson().toJson(it)
            postUploadInfo(fromJson)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        super.onAttachedToEngine(binding)
        // Checked first so attaching again does not register the same instance twice.
        if (!Events.get().isRegistered(this)) {
            Events.get().register(this)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        super.onDetachedFromEngine(binding)
        if (Events.get().isRegistered(this)) {
            Events.get().unregister(this);
        }
    }

}
