package com.quarinex.component.util.dirtyurl

import com.quarinex.component.proguard.IProguardKeeper

/**
 * 脏域名接口接参数
 */
data class DirtyUrlConfigRespModel(var data: DirtyUrlModel?) : IProguardKeeper
