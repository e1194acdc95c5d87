package com.quarinex.component.socket

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quarinex.component.socket.model.KwSocketModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent

/**
 * The app's web socket (registered in KWInternal): one connection at a time, whose state changes
 * and messages reach the observers as KwSocketModel.
 */
interface IKwWebSocket {

    /**
     * Opens url; tag "live" joins the live room named in params (room_uuid, uid) once open. The
     * socket closes when the provider reaches closeEvent; errorCallback gets a failure.
     */
    fun kwOpenSocket(
        provider: LifecycleProvider<ActivityEvent>,
        url: String,
        tag: String,
        params: Map<String, String>?,
        closeEvent: ActivityEvent,
        errorCallback: ((Throwable) -> Unit)?
    )

    fun kwObserveMessage(owner: LifecycleOwner, observer: Observer<KwSocketModel>)

    fun kwSendMessage(text: String)

    fun kwCloseSocket()
}
