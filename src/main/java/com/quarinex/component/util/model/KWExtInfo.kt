package com.quarinex.component.util.model

/**
 * sid & 参数
 */
class KWExtInfo(
    var sourceId: String,
    var sourceParam: MutableMap<String, String>
)
