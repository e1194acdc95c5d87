/*
 * Holds a message's op code with an optional Gson JSON body.
 */
package com.quarinex.component.socket.model

import com.google.gson.JsonObject
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveModel(val op: Int): IProguardKeeper {

    var body: JsonObject? = null

}
