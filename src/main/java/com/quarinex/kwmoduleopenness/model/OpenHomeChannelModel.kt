/*
 * Describes one channel entry by title, description, icon, link and an integer type, each nullable
 * and null by default.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

data class OpenHomeChannelModel(
        /** 标题 **/
        var name: String? = null,
        /** 描述 **/
        var desc: String? = null,
        /** 图标 **/
        var icon: String? = null,
        /** 跳转链接 **/
        var link: String? = null,
        /** 类型 **/
        var type: Int? = null
) : IProguardKeeper
