/*
 * Receives room socket messages through one method per message type number, with the payload
 * already turned into a parameter where the type carries one. operateSendMessage is the only
 * method not named after a type number.
 */
package com.quarinex.live.listener

import com.quarinex.live.model.KwLiveCommentModel
import com.quarinex.live.model.KwLivePopModel
import com.quarinex.live.model.KwLiveRecommendChangeModel

/**
 * Handlers of the room socket's message types (mtype).
 */
interface IKwLiveSocketOperate {
    fun operate1001()
    fun operate1002(total: Long)
    fun operate1003()
    fun operate1004()
    fun operate1005()
    fun operate1006()
    fun operate1007()
    fun operate1008()
    fun operate1009()
    fun operate1010()
    fun operate2200(change: KwLiveRecommendChangeModel)
    fun operate2201(change: KwLiveRecommendChangeModel)
    fun operate2202(popularity: Int)
    fun operate2204(comment: KwLiveCommentModel)
    fun operate2205(like: Long)
    fun operate2206()
    fun operate2207()
    fun operate2209()
    fun operate2210()
    /**
     * Type 2211 carries the room notice, the content of KwLiveBroadcastModel; it may be null.
     */
    fun operate2211(notice: String?)
    fun operate2212(pop: KwLivePopModel)
    fun operate2213()
    fun operateSendMessage(msg: String)
}
