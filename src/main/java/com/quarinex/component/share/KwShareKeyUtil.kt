/*
 * Builds the share key string for the short-link interface. Each optional argument goes to a fresh
 * KwShareKeyEntity setter, and the entity's toJsonString result is returned.
 */
package com.quarinex.component.share

import kotlin.jvm.JvmStatic

/**
 * 便于获取到JSON 格式的 shareKey ，用于创建短链接口
 *
 * * js调用时只要把返回的shareKey拼在js环境的url后面即可进入允许生成短链判断
 */
object KwShareKeyUtil {

    /**
     * JvmStatic lets Java call this on the object's class; the null defaults let Kotlin callers
     * name only the fields they have.
     */
    @JvmStatic
    fun getShareKeyJson(
        toolType: Int? = null,
        toolCode: String? = null,
        url: String? = null,
        contentType: Int? = null,
        contentId: String? = null,
        storeCode: String? = null,
        groupId: String? = null,
        phoneNumber: String? = null
    ): String {
        return KwShareKeyEntity().apply {
            setToolType(toolType)
            setToolCode(toolCode)
            setUrl(url)
            setContentType(contentType)
            setContentId(contentId)
            setStoreCode(storeCode)
            setGroupId(groupId)
            setPhoneNumber(phoneNumber)
        }.toJsonString()
    }
}
