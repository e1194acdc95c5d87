/*
 * Holds one tracking event as a flat record. Each field is either defaulted here, filled by the
 * caller, or overwritten just before upload. Only fields marked @Expose appear in JSON when the
 * serializer excludes unannotated fields, so the same object can go into a request body while
 * carrying a local-only key. Map fields become nested JSON objects.
 */
package com.quarinex.flow.track

import android.os.Build
import com.google.gson.annotations.Expose
import com.quarinex.component.proguard.IProguardKeeper

/**
 * Instances are mutable and passed by reference, so the worker writes shared values straight into
 * the caller's object, and reusing one instance overwrites the earlier event's values. os is
 * computed at construction: a release of "10" gives "Android10", with no space.
 */
class KwTrackModel : IProguardKeeper {



    var id: Long = 0//数据库主键ID


    /**
     * 客户端的平台id，由卡券分配(02 公关)
     */
    @Expose
    var platform: String = "02"

    /**
     * 平台id
     */
    @Expose
    var platformid: String? = null

    /**
     * 埋点日志类型-日志的描述类型标示： 01加载和更新 02业务信息 03业务数据
     */
    @Expose
    var logtype: String? = null

    /**
     * 神策特定逻辑字段以nb开头
     */
    @Expose
    var biztype: String? = null


    /**
     * 生成访问接口时间戳
     */
    @Expose
    var fronttime: Long? = null

    /**
     * 后端接收数据生成的时间戳
     */
    @Expose
    var endtime: Long? = null

    /**
     * 客户端的启动时间
     */
    @Expose
    var starttime: Long? = null

    /**
     * 下载渠道
     */
    @Expose
    var downchann: String? = null

    /**
     * 终端唯一码
     */
    @Expose
    var guid: String? = null

    /**
     * 设备类型:01 phone  02 pad
     */
    @Expose
    var devicetype: String? = null

    /**
     * 设备信息
     */
    @Expose
    var display: String? = null


    /**
     * 设备版本
     */
    @Expose
    var os: String = "Android" + Build.VERSION.RELEASE.trim()
    /**
     * 网络类型
     */
    @Expose
    var nettype: String? = null


    /**
     * 会员id
     */
    @Expose
    var userid: String? = null

    /**
     * 位置坐标
     */
    @Expose
    var coordinate: String? = null

    /**
     * 页面层级ID (首页:index, 列表页:listpage,详情页:details,购物车:cart,订单执行页:submit ,订单:order
     */
    @Expose
    var pagelevelid: String? = null

    /**
     * 页面参数，预留字段
     */
    @Expose
    var pageparam: Map<String, String>? = null

    /**
     * 关键词
     */
    @Expose
    var keyword: String? = null
    /**
     * 推荐类型的key
     */
    @Expose
    var hserecomKey: String? = null


    /**
     * 事件ID
     */
    @Expose
    var sourceid: String? = null

    /**
     * 事件参数
     */
    @Expose
    var sourceparam: Map<String, String>? = null


    /**
     * 位置ID
     */
    @Expose
    var positionid: String? = null

    /**
     * 位置参数
     */
    @Expose
    var positionparam: Map<String, String>? = null

    /**
     * 检索关键字
     */
    @Expose
    var search: String? = null

    /**
     * 搜索引擎
     */
    @Expose
    var searchengine: String? = null

    /**
     * 页面每次点击生成的ID
     */
    @Expose
    var clickid: String? = null

    /**
     * 应用id
     */
    @Expose
    var appid: String? = null
    /**
     * app版本号
     */
    @Expose
    var appversion: String? = null


    /**
     * 会话id
     */
    @Expose
    var sessionid: String? = null

    /**
     * pvid
     */
    @Expose
    var pvid: String? = null

    //点击数
    @Expose
    var cpm: Map<String, String>? = null


}
