/*
 * Models a response of code, message and a nested data object describing a live room: its anchor,
 * department, stream addresses, goods, activities, feature flags and counters. Both classes
 * implement ItemPlaceHolder and IProguardKeeper and return 0 from getOrder.
 */
package com.quarinex.live.model

import com.quarinex.component.base.ItemPlaceHolder
import com.quarinex.component.proguard.IProguardKeeper

class KwLiveAnchorDetailRespModel : ItemPlaceHolder, IProguardKeeper {

    var code = 0
    var message: String? = null
    var data: KwLiveDetailData? = null

    /**
     * Shares its simple name with KwLiveDetailRespModel.KwLiveDetailData but is a separate type
     * with more fields, so references must qualify it with the outer class.
     */
    class KwLiveDetailData : ItemPlaceHolder, IProguardKeeper {
        var id: Long = 0
        var room_id : Long = 0
        /**
         * Unlike the other nullable Int fields, type starts at 0 rather than null.
         */
        var type : Int? =0
        var title : String? = null
        var notice: String? = null
        var push_stream_addr: String? = null
        var broadcast_stream_addr : String? = null
        var desc: String? = null
        var live_pic: String? =null
        var live_pic_two: String? = null
        var start_time: String? = null
        var end_time: String? = null
        var anchorman_name: String? = null
        var anchorman_id: Long = 0
        var anchorman_avatar: String? = null
        var department_type: Int? = null //所属部门类型
        var department_id: Int? = null  //所属部门id
        var department_name: String? = null  //所属部门名称
        var room_uuid: String? = null
        var live_category_tag: String? = null //直播标签
        var live_category_name: String? = null //直播类目名称
        var live_mode: Int? = null  //直播模式
        var goods: List<KwLiveGoodModel>? = null
        var activities: List<KwLiveActivityModel>? = null
        var is_support_like = false  //是否支持点赞
        var is_support_share = false  //是否支持分享
        var is_support_comment = false  //是否支持评论
        var is_front_show = false  //是否前台展示
        var status: Int? = null //直播间状态
        var hd_event_id : Long? = null  //直播间活动id
        /**
         * Counters start at 0 and flags at false, so an unset value looks the same as a real zero
         * or false.
         */
        var like_count = 0  //点赞数
        var popularity = 0  //浏览数
        override fun getOrder(): Int {
            return 0
        }
    }

    override fun getOrder(): Int {
        return 0
    }

}
