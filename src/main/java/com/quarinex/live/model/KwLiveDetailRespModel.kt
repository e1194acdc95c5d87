/*
 * Models a live detail response of code, message and a nested data object. The nested object holds
 * room status, stream and playback addresses, reservation and like state, anchor info, goods,
 * activities and feature flags. getOrder returns 0 in both classes.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveDetailRespModel : ItemPlaceHolder, IProguardKeeper {

    var code = 0
    var message: String? = null
    var data: KwLiveDetailData? = null

    /**
     * Separate from KwLiveAnchorDetailRespModel.KwLiveDetailData despite the same simple name.
     * This one adds playback, reservation and like-status fields and lacks the department and
     * push-stream fields.
     */
    class KwLiveDetailData : ItemPlaceHolder, IProguardKeeper {
        var id: Long = 0
        var status = 0
        var title: String? = null
        var broadcast_stream_addr: String? = null
        var reserve_num = 0
        var popularity = 0
        var playback_addr: String? = null
        var reserve_status = 0
        var like_status = 0
        var like_count = 0
        var desc: String? = null
        var live_pic: String? =null
        var start_time: String? = null
        var end_time: String? = null
        var anchorman_name: String? = null
        var anchorman_avatar: String? = null
        var anchorman_id: Long = 0
        var room_uuid: String? = null
        var goods: List<KwLiveGoodModel>? = null
        var activities: List<KwLiveActivityModel>? = null
        var is_support_like = false
        var is_support_share = false
        var is_support_comment = false
        var notice: String? = null
        override fun getOrder(): Int {
            return 0
        }
    }

    override fun getOrder(): Int {
        return 0
    }

}
