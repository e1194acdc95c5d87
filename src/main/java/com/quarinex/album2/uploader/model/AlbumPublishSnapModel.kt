/*
 * Mutable holder for one shooting date's media list, together with its title, birthday and date
 * fields.
 */
package com.quarinex.album2.uploader.model

import com.quarinex.component.proguard.IProguardKeeper

class AlbumPublishSnapModel : IProguardKeeper {
    //    已拍摄图片和视频列表
    var mediaList: MutableList<AlbumPublishMediaModel>? = null
    //    拍摄日期
    var date_time_alias: String? = null


    //    拍摄日期对应的毫秒值, 用于依赖拍摄日期字段来显示各个日期间小孩年龄的显示
    var uploadingTime: Long = 0
    //    上传图片或者视频的标题
    var title: String? = null
    //    对应要上传的小孩的生日
    var birthday_time: String? = null

    /**
     * Creates the list lazily on the first call and then appends only a non-null model, so passing
     * null still leaves an empty list behind.
     */
    fun addContentItem(model: AlbumPublishMediaModel?) {
        if (mediaList == null) {
            mediaList = ArrayList<AlbumPublishMediaModel>()
        }
        model?.let{
            mediaList?.add(it)
        }
    }

}
