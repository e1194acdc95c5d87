/*
 * Describes one item to send to a group: the target group and its owner, the task record and rule
 * IDs, and text with links, a picture, mini program fields, a video or an external link. Every
 * field is mutable and null by default, so any subset may be set and the rest read as null.
 */
package com.lorlera.customapplication.auto.model

import com.quarinex.component.proguard.IProguardKeeper

data class RkQyWxAutoShareInfo(
        var type: Int? = null,
        var group_owner: String? = null,//群主ID
        var record_id: String? = null,//任务记录ID
        var rule_id: String? = null,//任务规则ID
        var group_id: String? = null,//需要发送到的群ID
        var text: String? = null,//需要发送的文字
        var text_links: List<String>? = null,//文本的链接地址
        var pic: String? = null,//需要发送的图片
        var mini_bg: String? = null,//小程序背景图链接
        var mini_path: String? = null, //小程序链接
        var mini_title: String? = null,//小程序标题
        var video_url: String? = null, //视频链接
        var link_url: String? = null,    //外链
        var link_pic: String? = null,    //外链图
        var link_title: String? = null,  //外链标题
        var link_description: String? = null,//外链描述
        var link_url_short: String? = null,    //外链短链
        var shareKey: String? = null,

        var video_path: String? = null//视频文件路径
): IProguardKeeper
