/*
 * Holds two optional strings, the broadcast info text and a link, both null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeBroadcastInfoModel(
        /** 直播间信息文本 **/
        var broadcastInfo: String? = null,
        /** 跳转链接 **/
        var link: String? = null
) : IProguardKeeper
