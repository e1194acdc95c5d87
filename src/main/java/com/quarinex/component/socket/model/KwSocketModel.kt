package com.quarinex.component.socket.model

/**
 * A state change or message of a web socket: state 1 open, 2 message (text), others closing or
 * failure.
 */
class KwSocketModel(val state: Int, val text: String? = null)
