/*
 * Holds one item's title, subtitle, icon, link, type and identifier fields as mutable nullable
 * strings, each defaulting to null.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * As a data class, its equals and copy cover all twelve properties, including both icon variants
 * and the pool fields.
 */
data class OpenHomeItemModel(
    var title: String? = null,
    var subTitle: String? = null,
    var icon: String? = null,
    var link: String? = null,
    var type: String? = null,
    var _id: String? = null,
    var tabId: String? = null,
    var selectedIcon: String? = null,//选中时的icon
    var unSelectedIcon: String? = null,//未选中时的icon
    var poolIds: String? = null,
    var poolNames: String? = null,
    var optClose: String? = null
) : IProguardKeeper
