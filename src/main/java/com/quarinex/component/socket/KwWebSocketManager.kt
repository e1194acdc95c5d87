package com.quarinex.component.socket

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quarinex.component.function.net.KWServerSetting
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.socket.impl.KwLiveWebSocketImpl
import com.quarinex.component.socket.impl.KwSimpleWebSocketImpl
import com.quarinex.component.socket.model.KwSocketModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * The app's one web socket: opened for a screen and closed at the screen's given lifecycle event.
 * What comes over it goes to the socket's delegate ("live" rooms join on open) and to observers as
 * KwSocketModel: state 1 open, 2 message (text), 3 closed, 4 failed.
 */
class KwWebSocketManager(private val client: OkHttpClient = OkHttpClient()) {

    private val messages = MutableLiveData<KwSocketModel>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var delegate: IKwWebSocketDelegate? = null

    fun kwOpenSocket(
        provider: LifecycleProvider<ActivityEvent>,
        url: String,
        type: String,
        params: Map<String, String>?,
        closeEvent: ActivityEvent,
        errorCallback: ((Throwable) -> Unit)?
    ) {
        kwCloseSocket()
        // the url takes the same remote-config rewrite as the app's HTTP requests (KWCookieInterceptor)
        val target = KWServerSetting.redirect(KWInternal.getInstance().ccsManager?.kwGetHitPageLayoutUrl(url) ?: url)
        val socket = client.newWebSocket(Request.Builder().url(target).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = dispatch(webSocket, KwSocketModel(1))

            override fun onMessage(webSocket: WebSocket, text: String) = dispatch(webSocket, KwSocketModel(2, text))

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = dispatch(webSocket, KwSocketModel(3))

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                dispatch(webSocket, KwSocketModel(4))
                mainHandler.post { errorCallback?.invoke(t) }
            }
        })
        webSocket = socket
        delegate = if (type == "live") KwLiveWebSocketImpl(socket, params) else KwSimpleWebSocketImpl(socket)
        provider.lifecycle().filter { it == closeEvent }.take(1).subscribe { kwCloseSocket() }
    }

    fun kwObserveMessage(owner: LifecycleOwner, observer: Observer<KwSocketModel>) {
        messages.observe(owner, observer)
    }

    fun kwSendMessage(text: String) {
        delegate?.kwSendMessage(text)
    }

    fun kwCloseSocket() {
        webSocket?.close(1000, null)
        webSocket = null
        delegate = null
    }

    private fun dispatch(socket: WebSocket, model: KwSocketModel) {
        mainHandler.post {
            // a socket replaced or closed meanwhile no longer speaks for the screen
            if (socket === webSocket) {
                delegate?.kwHandleMessage(model)
                messages.value = model
            }
        }
    }
}
