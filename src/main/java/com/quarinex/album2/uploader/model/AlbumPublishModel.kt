package com.quarinex.album2.uploader.model

import com.quarinex.component.proguard.IProguardKeeper

class AlbumPublishModel : IProguardKeeper {
    /**
     * 	园长账号
     */
    var emp_code: String? = null
    /**
     * activity_type : 活动⾏属类型 1 -成⻓记录 2-班级相册 3-亲⼦互动 4-孩⼦管理 5-其他
     */
    var activity_type = 1
    /**
     * activity_id : 活动id不能为0,选择班级,新建⼀个活动
     */
    var activity_id:Long = 0
    /**
     * 内容content  多个发布内容 遵循先后顺序
     */
    var content: List<AlbumContentModel>? = null
}
