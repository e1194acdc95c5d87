/*
 * A response that wraps a code and a message around a nullable list of category id and name
 * entries.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenChildNavigationRespModel(

    /** 接口响应返回码 */
    var code: String? = null,

    /** 接口响应请求信息 */
    var msg: String? = null,

    var data: MutableList<OpenChildNavigationModel>? = null

) : IProguardKeeper
