package com.quarinex.kwmoduleopenness.model

/**
 *
 *<pre>
 *Description: 活动时间标签
 *</pre>
 */
data class OpenHomeShareModel(
        var currentTimeTag: String? = null,
        var timeActivityList: List<OpenShareDataModel>? = null,
        var timeTags: List<String>? = null
)
