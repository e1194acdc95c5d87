package com.quarinex.kwmoduleopenness.model

import com.google.gson.JsonObject
import com.quarinex.component.proguard.IProguardKeeper

/**
 *
 *<pre>
 *Description: 活动时间标签
 *</pre>
 */
data class OpenHomeShareDataModel(
        var currentTimeTag: String? = null,
        var timeActivityList: JsonObject? = null,
        var timeTags: MutableList<String>? = null) : IProguardKeeper
