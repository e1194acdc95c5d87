package com.quarinex.component.socket

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.quarinex.component.internal.KWInternal
import com.quarinex.component.socket.impl.KwLiveWebSocketImpl
import com.quarinex.component.socket.impl.KwSimpleWebSocketImpl
import com.quarinex.component.socket.model.KwSocketModel
import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import io.reactivex.disposables.Disposable
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * OkHttp web socket: state 1 open, 2 text message, 3 closed, 4 failure. Messages are posted to
 * the observers on the main thread, one by one, and handed to the tag's delegate.
 */
class KwWebSocket : IKwWebSocket {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
    }
    private val messages = MutableLiveData<KwSocketModel>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var webSocket: WebSocket? = null
    private var delegate: IKwWebSocketDelegate? = null
    private var closeDisposable: Disposable? = null

    override fun kwOpenSocket(
        provider: LifecycleProvider<ActivityEvent>,
        url: String,
        tag: String,
        params: Map<String, String>?,
        closeEvent: ActivityEvent,
        errorCallback: ((Throwable) -> Unit)?
    ) {
        kwCloseSocket()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                handle(webSocket, KwSocketModel(1))
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                handle(webSocket, KwSocketModel(2, text))
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                handle(webSocket, KwSocketModel(3))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                handle(webSocket, KwSocketModel(4, t.message))
                errorCallback?.invoke(t)
            }
        }
        // The url goes through the same remote-config rewrite as the app's HTTP requests.
        val target = KWInternal.getInstance().ccsManager?.kwGetHitPageLayoutUrl(url) ?: url
        val socket = client.newWebSocket(Request.Builder().url(target).build(), listener)
        webSocket = socket
        delegate = if (tag == "live") KwLiveWebSocketImpl(socket, params) else KwSimpleWebSocketImpl(socket)
        closeDisposable = provider.lifecycle().filter { it == closeEvent }.take(1).subscribe { kwCloseSocket() }
    }

    private fun handle(socket: WebSocket, model: KwSocketModel) {
        // Events of a socket that has been replaced or closed are dropped.
        if (socket !== webSocket) return
        delegate?.kwHandleMessage(model)
        mainHandler.post { messages.value = model }
    }

    override fun kwObserveMessage(owner: LifecycleOwner, observer: Observer<KwSocketModel>) {
        messages.observe(owner, observer)
    }

    override fun kwSendMessage(text: String) {
        delegate?.kwSendMessage(text)
    }

    override fun kwCloseSocket() {
        closeDisposable?.dispose()
        closeDisposable = null
        webSocket?.close(1000, null)
        webSocket = null
        delegate = null
    }
}
