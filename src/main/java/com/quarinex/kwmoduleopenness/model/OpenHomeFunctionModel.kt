/*
 * Holds one home-page function entry as nullable strings, each defaulting to null, so an instance
 * can be built with no arguments.
 */
package com.quarinex.kwmoduleopenness.model

import com.quarinex.component.proguard.IProguardKeeper

/**
 * Every field is a constructor property, so the generated equals, hashCode and copy cover all of
 * them; poolIds and poolNames stay plain strings that this class never parses.
 */
data class OpenHomeFunctionModel(
        var subTitle: String? = null,
        var icon: String? = null,
        var link: String? = null,
        var tabType: String? = null,
        var _id: String? = null,
        var btnType: String? = null,
        var title: String? = null,

        var icon2: String? = null,

        var tabId: String? = null,
        var icon3: String? = null,
        var selectedIcon: String? = null,
        var unSelectedIcon: String? = null,
        var poolIds: String? = null,
        var poolNames: String? = null,
        var optClose: String? = null

) : IProguardKeeper
